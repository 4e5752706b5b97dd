package com.welritia.game_util;

// Logging is disabled: every call is a no-op.
public class AppLog {

    /**
     * Callers still build their arguments, e.g. string concatenation, before they are discarded.
     */
    public static void log(String tag, String msg) {
    }

    public static void logException(String tag, String msg, Exception exposure) {
    }

    public static void logDebug(String tag, String msg) {
    }
}
