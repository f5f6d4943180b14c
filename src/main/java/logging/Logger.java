/*
 * Tag and message are set in two separate calls on a shared instance, so each message goes out
 * under whatever tag was set last.
 */
package logging;

import android.util.Log;

/**
 * The app's logger: remembers the tag last set and writes each message under it to
 * android.util.Log.
 */
public class Logger {

	public volatile String tag = "CFM";

	public final void setTag(String tag) {
		this.tag = tag;
	}

	/** Same as setTag. */
	public final void tag(String tag) {
		this.tag = tag;
	}

	public final void log(String message) {
		Log.d(tag, String.valueOf(message));
	}
}
