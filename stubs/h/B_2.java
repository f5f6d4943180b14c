// Compile stand-in for appcompat's MenuPopupHelper (b = isShowing, j = its popup), named by MenuCloseHandler.
// Kept: the popup is the helper's private mPopup.
package h;

public abstract class B_2 {
    public Popup j;

    public abstract boolean b();

    /** The popup the helper shows (appcompat's MenuPopup). */
    public interface Popup {
        void dismiss();
    }
}
