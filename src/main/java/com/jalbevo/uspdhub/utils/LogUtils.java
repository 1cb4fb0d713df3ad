/*
 * Builds Android log tags that start with the uspdhub_ prefix and are at most 23 characters long.
 * The LOGD through LOGE overloads all have empty bodies, so every call through them writes
 * nothing.
 */
package com.jalbevo.uspdhub.utils;

/**
 * Helper methods related to logging.
 */
public class LogUtils {
    private static final String LOG_PREFIX = "uspdhub_";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(String str) {
        // With the 8-character prefix, names of up to 15 characters are kept whole, giving a tag
        // of up to 23 characters. Longer names are cut to their first 14 characters, giving a
        // 22-character tag.
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }

        return LOG_PREFIX + str;
    }

    /**
     * Don't use this when obfuscating class names!
     */
    @SuppressWarnings("rawtypes")
    public static String makeLogTag(Class cls) {
        // getSimpleName gives a nested class only its own name, without the enclosing class.
        return makeLogTag(cls.getSimpleName());
    }

    public static void LOGD(final String tag, String message) {
    }

    public static void LOGD(final String tag, String message, Throwable cause) {
    }

    public static void LOGV(final String tag, String message) {
    }

    public static void LOGV(final String tag, String message, Throwable cause) {
    }

    public static void LOGI(final String tag, String message) {
    }

    public static void LOGI(final String tag, String message, Throwable cause) {
    }

    public static void LOGW(final String tag, String message) {
    }

    public static void LOGW(final String tag, String message, Throwable cause) {
    }

    public static void LOGE(final String tag, String message) {
    }

    public static void LOGE(final String tag, String message, Throwable cause) {
    }

    private LogUtils() {
    }
}
