/*
 * Stand-in for the Flurry analytics service, which this project cannot fetch: only the members the
 * SDK calls. Nothing is sent anywhere; each call is written to the Android log under "FlurryAgent".
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void init(Context context, String apiKey) {
        Log.i(TAG, "init " + apiKey);
    }

    public static void setVersionName(String versionName) {
        Log.i(TAG, "version " + versionName);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "event " + eventId + " " + parameters);
    }

    public static void onError(String errorId, String message, String errorClass) {
        Log.w(TAG, "error " + errorId + " " + message + " " + errorClass);
    }
}
