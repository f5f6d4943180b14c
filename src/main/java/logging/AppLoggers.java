package logging;

/**
 * Holder of the app's one logger. {@code main} and {@code logger} are the same logger under the
 * two names the callers use.
 */
public class AppLoggers {

	public static final Logger logger = new Logger();

	public static final Logger main = logger;
}
