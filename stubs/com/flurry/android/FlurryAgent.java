/*
 * Stand-in for the Flurry analytics agent (com.flurry.android.FlurryAgent): an analytics service, not
 * rebuilt here (no served version keeps onStartSession(Context, String)). It only writes what the app
 * reports to the log. Only the members that utils/FlurryUtils.java calls.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.v(TAG, "session started");
    }

    public static void onEndSession(Context context) {
        Log.v(TAG, "session ended");
    }

    public static void setVersionName(String versionName) {
        Log.v(TAG, "version " + versionName);
    }

    public static void logEvent(String eventName) {
        Log.v(TAG, eventName);
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        Log.v(TAG, eventName + " " + parameters);
    }

    public static void logEvent(String eventName, Map<String, String> parameters, boolean timed) {
        Log.v(TAG, eventName + " " + parameters + (timed ? " (timed)" : ""));
    }

    public static void endTimedEvent(String eventName) {
        Log.v(TAG, "end " + eventName);
    }
}
