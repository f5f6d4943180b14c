package L4;

import logging.AppLoggers;

/**
 * The app logger under the name NewsFragment and NewsPreviewFragment call: {@code a.b(tag)} sets
 * the tag and {@code a.a(message)} logs, both on logging.AppLoggers.logger.
 */
public final class c_2 {

	public static final c_2 a = new c_2();

	public final void b(String tag) {
		AppLoggers.logger.setTag(tag);
	}

	public final void a(String message) {
		AppLoggers.logger.log(message);
	}
}
