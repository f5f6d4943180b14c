/*
 * Editor that encrypts every scalar value through the owning EncryptedPreferences and writes the
 * result as a string into the platform editor of its backing preferences. Ints, longs, floats and
 * booleans become text first, so they are always stored as strings and must be read back through
 * the matching EncryptedPreferences getter. Nothing reaches storage until commit or apply is
 * called.
 */
package app.support;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public final class EncryptedEditor implements SharedPreferences, SharedPreferences.Editor
{
  /**
   * Takes the platform editor from encp.prefs, so prefs must already be assigned when the first
   * editor is created.
   */
  public EncryptedEditor(final EncryptedPreferences encp)
  {
    encrypted = encp;
    delegate = encp.prefs.edit();
  }

  @Override
  public Map<String, ?> getAll()
  {
    return null;
  }

  @Override
  public Editor putString(final String key, final String value)
  {
    // A null value removes the key instead of storing anything.
    if(value == null)
      return remove(key);

    final String ev = encrypted.encrypt(value);

    delegate.putString(key, ev);

    return this;
  }

  @Override
  public Set<String> getStringSet(final String key, final Set<String> defValues)
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public Editor putStringSet(final String key, final Set<String> values)
  {
    delegate.putStringSet(key, values);

    return this;
  }

  @Override
  public int getInt(final String key, final int defValue)
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public Editor putInt(final String key, final int value)
  {
    // Example: 42 is stored as the encrypted form of "42", which getInt decrypts and parses back
    // to 42.
    final String ev = encrypted.encrypt(Integer.toString(value));

    delegate.putString(key, ev);

    return this;
  }

  @Override
  public long getLong(final String key, final long defValue)
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public Editor putLong(final String key, final long value)
  {
    final String ev = encrypted.encrypt(Long.toString(value));

    delegate.putString(key, ev);

    return this;
  }

  @Override
  public float getFloat(final String key, final float defValue)
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public Editor putFloat(final String key, final float value)
  {
    final String ev = encrypted.encrypt(Float.toString(value));

    delegate.putString(key, ev);

    return this;
  }

  @Override
  public boolean getBoolean(final String key, final boolean defValue)
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public Editor putBoolean(final String key, final boolean value)
  {
    final String ev = encrypted.encrypt(Boolean.toString(value));

    delegate.putString(key, ev);

    return this;
  }

  @Override
  public boolean contains(final String key)
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public Editor edit()
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void registerOnSharedPreferenceChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener)
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void unregisterOnSharedPreferenceChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener)
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public Editor remove(final String key)
  {
    // Remove and clear act on the platform editor directly, with no encryption involved.
    delegate.remove(key);

    return this;
  }

  @Override
  public Editor clear()
  {
    delegate.clear();

    return this;
  }

  @Override
  public boolean commit()
  {
    // The result comes from the platform editor: true when the staged changes were written to
    // storage.
    return delegate.commit();
  }

  @Override
  public void apply()
  {
    delegate.apply();
  }

  @Override
  public String getString(final String key, final String defValue)
  {
    return null;
  }

  /**
   * Source of the encrypt call used by every put method.
   */
  public final EncryptedPreferences encrypted;

  /**
   * Shared with EncryptedPreferences, whose put methods write into this same platform editor.
   */
  public final SharedPreferences.Editor delegate;
}
