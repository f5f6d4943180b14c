// Compile stand-in for Glide's GifHeaderParser (b = rawData, c = header), released by WrappedDelegate.recycle.
// Kept: the real parser keeps rawData and header in private fields.
package s0;

public abstract class d_2 {
    public Object b;
    public Object c;
}
