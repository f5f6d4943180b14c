// Stand-in for the dialog library's button callback under its obfuscated name (WrappedDelegate implements it).
package o0;

/** dialog.DialogClickListener whose implementer names the call l(j_2). */
public interface i_2 extends dialogs.ButtonCallback {

	void l(j_2 dialog);

	@Override
	default void onClick(dialogs.ManagedDialog dialog) {
		l((j_2) dialog);
	}
}
