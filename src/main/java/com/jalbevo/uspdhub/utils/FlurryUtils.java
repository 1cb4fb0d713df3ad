/*
 * Sends analytics sessions and events to FlurryAgent. startSession and stopSession open and close
 * a session for a context, and startEventSession and stopEventSession bracket a timed event. The
 * remaining methods log one-off events, some with a small parameter map.
 */
package com.jalbevo.uspdhub.utils;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.jalbevo.logictreeit.R;

import java.util.HashMap;
import java.util.Map;

public class FlurryUtils {

    public static final String TAG_FACEBOOK="FACEBOOK";
    public static final String TAG_TWITTER="TWITTER";

    public static void startEventSession(String eventName, String viewTitle) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("TabName", viewTitle);
        // The name is upper-cased with the default locale, and the final true makes this a timed
        // event.
        FlurryAgent.logEvent(eventName.toUpperCase(), parameters, true);
    }

    public static void stopEventSession(String eventName) {
        // Upper-cases the name the same way as startEventSession, so stopEventSession("news") ends
        // the event started as "NEWS".
        FlurryAgent.endTimedEvent(eventName.toUpperCase());
    }

    public static void startSession(Context context) {
        FlurryAgent.onStartSession(context, context.getString(R.string.flurry_api_key));
        // The version lookup runs after onStartSession, so a failure here only prints the stack
        // trace and the session stays open.
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            FlurryAgent.setVersionName(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopSession(Context context) {
        FlurryAgent.onEndSession(context);
    }

    public static void createEvent(String event) {
        // Unlike the timed and detection events, this name is sent as given, without upper-casing.
        FlurryAgent.logEvent(event);
    }

    public static void createEventWithOutSession(String event, String value) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("Value", value);
        FlurryAgent.logEvent(event, parameters);
    }

    public static void createShareEvent(String event, String tabName,
                                        String shareContentTitle) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("TabName", tabName);
        parameters.put("Share Content Title", shareContentTitle);
        FlurryAgent.logEvent(event, parameters);
    }

    public static void createDitectionEvent(String event, String lat, String lon) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("LATTITUDE", lat);
        parameters.put("LONGITUDE", lon);
        FlurryAgent.logEvent(event.toUpperCase(), parameters);
    }
}
