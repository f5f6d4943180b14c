/*
 * Sends one fire-and-forget POST through AppPreferences.getPostDataString: the static request set
 * by the caller is copied into each task, then posted on a worker thread.
 */
package app.statistics;

import android.os.AsyncTask;

import org.json.JSONObject;

import prefs.AppPreferences;

/**
 * Posts one statistics (or token) request in the background; the answer is not used. url and
 * payload are static and set by the caller just before execute(), so each task takes them over
 * in onPreExecute, which runs inside execute(). Params are Object: the news code runs it through
 * a raw AsyncTask, whose execute() passes an Object[].
 */
public class StatisticsTask extends AsyncTask<Object, Void, Void> {

	public static String url;
	public static JSONObject payload;

	public String postUrl;
	public JSONObject postBody;

	@Override
	protected void onPreExecute() {
		// Runs inside execute() on the caller's thread, so the copy is taken before the next
		// caller can overwrite url and payload.
		postUrl = url;
		postBody = payload;
	}

	@Override
	protected Void doInBackground(Object... params) {
		AppPreferences.getPostDataString(postUrl, postBody);
		return null;
	}
}
