/*
 * Handles a dialog's negative button by a kind number; only kind 29 acts, casting target to
 * EventParticipationLogic, and other kinds leave the dialog untouched.
 */
package callbacks;

import app.event.EventParticipationLogic;

import dialogs.ButtonCallback;
import dialogs.ManagedDialog;

/**
 * Negative button of a dialog, by kind. 29: cancel on the sign-in dialog of
 * EventParticipationLogic; the sign-up started by the status click is undone and the dialog
 * closed.
 */
public final class NegativeClickListener implements ButtonCallback {

	public final int kind;
	/**
	 * Must be an EventParticipationLogic for kind 29; it is cast on each click.
	 */
	public final Object target;

	public NegativeClickListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(final ManagedDialog dialog) {
		switch (this.kind) {
		case 29:
			((EventParticipationLogic) this.target).revertStatus();
			((EventParticipationLogic) this.target).dismissProgressDialog();
			break;
		}
	}
}
