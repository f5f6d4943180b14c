// Stand-in for a Firebase messaging background job (kind 2: the delete-token job of FirebaseMessaging.deleteToken).
package push;

import async.OperationSource;

import com.google.firebase.messaging.FirebaseMessaging;

/** Kind 2 deletes the install's messaging token and completes the source. */
public class MessagingJob implements Runnable {

	public final FirebaseMessaging messaging;
	public final OperationSource source;
	public final int kind;

	public MessagingJob(FirebaseMessaging messaging, OperationSource source, int kind) {
		this.messaging = messaging;
		this.source = source;
		this.kind = kind;
	}

	@Override
	public void run() {
		try {
			messaging.deleteToken();
			source.setResult(null);
		} catch (Exception e) {
			source.setException(e);
		}
	}
}
