// Stand-in for Firebase's RemoteMessage: a push message with its data map and optional notification part.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

	public final Bundle bundle;

	/** As the real class: the message's extras; "gcm."/"google." keys are not data. */
	public RemoteMessage(Bundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * Unlike Firebase, keys from, message_type and collapse_key stay in the map, and each call
	 * builds a new map.
	 */
	public Map<String, String> getData() {
		Map<String, String> data = new HashMap<>();
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")) {
				data.put(key, (String) value);
			}
		}
		return data;
	}

	/** The notification part (keys gcm.n.title / gcm.n.body), or null when the message has none. */
	public Notification getNotification() {
		if (bundle.getString("gcm.n.title") == null && bundle.getString("gcm.n.body") == null) {
			return null;
		}
		return new Notification(bundle.getString("gcm.n.title"), bundle.getString("gcm.n.body"));
	}

	public static class Notification {
		public final String title;
		public final String body;

		Notification(String title, String body) {
			this.title = title;
			this.body = body;
		}
	}
}
