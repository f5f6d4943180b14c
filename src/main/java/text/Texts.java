package text;

import logging.Logger;

import util.StringHelper;

/**
 * Log text helpers.
 */
public final class Texts {

    /**
     * Sets the logger's tag and starts a message with prefix.
     */
    public static StringBuilder startMessage(Logger logger, String tag, String prefix) {
        return StringHelper.startMessage(logger, tag, prefix);
    }

    /**
     * Log text of a drawer item value.
     */
    public static String toText(int value) {
        return String.valueOf(value);
    }
}
