// Compile stand-in for Glide's EngineResource.ResourceListener, named by WrappedDelegate.create (package-private in Glide).
package x0;

public interface x_2 {
}
