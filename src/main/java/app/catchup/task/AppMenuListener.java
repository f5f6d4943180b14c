package app.catchup.task;

import android.content.Intent;
import android.net.Uri;

import com.pritelor.android.team.cfm.CUActivityLogin;
import com.pritelor.android.team.cfm.R;

import dialogs.ButtonCallback;
import dialogs.ManagedDialog;

/**
 * holder.target must be a RegisterFragment. Actions: 0 opens the store page, 1 selects page 1, 2
 * emails support with the pseudonym and login detail, and any other value clicks submitButton.
 */
public final class AppMenuListener implements ButtonCallback {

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
	public AppMenuListener(BackendTask inUebergabe, 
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
			
			// Google Play
			try {
				// starte Google Playstore
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ((RegisterFragment)holder.target).loginActivity.getApplicationContext().getPackageName()));
				((RegisterFragment)holder.target).startActivity(marketIntent);
				((RegisterFragment)holder.target).loginActivity.finish();
				// Ends the process once the store is launched and the host is finished. If no app
				// handles the market: URI, the exception is only printed and the app keeps
				// running.
				System.exit(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			((RegisterFragment)holder.target).loginActivity.showPage(1, true);
			break;
		case 2:
			
			// email text
			String message = ((RegisterFragment)holder.target).getResources().getString(R.string.rd_mail_text_1)
			+ " '" +
			CUActivityLogin.pseudonym
			+ "' "
			+
			((RegisterFragment)this.holder.target).getResources().getString(R.string.rd_mail_text_2)
			+ " '" +
			CUActivityLogin.loginDetail
			+ "' "
			+
			((RegisterFragment)this.holder.target).getResources().getString(R.string.rd_mail_text_3)
			;
 			
			// email environment
			email = new Intent(Intent.ACTION_SENDTO);
			// A bare mailto: limits the chooser to email apps. The recipient comes from the
			// EXTRA_EMAIL array.
			email.setData(Uri.parse("mailto:"));
			email.putExtra(Intent.EXTRA_EMAIL, new String[] { ((RegisterFragment)this.holder.target).getResources().getString(R.string.support_email) });
			email.putExtra(Intent.EXTRA_SUBJECT,
					((RegisterFragment)this.holder.target).getResources().getString(R.string.rd_mail_subject));
			email.putExtra(Intent.EXTRA_TEXT, message);
			((RegisterFragment)this.holder.target).startActivity(Intent.createChooser(email, "Email"));
			break;
		// This is the last case, so no break is needed.
		default: ((RegisterFragment)holder.target).submitButton.performClick();
		}
	}
}; // end class AppMenuListener
