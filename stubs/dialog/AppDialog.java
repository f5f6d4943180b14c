// Stand-in for the dialog library's dialog: the class every builder makes (see dialogs.ManagedDialog).
package dialog;

/**
 * The dialog the builders make and show: dialogs.ManagedDialog, also usable as dialogs.AppDialog
 * and dialogs.LoadingDialog, the names the callers hold it by.
 */
public class AppDialog extends dialogs.ManagedDialog implements dialogs.AppDialog, dialogs.LoadingDialog {

	public AppDialog(AppDialogBuilder builder) {
		super(builder);
	}
}
