package pairs;

/**
 * One name/value pair of a request. params.NameValuePair, model.NameValuePair,
 * util.KeyValuePair and F.c_2 are the same class under other names.
 */
public class NameValuePair {

	public final String name;
	public final Object value;

	public NameValuePair(String name, Object value) {
		this.name = name;
		this.value = value;
	}
}
