/*
 * Retry button: it calls onStatusClicked again on the EventParticipationLogic the failed task
 * belongs to, so the user goes through the same sign-up or sign-off flow once more.
 */
package event;

import app.catchup.task.BackendTask;
import app.event.EventParticipationLogic;

import dialogs.ButtonCallback;
import dialogs.ManagedDialog;

/**
 * Positive button of the missing-input dialog after a quick sign-up or sign-off: the status click
 * runs again (the status was reverted before the dialog opened).
 */
public final class EventRetryListener implements ButtonCallback {

	public final BackendTask task;

	public EventRetryListener(BackendTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(final ManagedDialog dialog) {
		((EventParticipationLogic) this.task.target).onStatusClicked();
	}
}
