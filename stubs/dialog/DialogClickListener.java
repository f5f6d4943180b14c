// Stand-in for the dialog library's button callback (a MaterialDialogs-style library not usable with androidx here).
package dialog;

import dialogs.ManagedDialog;

/**
 * A dialog button's callback: called with the dialog when its button is pressed. The builder's
 * listener fields hold this type; dialogs.ButtonCallback and dialogs.DialogButtonCallback are the
 * same callback under the names the callers implement.
 */
public interface DialogClickListener {

	void onClick(ManagedDialog dialog);
}
