// Stand-in for Firebase Crashlytics (Google's service can't be reached): recorded exceptions are logged.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

	private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

	public static FirebaseCrashlytics getInstance() {
		return INSTANCE;
	}

	/**
	 * Only logs it; Crashlytics also reports it.
	 */
	public void recordException(Throwable throwable) {
		Log.e("FirebaseCrashlytics", "recordException", throwable);
	}
}
