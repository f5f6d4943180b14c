// Compile stand-in for Glide's ArrayPool, passed to WrappedDelegate(InputStream, ArrayPool).
package y0;

public interface h_2 {
}
