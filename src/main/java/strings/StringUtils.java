package strings;

/**
 * String joining used by EventContribution.formatAddress.
 */
public final class StringUtils {

    public static String concat(String a, String b) {
        return a + b;
    }
}
