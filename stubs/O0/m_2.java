// Compile stand-in for Glide's Util (a = its shared char buffer), read by WrappedDelegate(24).
// Kept: the real buffer is a private field of Util.
package O0;

public final class m_2 {
    public static final char[] a = new char[64];
}
