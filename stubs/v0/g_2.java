// Compile stand-in for Glide's DataRewinder (c = cleanup, j = rewindAndGet), implemented by WrappedDelegate.
package v0;

public interface g_2 {
    void c();

    Object j();
}
