// Compile stand-in for appcompat's CascadingMenuPopup.CascadingMenuInfo (b = its menu), named by WrappedDelegate.
package h;

public abstract class h_2 {
    public o_2 b;
}
