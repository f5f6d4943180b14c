package app.json;

import java.util.List;

import org.json.JSONObject;

/** json.JsonBuilder under the name the news code uses. */
public class JsonBuilder extends json.JsonBuilder {

	public static JSONObject build(List pairs, boolean withUser) {
		return json.JsonBuilder.build(pairs, withUser);
	}
}
