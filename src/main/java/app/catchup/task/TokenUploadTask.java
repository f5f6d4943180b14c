package app.catchup.task;

import android.os.AsyncTask;

import async.OperationSource;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.AppLoggers;
import logging.Logger;

import operations.Operations;

import org.json.JSONObject;

import push.MessagingJob;
import prefs.AppPreferences;
import threads.LabeledThreadFactory;

public final class TokenUploadTask extends AsyncTask<Void, Void, Void> {

	public String uploadUrl;
	public JSONObject payload;

	@Override
	public final Void doInBackground(Void[] voids) {
		Logger log = AppLoggers.logger;
		log.tag("CUActivityMain");
		log.log("doInBackground");

		// Each step has its own catch, so a failure in the messaging step is printed and the
		// upload below still runs.
		try {
			FirebaseMessaging messaging = FirebaseMessaging.getInstance();
			if (messaging.g() == null) {
				Operations.completed(null);
			} else {
				// The job runs on a new single-thread executor and source is not kept, so this
				// method never waits for it. The executor ends its thread once the job is done.
				OperationSource source = new OperationSource();
				ExecutorService executor = Executors.newSingleThreadExecutor(new LabeledThreadFactory("Firebase-Messaging-Network-Io"));
				executor.execute(new MessagingJob(messaging, source, 2));
				executor.shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			AppPreferences.getPostDataString(uploadUrl, payload);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public final void onPostExecute(Void result) {
		Logger log = AppLoggers.logger;
		log.tag("CUActivityMain");
		log.log("onPostExecute");
	}
}
