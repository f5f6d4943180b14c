// Stand-in for the dialog library's dialog, under the name CUActivityMain holds it by.
package dialogs;

/** The dialog as CUActivityMain holds it; every built dialog (dialog.AppDialog) is one. */
public interface LoadingDialog extends android.content.DialogInterface {

	boolean isShowing();
}
