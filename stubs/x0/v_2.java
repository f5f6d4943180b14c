// Compile stand-in for Glide's EngineJobListener, named by WrappedDelegate.A.
package x0;

public interface v_2 {
}
