package app.catchup.task;

import android.content.Intent;
import android.net.Uri;

import com.pritelor.android.team.cfm.R;

import dialogs.AppDialog;
import dialogs.DialogButtonCallback;

/**
 * Button callbacks for dialogs shown by {@link LoginFragment}, selected by
 * {@code mode} inside {@link #onAction(AppDialog)}.
 *
 *   mode 0 = open this app's Play Store page and exit
 *   mode 1 = dial the phone number from the resources
 *   other  = run the sign-in again
 */
public final class DialogActionListener implements DialogButtonCallback {

	/**
	 * host.target must be a LoginFragment in every mode, or the cast throws.
	 */
	public final BackendTask host;
	public final int mode;

	public DialogActionListener(BackendTask shared, int mode) {
		this.host = shared;
		this.mode = mode;
	}

	@Override
	public final void onAction(AppDialog dialog) {
		switch (mode) {
			case 0:
				// If anything here throws, the exception is printed and neither finish nor exit
				// runs, so the app stays open.
				try {
					// The package name comes from the application context, so the page opened
					// matches this app.
					Intent click = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + ((LoginFragment) host.target).loginActivity.getApplicationContext().getPackageName()));
					((LoginFragment) host.target).startActivity(click);
					((LoginFragment) host.target).loginActivity.finish();
					System.exit(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				((LoginFragment) host.target).loginActivity.openUri(Uri.parse("tel:" + ((LoginFragment) host.target).getResources().getString(R.string.support_phone)));
				break;
			default:
				LoginFragment.signIn((LoginFragment) host.target);
				break;
		}
	}
}
