/*
 * Holds one request field; JsonBuilder puts value under name.
 */
package pairs;

/**
 * One name/value pair of a request.
 */
public class NameValuePair {

	public final String name;
	public final Object value;

	public NameValuePair(String name, Object value) {
		this.name = name;
		this.value = value;
	}
}
