// Stand-in for the dialog library's dialog under its obfuscated name (the argument of o0.i_2.l).
package o0;

/** The dialog as WrappedDelegate receives it; every built dialog (dialog.AppDialog) is one. */
public interface j_2 extends android.content.DialogInterface {

	boolean isShowing();
}
