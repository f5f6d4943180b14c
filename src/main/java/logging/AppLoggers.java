/*
 * Shares one Logger; a tag set by one caller applies to the next message anywhere.
 */
package logging;

/**
 * Holder of the app's one logger.
 */
public class AppLoggers {

	public static final Logger logger = new Logger();
}
