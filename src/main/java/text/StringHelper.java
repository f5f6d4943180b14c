/*
 * The three *Name methods share one private formatter and differ only in name. startMessage
 * changes the logger's tag as a side effect before the caller appends to the returned builder.
 */
package text;

import logging.Logger;

/**
 * Log text helpers. startMessage sets the logger's tag and starts a message with text. The *Name
 * methods give the text the log lines show for a status, a participation state or a colour code:
 * the number, or "null" for 0 (no value).
 */
public final class StringHelper {

    public static StringBuilder startMessage(Logger logger, String tag, String text) {
        logger.setTag(tag);
        return new StringBuilder(text);
    }

    public static String statusName(int status) {
        return name(status);
    }

    public static String participationName(int state) {
        return name(state);
    }

    public static String colorName(int color) {
        return name(color);
    }

    /**
     * Only 0 turns into "null"; any other value prints as its digits, so -1 gives "-1".
     */
    private static String name(int v) {
        return v == 0 ? "null" : String.valueOf(v);
    }
}
