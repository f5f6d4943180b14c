/*
 * SharedPreferences wrapper that keeps each value encrypted in a backing preferences store and
 * decrypts it on read. Put methods encrypt the value and write it into the platform editor of one
 * cached EncryptedEditor. Changes staged through either class therefore land in the same editor
 * and reach storage together on commit or apply. Getters read the stored string, decrypt it and
 * parse it. The key is derived from the fixed secret by password-based derivation, with the
 * ANDROID_ID setting as salt.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public final class EncryptedPreferences implements SharedPreferences, SharedPreferences.Editor
{
  public EncryptedPreferences()
  {
  }

  @Override
  public Map<String, ?> getAll()
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns this object rather than the editor, so chained calls keep going through the encrypting
   * methods.
   */
  @Override
  public Editor putString(final String key, final String value)
  {
    if(value == null)
      return remove(key);

    final Editor e = edit();

    final String ev = encrypt(value);

    ((EncryptedEditor) e).delegate.putString(key, ev);

    return this;
  }

  @Override
  public Set<String> getStringSet(final String key, final Set<String> defValues)
  {
    return null;
  }

  @Override
  public Editor putStringSet(final String key, final Set<String> values)
  {
    final Editor e = ((EncryptedEditor) edit());

    e.putStringSet(key, values);

    return this;
  }

  @Override
  public int getInt(final String key, final int defValue)
  {
    // A missing or undecryptable entry yields defValue. A decrypted text that is not a valid int
    // throws NumberFormatException.
    final String c = getString(key, null);

    if(c != null)
      return Integer.parseInt(c);
    else
      return defValue;
  }

  @Override
  public Editor putInt(final String key, final int value)
  {
    final Editor e = edit();

    final String ev = encrypt(Integer.toString(value));

    ((EncryptedEditor) e).delegate.putString(key, ev);

    return this;
  }

  @Override
  public long getLong(final String key, final long defValue)
  {
    final String c = getString(key, null);

    if(c != null)
      return Long.parseLong(c);
    else
      return defValue;
  }

  @Override
  public Editor putLong(final String key, final long value)
  {
    final Editor e = edit();

    final String ev = encrypt(Long.toString(value));

    ((EncryptedEditor) e).delegate.putString(key, ev);

    return this;
  }

  @Override
  public float getFloat(final String key, final float defValue)
  {
    final String c = getString(key, null);

    if(c != null)
      return Float.parseFloat(c);
    else
      return defValue;
  }

  @Override
  public Editor putFloat(final String key, final float value)
  {
    final Editor e = edit();

    final String ev = encrypt(Float.toString(value));

    ((EncryptedEditor) e).delegate.putString(key, ev);

    return this;
  }

  @Override
  public boolean getBoolean(final String key, final boolean defValue)
  {
    final String c = getString(key, null);

    // Any decrypted text other than "true", ignoring case, reads as false.
    if(c != null)
      return Boolean.parseBoolean(c);
    else
      return defValue;
  }

  @Override
  public Editor putBoolean(final String key, final boolean value)
  {
    final Editor e = edit();

    final String ev = encrypt(Boolean.toString(value));

    ((EncryptedEditor) e).delegate.putString(key, ev);

    return this;
  }

  @Override
  public boolean contains(final String key)
  {
    // Checks only the raw key without decrypting, so an entry that fails to decrypt still counts
    // as present.
    return prefs.contains(key);
  }

  @Override
  public Editor edit()
  {
    // Created once and cached, so every put, remove, clear and commit on this object shares one
    // platform editor.
    if(editor == null)
    {
      editor = new EncryptedEditor(this);
    }

    return editor;
  }

  @Override
  public void registerOnSharedPreferenceChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener)
  {
    prefs.registerOnSharedPreferenceChangeListener(listener);
  }

  @Override
  public void unregisterOnSharedPreferenceChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener)
  {
    prefs.unregisterOnSharedPreferenceChangeListener(listener);
  }

  @Override
  public Editor remove(final String key)
  {
    ((EncryptedEditor) edit()).remove(key);

    return this;
  }

  @Override
  public Editor clear()
  {
    ((EncryptedEditor) edit()).clear();

    return this;
  }

  @Override
  public boolean commit()
  {
    // Commits the shared platform editor, which writes everything staged since the last commit or
    // apply.
    final Editor e = ((EncryptedEditor) edit()).delegate;

    return e.commit();
  }

  @Override
  public void apply()
  {
    ((EncryptedEditor) edit()).apply();
  }

  @Override
  public String getString(final String key, final String defValue)
  {
    final String c = prefs.getString(key, null);
    // decrypt returns null on any failure, so an entry that cannot be decrypted falls back to
    // defValue.
    final String v = c != null ? decrypt(c) : null;

    if(v != null)
      return v;
    else
      return defValue;
  }

  public String decrypt(final String text)
  {
    try
    {
      // Stored text is Base64 of the cipher output; flag 0 is Base64.DEFAULT, which also accepts
      // the NO_WRAP form that encrypt writes.
      final byte[] dec = Base64.decode(text, 0);

      final SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
      final SecretKey key = factory.generateSecret(new PBEKeySpec(secret));

      final Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");

      // Must match encrypt exactly: the same secret, the ANDROID_ID bytes as salt and 20
      // iterations. Values written under another ANDROID_ID do not decrypt and read as missing.
      pbeCipher.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(Settings.Secure.getString(context.getContentResolver(),
                                                                                             Settings.Secure.ANDROID_ID).getBytes("utf-8"), 20));

      return new String(pbeCipher.doFinal(dec), "utf-8");
    }
    catch(final Exception e)
    {
      e.printStackTrace();

      return null;
    }
  }

  public String encrypt(final String text)
  {
    try
    {
      byte[] bytes;

      // A null text is encrypted as zero bytes.
      if(text != null)
        bytes = text.getBytes("utf-8");
      else
        bytes = new byte[0];

      final SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
      final SecretKey key = factory.generateSecret(new PBEKeySpec(secret));

      final Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");

      pbeCipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(Settings.Secure.getString(context.getContentResolver(),
                                                                                              Settings.Secure.ANDROID_ID).getBytes("utf-8"), 20));

      // NO_WRAP keeps the Base64 output free of line breaks.
      return new String(Base64.encode(pbeCipher.doFinal(bytes), Base64.NO_WRAP), "utf-8");
    }
    catch(final Exception e)
    {
      e.printStackTrace();

      return text;
    }
  }

  public Context context;

  /**
   * Must be assigned before the first edit(), and context before any encrypt or decrypt, because
   * both are dereferenced without checks.
   */
  public SharedPreferences prefs;

  public EncryptedEditor editor;

  // CUApplication reads it before it builds the instance (left from a synchronized block).
  public static final Object lock = new Object();

  /**
   * Password for the key derivation used by both encrypt and decrypt.
   */
  public static final char[] secret = "PLACEHOLDER_SECRET".toCharArray();
}
