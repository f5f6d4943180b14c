// Compile stand-in for Glide's GifHeaderParser (b = rawData, c = header), released by WrappedDelegate.recycle.
package s0;

public abstract class d_2 {
    public Object b;
    public Object c;
}
