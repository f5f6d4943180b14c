/*
 * Handles buttons of dialogs that PasswordRecoveryFragment builds. Action 0, the retry dialog's
 * negative button, opens an email chooser to support that quotes the pseudonym. Any other action,
 * which the contact dialog passes as 1, calls the fragment's closeAndReturnToLogin, so
 * PasswordChangeFragment's override runs when that is the fragment.
 */
package app.catchup.task;

import android.content.Intent;

import com.pritelor.android.team.cfm.R;

import dialogs.ButtonCallback;
import dialogs.ManagedDialog;

public final class EmailListener implements ButtonCallback {

	/**
	 * fields
	 */
	public final int action;
	public final PasswordRecoveryFragment fragment;
	
	/**
	 * constructor
	 * @param inUebergabe
	 * @param action
	 */
	public EmailListener(PasswordRecoveryFragment inUebergabe,
			int action) {
		this.action = action;
		this.fragment = inUebergabe;
	}
	
	/**
	 * do action
	 */
	@Override
	public final void onClick(final ManagedDialog dialog) {

		switch (this.action) {
		case 0:
			
			// email intent
			String emailText = this.fragment.getResources().getString(R.string.support_mail_text_before)
			+ " '" +
			this.fragment.pseudonym
			+ "' "
			+
			this.fragment.getResources().getString(R.string.support_mail_text_after)
			;
 			Intent email = new Intent(Intent.ACTION_SEND);
			// ACTION_SEND with the type text/html, not a mailto URI, lets the chooser offer any
			// app that accepts this type.
			email.setType("text/html");
			email.putExtra(
					Intent.EXTRA_EMAIL,
					new String[] { this.fragment.getResources().getString(
							R.string.support_email) });
			email.putExtra(Intent.EXTRA_SUBJECT,
					this.fragment.getResources().getString(R.string.support_mail_subject_password));
			email.putExtra(Intent.EXTRA_TEXT, emailText);
			this.fragment.startActivity(Intent.createChooser(email, "Email"));
			
			break;
		default:
			// This is a virtual call: a PasswordChangeFragment saves the password instead of
			// restarting login.
			this.fragment.closeAndReturnToLogin();
			break;
		}
	}
}; // end class EmailListener
