/*
 * Gives the app's default SharedPreferences, where MeteoUtil reads the "blue_theme" flag.
 */
package com.ixdalio.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesUtil {

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
