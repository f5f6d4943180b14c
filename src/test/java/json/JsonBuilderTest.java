/*
 * Tests that JsonBuilder turns a list of name/value pairs into a JSON object, adding the signed-in
 * user's name and password only when its flag is true. Before each test the AppPreferences
 * singleton is replaced by one over the default shared preferences, and the tests then set the
 * user through Session.
 */
package json;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.preference.PreferenceManager;

import app.booking.Login;
import app.support.EncryptedPreferences;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pairs.NameValuePair;
import prefs.AppPreferences;
import session.Session;

/** Request bodies with and without the signed-in user's credentials. */
@RunWith(RobolectricTestRunner.class)
public class JsonBuilderTest {

	/**
	 * Installs an EncryptedPreferences over Robolectric's default shared preferences as the
	 * AppPreferences instance, with its prefs and context set directly.
	 */
	@Before
	public void preferences() {
		Context context = RuntimeEnvironment.getApplication();
		EncryptedPreferences p = new EncryptedPreferences();
		p.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		p.context = context;
		AppPreferences.instance = p;
	}

	@Test
	public void pairsOnlyWithoutTheFlag() throws Exception {
		Session.setUser(new Login("testuser", "Passwort1"));

		JSONObject json = JsonBuilder.build(Arrays.asList(new NameValuePair("beitragId", 7), new NameValuePair("token", "abc")), false);

		// Keys come out in the order of the list; a null list gives an empty object.
		assertEquals("{\"beitragId\":7,\"token\":\"abc\"}", json.toString());
		assertEquals("{}", JsonBuilder.build(null, false).toString());
	}

	@Test
	public void flagAddsTheSignedInUsersCredentials() throws Exception {
		Session.setUser(new Login("testuser", "Passwort1"));

		// With the flag true, userPseudonym and passwort come from the session user and are added
		// after the given pairs.
		JSONObject json = JsonBuilder.build(Arrays.asList(new NameValuePair("loeschen", 0)), true);

		assertEquals(0, json.getInt("loeschen"));
		assertEquals("testuser", json.getString("userPseudonym"));
		assertEquals("Passwort1", json.getString("passwort"));
	}
}
