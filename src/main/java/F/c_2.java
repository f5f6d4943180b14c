package F;

/** pairs.NameValuePair under the name NewsFragment and NewsPreviewFragment call. */
public final class c_2 extends pairs.NameValuePair {

	public c_2(String name, Object value) {
		super(name, value);
	}
}
