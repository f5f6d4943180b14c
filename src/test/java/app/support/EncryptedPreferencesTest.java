package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Values go in through the encrypting editor and come back as written. */
@RunWith(RobolectricTestRunner.class)
public class EncryptedPreferencesTest {

	private Context context;

	private EncryptedPreferences open(SharedPreferences backing) {
		EncryptedPreferences p = new EncryptedPreferences();
		p.prefs = backing;
		p.context = context;
		EncryptedPreferences.editor = null;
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
	}

	@Test
	public void anUnreadableStoredValueComesBackAsStored() {
		context = RuntimeEnvironment.getApplication();
		SharedPreferences backing = context.getSharedPreferences("raw", 0);
		backing.edit().putString("prefUserPseudonym", "plain text").commit();

		assertEquals("plain text", open(backing).getString("prefUserPseudonym", ""));
	}
}
