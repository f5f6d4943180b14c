package text;

/**
 * Kotlin's String.endsWith / String.contains under the names the web client calls.
 */
public final class StringSearch {

    public static boolean endsWith(String text, String suffix) {
        return text.endsWith(suffix);
    }

    public static boolean contains(String text, String part) {
        return text.contains(part);
    }
}
