/*
 * Click handler for the login screen whose branch is chosen by action. Action 0 logs and opens the
 * registration screen, 1 opens password recovery, and any other value runs LoginFragment.signIn on
 * the same fragment.
 */
package app.catchup.task;

import android.view.View;

import com.pritelor.android.team.cfm.CUActivityLogin;

import logging.AppLoggers;
import logging.Logger;

public final class LoginClickListener implements View.OnClickListener {

	public final LoginFragment screen;
	public final int action;

	public LoginClickListener(LoginFragment screen, int action) {
		this.screen = screen;
		this.action = action;
	}

	@Override
	public final void onClick(View view) {
		switch (action) {
			case 0: {
				int flag = LoginFragment.DEFAULT_FLAG;
				Logger log = AppLoggers.logger;
				log.tag("i");
				log.log("registrieren clicked");
				CUActivityLogin activity = screen.loginActivity;
				CUActivityLogin.showFragment(RegisterFragment.newInstance(1), true, false, 1);
				break;
			}
			case 1: {
				int flag = LoginFragment.DEFAULT_FLAG;
				Logger log = AppLoggers.logger;
				log.tag("i");
				log.log("passwort clicked");
				// The pseudonym input is trimmed and passed on, so password recovery starts with
				// what the user typed, which may be an empty string.
				CUActivityLogin.showFragment(PasswordRecoveryFragment.newInstance(screen.pseudonymInput.getText().toString().trim()), true, false, 20);
				break;
			}
			default:
				LoginFragment.signIn(screen);
				break;
		}
	}
}
