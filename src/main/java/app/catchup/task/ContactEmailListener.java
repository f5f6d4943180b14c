/*
 * Handles the two buttons of a dialog whose holder is a BackendTask with a
 * PasswordRecoveryFragment as its target. Action 0 opens an email chooser addressed to support,
 * with the fragment's pseudonym quoted in the text. Any other action clears the stored login data,
 * both the statics shared with CUActivityLogin and the fragment's password fields, and then leaves
 * the screen through the host's back handling.
 */
package app.catchup.task;

import android.content.Intent;
import android.net.Uri;

import com.pritelor.android.team.cfm.CUActivityLogin;
import com.pritelor.android.team.cfm.R;

import dialogs.ButtonCallback;
import dialogs.ManagedDialog;

public final class ContactEmailListener implements ButtonCallback {

	/**
	 * fields
	 */
	public final int action;
	/**
	 * holder.target is cast to PasswordRecoveryFragment on every click, so any other target type
	 * throws ClassCastException.
	 */
	public final BackendTask holder;
	
	/**
	 * constructor
	 * @param inUebergabe
	 * @param action
	 */
	public ContactEmailListener(BackendTask inUebergabe, 
			int action) {
		this.action = action;
		this.holder = inUebergabe;
	}
	
	/**
	 * do action
	 */
	@Override
	public final void onClick(final ManagedDialog dialog) {
		
		Intent email;

		// dialog case
		switch (this.action) {
		// The text is "before" + " 'pseudonym' " + "after". For the pseudonym u42 it reads: before
		// 'u42' after.
		case 0:
			
			// email text
			String message = ((PasswordRecoveryFragment)holder.target).getResources().getString(R.string.contact_mail_text_before)
			+ " '" +
			((PasswordRecoveryFragment)holder.target).pseudonym
			+ "' "
			+
			((PasswordRecoveryFragment)holder.target).getResources().getString(R.string.contact_mail_text_after)
			;
 			
			// email environment
			Uri uri = Uri.parse("mailto:" + ((PasswordRecoveryFragment)holder.target).getResources().getString(R.string.support_email));
			// ACTION_SENDTO with a mailto: URI keeps the chooser to mail apps. The address is also
			// put in EXTRA_EMAIL.
			email = new Intent(Intent.ACTION_SENDTO, uri);
			email.putExtra(Intent.EXTRA_EMAIL,
					new String[] { ((PasswordRecoveryFragment)holder.target).getResources().getString(R.string.support_email) });
			email.putExtra(Intent.EXTRA_SUBJECT, 
					((PasswordRecoveryFragment)holder.target).getResources().getString(R.string.contact_mail_subject));
			email.putExtra(Intent.EXTRA_TEXT, message);
			PasswordRecoveryFragment targetFragment = (PasswordRecoveryFragment)holder.target;
			targetFragment.startActivity(Intent.createChooser(email, "E-Mail"));
			break;
		// Covers every action other than 0.
		default:
			
			// delete credentials and close
			CUActivityLogin.loginDetail = "";
			// Values are reset to empty strings, not null, so later reads stay non-null.
			CUActivityLogin.pseudonym = "";
			((PasswordRecoveryFragment)holder.target).password = "";
			((PasswordRecoveryFragment)holder.target).confirmPassword = "";
			((PasswordRecoveryFragment)holder.target).requireActivity().onBackPressed();
			break;
		}
	}
}; // end class ContactEmailListener
