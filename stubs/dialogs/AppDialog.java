// Stand-in for the dialog library's dialog, under the name the login and settings code hold it by.
package dialogs;

/** The dialog as LoginFragment, SettingsFragment and the onAction callbacks hold it; every built dialog (dialog.AppDialog) is one. */
public interface AppDialog extends android.content.DialogInterface {

	boolean isShowing();
}
