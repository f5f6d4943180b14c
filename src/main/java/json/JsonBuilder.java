/*
 * Turns a list of NameValuePair into a JSONObject, and adds the user's pseudonym and password from
 * Session.user when asked to and a user is signed in.
 */
package json;

import app.booking.Login;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pairs.NameValuePair;

import session.Session;

/**
 * Builds a request body from name/value pairs. With withUser set, the signed-in user's
 * credentials (session.Session) are added under the keys the login request uses.
 */
public class JsonBuilder {

	public static JSONObject build(List pairs, boolean withUser) {
		JSONObject json = new JSONObject();
		try {
			// A null list gives an object holding only the credentials, or an empty one; a
			// repeated name keeps the last value.
			if (pairs != null) {
				for (Object o : pairs) {
					NameValuePair pair = (NameValuePair) o;
					json.put(pair.name, pair.value);
				}
			}
			Login user = Session.user;
			if (withUser && user != null) {
				json.put("userPseudonym", user.pseudonym);
				json.put("passwort", user.password);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
