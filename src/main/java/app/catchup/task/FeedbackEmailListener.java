package app.catchup.task;

import android.content.Intent;
import android.net.Uri;

import com.pritelor.android.team.cfm.CUActivityLogin;
import com.pritelor.android.team.cfm.R;

import dialogs.ButtonCallback;
import dialogs.ManagedDialog;

/**
 * holder.target must be a RegisterFragment. Action 0 emails support quoting the pseudonym, and action
 * 1 calls updateState with false.
 */
public final class FeedbackEmailListener implements ButtonCallback {

	/**
	 * fields
	 */
	public final int action;
	public final BackendTask holder;
	
	/**
	 * constructor
	 * @param inUebergabe
	 * @param action
	 */
	public FeedbackEmailListener(BackendTask inUebergabe, 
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
		case 0:
			
			// email text
			String message = ((RegisterFragment)holder.target).getResources().getString(R.string.bbr_mail_text_before)
			+ " '" +
			CUActivityLogin.pseudonym
			+ "' "
			+
			((RegisterFragment)this.holder.target).getResources().getString(R.string.bbr_mail_text_after)
			;
 			
			// email environment
			email = new Intent(Intent.ACTION_SENDTO);
			// A bare mailto: limits the chooser to email apps. The recipient comes from
			// EXTRA_EMAIL.
			email.setData(Uri.parse("mailto:"));
			email.putExtra(Intent.EXTRA_EMAIL, new String[] { ((RegisterFragment)this.holder.target).getResources().getString(R.string.support_email) });
			email.putExtra(Intent.EXTRA_SUBJECT,
					((RegisterFragment)this.holder.target).getResources().getString(R.string.support_mail_subject_login));
			email.putExtra(Intent.EXTRA_TEXT, message);
			((RegisterFragment)this.holder.target).startActivity(Intent.createChooser(email, "Email"));
			break;
		case 1:
			// Any other action value leaves the switch without effect.
			RegisterFragment.updateState((RegisterFragment)holder.target, false);
			break;
		}
	}
}; // end class FeedbackEmailListener
