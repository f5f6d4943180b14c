/*
 * One static volatile field holds the signed-in Login for every thread. setUser assigns it first
 * and then writes the preferences through the encrypting editor.
 */
package session;

import app.booking.Login;
import app.support.EncryptedEditor;

import prefs.AppPreferences;

/**
 * The signed-in user. Setting a user also stores its pseudonym and password in the preferences
 * (prefUserPseudonym, prefPasswort), which the next start reads; null signs out and removes the
 * stored password, the pseudonym stays for the login form.
 */
public class Session {

	public static volatile Login user;

	public static void setUser(Login login) {
		user = login;
		EncryptedEditor editor = (EncryptedEditor) AppPreferences.getPreferences().edit();
		if (login != null) {
			editor.putString("prefUserPseudonym", login.pseudonym);
			editor.putString("prefPasswort", login.password);
		} else {
			editor.remove("prefPasswort");
		}
		// One commit writes both keys, or the removal, together.
		editor.commit();
	}
}
