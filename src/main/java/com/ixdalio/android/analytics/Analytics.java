/*
 * Keeps one lazily created instance under the class lock and writes each error event to the error
 * log with the tag "Analytics".
 */
package com.ixdalio.android.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Records the app's events. No analytics service runs here, so events go to the log.
 */
public class Analytics {

    private static Analytics mInstance;

    public static synchronized Analytics getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Analytics();
        }
        return mInstance;
    }

    public void onError(String event) {
        Log.e("Analytics", "error: " + event);
    }
}
