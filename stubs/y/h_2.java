// Compile stand-in for androidx.core's FontsContractCompat.FontInfo (b = weight, c = italic), read by WrappedDelegate.r / s.
// Kept: the real FontInfo keeps weight and italic in private fields.
package y;

public abstract class h_2 {
    public int b;
    public boolean c;
}
