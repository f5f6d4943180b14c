// Compile stand-in for Glide's EngineJobListener, named by WrappedDelegate.create (package-private in Glide).
package x0;

public interface v_2 {
}
