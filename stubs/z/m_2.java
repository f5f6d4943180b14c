// Compile stand-in for androidx.core's TypefaceCompatBaseImpl.StyleExtractor (r = getWeight, s = isItalic), implemented by WrappedDelegate.
// Kept: the real StyleExtractor is package-private.
package z;

public interface m_2 {
    int r(Object font);

    boolean s(Object font);
}
