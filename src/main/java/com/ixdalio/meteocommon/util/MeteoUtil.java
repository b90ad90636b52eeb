/*
 * Builds the meteo server's request URI and its query parameters, and reads the theme flags. The
 * version, language and install id come from AppUtils, with a checksum over them. The host and
 * default language come from Config, which must be set first.
 */
package com.ixdalio.meteocommon.util;

import android.content.Context;

import com.ixdalio.android.util.PreferencesUtil;
import com.ixdalio.common.utils.AppUtils;
import com.ixdalio.meteocommon.Config;
import com.ixdalio.meteocommon.R;

import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MeteoUtil {

    /**
     * Path on the meteo host that every request goes through.
     */
    private static final String PATH = "/proxy";

    /**
     * http://METEO_HOSTNAME/proxy?params, or null when no URI can be built.
     */
    public static URI getMeteoURI(String params) {
        try {
            // The multi-argument URI constructor quotes characters that are illegal in a query, so
            // params "a=b c" become "a=b%20c".
            return new URI("http", Config.METEO_HOSTNAME, PATH, params, null);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    public static String getLanguage(Context context) {
        // Only the language part of the locale is passed on: "tr_TR" gives "tr".
        return AppUtils.getInstance(context.getApplicationContext())
                .getIsoLanguage(Config.DEFAULT_LANGUAGE.split("_")[0]);
    }

    /**
     * The version code, the language and the install id, with an MD5 checksum over them.
     */
    public static String getChecksumAppVersionLangParams(Context context, String lang) {
        AppUtils appUtils = AppUtils.getInstance(context.getApplicationContext());
        String version = appUtils.getVersionCode();
        String uid = appUtils.getUID();
        // The checksum is over the three values joined with no separators: version "12", lang "tr"
        // and uid "abc" give md5("12trabc").
        return "version=" + version + "&lang=" + lang + "&uid=" + uid
                + "&checksum=" + md5(version + lang + uid);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // The signum 1 keeps the number positive, and %032x pads it back to 32 hex digits, so
            // leading zero bytes are not lost.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is turned into an unchecked one so that callers need no try
            // block.
            throw new IllegalStateException(e);
        }
    }

    public static boolean forceBlueTheme(Context context) {
        return context.getResources().getBoolean(R.bool.force_blue_theme);
    }

    public static boolean isBlueTheme(Context context) {
        // The resource flag overrides the stored preference, which is false when unset.
        return forceBlueTheme(context)
                || PreferencesUtil.getPreferences(context).getBoolean("blue_theme", false);
    }
}
