/*
 * Handles the positive click of a booking error dialog by kind; kinds other than 0 do nothing.
 */
package app.event;

import app.catchup.task.BackendTask;

import dialogs.ButtonCallback;
import dialogs.ManagedDialog;

/**
 * Positive button of the error dialogs of the booking form, by kind. 0: retry, i.e. send the
 * booking again.
 */
public final class PushBundleHelper implements ButtonCallback {

	public final int kind;
	public final BackendTask task;

	public PushBundleHelper(int kind, BackendTask task) {
		this.kind = kind;
		this.task = task;
	}

	@Override
	public final void onClick(final ManagedDialog dialog) {
		switch (this.kind) {
		case 0:
			((EventParticipationFragment) this.task.target).participateButton.performClick();
			break;
		}
	}
}
