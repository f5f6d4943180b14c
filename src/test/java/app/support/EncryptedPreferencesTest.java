/*
 * Builds EncryptedPreferences by hand over plain SharedPreferences files. It then checks that
 * strings, booleans and longs written through the encrypting editor read back unchanged, and that
 * two instances over different files keep separate values. It also checks that values written
 * around the encryption read back as the caller's default.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Values go in through the encrypting editor and come back as written; unreadable ones give the default. */
@RunWith(RobolectricTestRunner.class)
public class EncryptedPreferencesTest {

	private Context context;

	/**
	 * Sets the device id before building the store, so every instance here gets the same salt. The
	 * prefs and context fields are assigned directly instead of being set up any other way.
	 */
	private EncryptedPreferences open(SharedPreferences backing) {
		// the salt: a device's ANDROID_ID, which Robolectric leaves unset
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c41");
		EncryptedPreferences p = new EncryptedPreferences();
		p.prefs = backing;
		p.context = context;
		return p;
	}

	@Test
	public void writtenValuesReadBackTheSame() {
		context = RuntimeEnvironment.getApplication();
		EncryptedPreferences p = open(context.getSharedPreferences("enc", 0));
		EncryptedEditor e = (EncryptedEditor) p.edit();
		e.putString("prefPasswort", "Passwort1");
		e.putBoolean("prefPush", false);
		e.putLong("cal_3", 42L);
		assertTrue(e.commit());

		assertEquals("Passwort1", p.getString("prefPasswort", ""));
		assertEquals(false, p.getBoolean("prefPush", true));
		assertEquals(42L, p.getLong("cal_3", -1L));
		assertEquals("x", p.getString("missing", "x"));

		// a second store over another file writes to its own file
		EncryptedPreferences other = open(context.getSharedPreferences("enc2", 0));
		assertTrue(other.edit().putString("prefPasswort", "Passwort2").commit());
		assertEquals("Passwort2", other.getString("prefPasswort", ""));
		assertEquals("Passwort1", p.getString("prefPasswort", ""));
	}

	@Test
	public void anUnreadableStoredValueGivesTheDefault() {
		context = RuntimeEnvironment.getApplication();
		SharedPreferences backing = context.getSharedPreferences("raw", 0);
		// These values go through the plain editor, so they are stored without encryption and the
		// store cannot read them back.
		backing.edit().putString("prefUserPseudonym", "plain text").putString("cal_3", "12").commit();

		EncryptedPreferences p = open(backing);
		assertEquals("", p.getString("prefUserPseudonym", ""));
		// A long stored as the plain text "12" is not read as 12 either; the default -1 comes
		// back.
		assertEquals(-1L, p.getLong("cal_3", -1L));
	}
}
