package model;

/** pairs.NameValuePair under the name this package's callers use. */
public class NameValuePair extends pairs.NameValuePair {

	public NameValuePair(String name, Object value) {
		super(name, value);
	}
}
