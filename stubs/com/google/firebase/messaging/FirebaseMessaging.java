// Stand-in for Firebase Cloud Messaging (Google's push service can't be reached): the token is one this install makes, kept in memory.
package com.google.firebase.messaging;

import java.util.UUID;

import tasks.TaskImpl;

public class FirebaseMessaging {

	private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

	private String token;

	public static FirebaseMessaging getInstance() {
		return INSTANCE;
	}

	/** A completed task with this install's token, made on first use. */
	public TaskImpl getToken() {
		TaskImpl task = new TaskImpl();
		String t;
		synchronized (this) {
			if (token == null) {
				token = UUID.randomUUID().toString();
			}
			t = token;
		}
		task.setResult(t);
		return task;
	}

	/** The current token, or null when none was made (getTokenWithoutTriggeringSync). */
	public synchronized String g() {
		return token;
	}

	/** Forgets the token; the next getToken() makes a new one. */
	public synchronized void deleteToken() {
		// Returns nothing, whereas Firebase's deleteToken returns a Task and also invalidates the
		// token server-side.
		token = null;
	}
}
