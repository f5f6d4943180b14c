/*
 * Handles a button of the password recovery dialogs by the action number fixed at construction,
 * acting on the fragment held as the BackendTask's target.
 */
package app.catchup.task;

import dialogs.ButtonCallback;
import dialogs.ManagedDialog;

/**
 * holder.target must be a PasswordRecoveryFragment. Action 0 closes to login, 1 cancels the error
 * dialog, and any other value resubmits by clicking the submit button.
 */
public final class RecoveryDialogActionListener implements ButtonCallback {

	/**
	 * fields
	 */
	public final int action;
	/**
	 * Only the task's target is read, and it is cast again on each click.
	 */
	public final BackendTask holder;
	
	/**
	 * constructor
	 * @param inUebergabe
	 * @param action
	 */
	public RecoveryDialogActionListener(BackendTask inUebergabe, 
			int action) {
		this.action = action;
		this.holder = inUebergabe;
	}
	
	/**
	 * do action
	 */
	@Override
	public final void onClick(final ManagedDialog dialog) {
		
		// dialog case
		switch (this.action) {
		case 0:
			((PasswordRecoveryFragment)this.holder.target).closeAndReturnToLogin();
			break;
		case 1:
			((PasswordRecoveryFragment)this.holder.target).errorDialog.cancel();
			break;
		// Every action besides 0 and 1, such as 2 or -1, lands here and clicks the submit button,
		// which runs whatever listener that button has.
		default:
			((PasswordRecoveryFragment)this.holder.target).submitButton.performClick();
			break;
		}
	}
}; // end class RecoveryDialogActionListener
