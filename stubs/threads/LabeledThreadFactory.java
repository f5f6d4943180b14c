// Stand-in for Google Play services' NamedThreadFactory.
package threads;

import java.util.concurrent.ThreadFactory;

/** Makes (daemon) threads named after the label. */
public class LabeledThreadFactory implements ThreadFactory {

	public final String label;

	public LabeledThreadFactory(String label) {
		this.label = label;
	}

	@Override
	public Thread newThread(Runnable r) {
		// Glide-free note: NamedThreadFactory's threads come from the default factory, not
		// daemons.
		Thread thread = new Thread(r, label);
		// Daemon, so an idle executor never keeps the host (Robolectric) from ending.
		thread.setDaemon(true);
		return thread;
	}
}
