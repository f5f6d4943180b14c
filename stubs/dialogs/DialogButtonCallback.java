// Stand-in for the dialog library's button callback, under the name DialogActionListener, SupportDialogListener and WrappedDelegate implement.
package dialogs;

/** dialog.DialogClickListener whose implementers name the call onAction(AppDialog). */
public interface DialogButtonCallback extends dialog.DialogClickListener {

	void onAction(AppDialog dialog);

	@Override
	default void onClick(ManagedDialog dialog) {
		onAction((AppDialog) dialog);
	}
}
