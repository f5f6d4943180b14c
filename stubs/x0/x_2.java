// Compile stand-in for Glide's EngineResource.ResourceListener, named by WrappedDelegate.A.
package x0;

public interface x_2 {
}
