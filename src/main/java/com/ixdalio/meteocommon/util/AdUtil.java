/*
 * Builds the banner configurations listed in string resources at three fixed sizes.
 */
package com.ixdalio.meteocommon.util;

import android.content.Context;

import com.ixdalio.android.ad.common.AdViewConfiguration;
import com.ixdalio.meteocommon.R;

import java.util.ArrayList;
import java.util.List;

public class AdUtil {

    /**
     * One configuration for each Leadbolt banner section, with its size.
     */
    public static List<AdViewConfiguration> getLeadboltConfigurations(Context context) {
        // They are listed narrowest first, and MainActivity picks the first that fits the screen,
        // so this order makes the 320 dp banner win wherever it fits.
        List<AdViewConfiguration> list = new ArrayList<>();
        list.add(new AdViewConfiguration(context.getString(R.string.leadbolt_banner_320x50_section_id), 320, 50));
        list.add(new AdViewConfiguration(context.getString(R.string.leadbolt_banner_468x60_section_id), 468, 60));
        list.add(new AdViewConfiguration(context.getString(R.string.leadbolt_banner_728x90_section_id), 728, 90));
        return list;
    }
}
