package util;

/** pairs.NameValuePair under the name the password recovery code uses. */
public class KeyValuePair extends pairs.NameValuePair {

	public KeyValuePair(String name, Object value) {
		super(name, value);
	}
}
