/*
 * Runs AppUtils inside an app started from MeteoActivity and checks its install id, its app and
 * data languages, its version code, its file storage, its connection check and its URL decoding.
 * Field order matters here. The activity is built before getInstance(null) runs, and the tests
 * pass only if that null call returns an instance already bound to the activity's context. The
 * preferences read back below are the ones AppUtils writes, so each check compares what AppUtils
 * returns with what it stored.
 */
package com.ixdalio.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.ixdalio.android.util.PreferencesUtil;
import com.ixdalio.meteo.MeteoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

/** AppUtils as the running app joins it: MeteoActivity hands it the context. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final MeteoActivity activity = Robolectric.buildActivity(MeteoActivity.class).setup().get();
    private final AppUtils appUtils = AppUtils.getInstance(null);
    private final SharedPreferences preferences = PreferencesUtil.getPreferences(activity);

    @Test
    public void installIdHas16DigitsIsStoredAndEmptyOneIsReplaced() {
        String uid = appUtils.getInstanceUID();
        assertTrue(uid.matches("\\d{16}"));
        assertEquals(uid, preferences.getString("instance_uid", null));

        // An empty stored id counts as missing: the next call makes a fresh 16-digit id and writes
        // it over the empty one.
        preferences.edit().putString("instance_uid", "").commit();
        String replaced = appUtils.getInstanceUID();
        assertTrue(replaced.matches("\\d{16}"));
        assertEquals(replaced, preferences.getString("instance_uid", null));
    }

    @Test
    public void storedLanguageOverridesDeviceAndDataLanguageIsDeFrOrIt() {
        // With no APP_LANG stored, the device language comes back as it is (en under the default
        // test locale). Data falls back to de because en is not one of de, fr or it.
        assertEquals("en", appUtils.getIsoLanguage());
        assertEquals("de", appUtils.getIsoLanguageForData());
        preferences.edit().putString("APP_LANG", "fr").commit();
        assertEquals("fr", appUtils.getIsoLanguageForData());
        // tr is kept as the app language but is not a data language, so data falls back to de
        // again.
        preferences.edit().putString("APP_LANG", "tr").commit();
        assertEquals("tr", appUtils.getIsoLanguage());
        assertEquals("de", appUtils.getIsoLanguageForData());
    }

    @Test
    public void versionCodeIsTheManifests() {
        // Returned as a String. GetRadarTaskTest expects the same value as the version query
        // parameter.
        assertEquals("1175", appUtils.getVersionCode());
    }

    @Test
    public void savedFileLoadsBackWholeUntilDeleted() {
        // 20000 bytes holding i cast to byte, which wraps every 256, so a round trip that
        // truncated, padded or reordered bytes would fail the array comparison.
        byte[] data = new byte[20000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        AppUtils.saveFile("test.bin", data);
        assertArrayEquals(data, AppUtils.loadFile("test.bin"));
        // After deletion loadFile returns null rather than an empty array.
        AppUtils.deleteFile("test.bin");
        assertNull(AppUtils.loadFile("test.bin"));
    }

    @Test
    public void connectionCheckFollowsTheActiveNetwork() {
        ShadowConnectivityManager manager = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The check fails until background data is allowed, passes after that, and fails again
        // once there is no active network, so it needs both.
        assertFalse(appUtils.checkForValidConnection());
        manager.setBackgroundDataSetting(true);
        assertTrue(appUtils.checkForValidConnection());
        manager.setActiveNetworkInfo(null);
        assertFalse(appUtils.checkForValidConnection());
    }

    @Test
    public void urlDecode() {
        // null decodes to an empty string, not null; %20 and %26 decode to a space and an
        // ampersand.
        assertEquals("", AppUtils.URLDecode(null));
        assertEquals("a b&c", AppUtils.URLDecode("a%20b%26c"));
    }
}
