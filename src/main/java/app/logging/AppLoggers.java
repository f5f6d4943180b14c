package app.logging;

/**
 * Same logger holder as logging.AppLoggers, under the name CrashHandler and CalendarManager use.
 */
public class AppLoggers extends logging.AppLoggers {
}
