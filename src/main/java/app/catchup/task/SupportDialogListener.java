package app.catchup.task;

import android.content.Intent;

import com.pritelor.android.team.cfm.R;

import dialogs.AppDialog;
import dialogs.DialogButtonCallback;

/**
 * Button callbacks for dialogs shown by {@link LoginFragment}, selected by
 * {@code mode} inside {@link #onAction(AppDialog)}.
 *
 *   mode 0 = open an e-mail chooser mentioning the entered user name
 *   other  = open the password screen for the entered user name
 */
public final class SupportDialogListener implements DialogButtonCallback {

	public final BackendTask host;
	public final int mode;

	public SupportDialogListener(BackendTask shared, int mode) {
		this.host = shared;
		this.mode = mode;
	}

	@Override
	public final void onAction(AppDialog dialog) {
		switch (mode) {
			case 0: {
				String message = ((LoginFragment) host.target).getResources().getString(R.string.support_mail_text_before);
				// Uses the pseudonym stored by the last signIn, not the current input; e.g.
				// "user1" gives the first string, then 'user1', then the second string.
				String emailBody = message + " '" + ((LoginFragment) host.target).pseudonym + "' " + ((LoginFragment) host.target).getResources().getString(R.string.support_mail_text_after);
				Intent fakeSend = new Intent("android.intent.action.SEND");
				fakeSend.setType("text/html");
				fakeSend.putExtra("android.intent.extra.EMAIL", new String[] { ((LoginFragment) host.target).getResources().getString(R.string.support_email) });
				fakeSend.putExtra("android.intent.extra.SUBJECT", ((LoginFragment) host.target).getResources().getString(R.string.support_mail_subject_login));
				fakeSend.putExtra("android.intent.extra.TEXT", emailBody);
				((LoginFragment) host.target).startActivity(Intent.createChooser(fakeSend, "Email"));
				break;
			}
			default: {
				// Reads the input afresh, trimmed, so edits made since signIn are used.
				PasswordRecoveryFragment fragment = PasswordRecoveryFragment.newInstance(((LoginFragment) host.target).pseudonymInput.getText().toString().trim());
				((LoginFragment) host.target).loginActivity.showFragment(fragment, true, false, 20);
				break;
			}
		}
	}
}
