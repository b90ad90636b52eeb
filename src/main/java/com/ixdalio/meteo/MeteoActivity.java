/*
 * Fits the shared MainActivity to a single-country build. A static initializer sets global Config
 * values for the host name, the country and the default language when the class loads. Overrides
 * then supply the full app name, the menu entries and the ad configurations that the base class
 * asks for.
 */
package com.ixdalio.meteo;

import com.ixdalio.android.ad.common.AdViewConfiguration;
import com.ixdalio.android.menu.MenuListItem;
import com.ixdalio.meteocommon.Config;
import com.ixdalio.meteocommon.MainActivity;
import com.ixdalio.meteocommon.menu.AppItem;
import com.ixdalio.meteocommon.menu.UrlItem;
import com.ixdalio.meteocommon.util.AdUtil;

import java.util.ArrayList;
import java.util.List;

public class MeteoActivity extends MainActivity {

    static {
        // Runs once when the class loads, before any instance exists, so MainActivity code reading
        // Config sees these values. They overwrite whatever Config held before.
        Config.METEO_HOSTNAME = "meteo.example";
        Config.COUNTRY_ISO2 = "TR";
        Config.DEFAULT_LANGUAGE = "tr_TR";
    }

    @Override
    public String getAppNameComplete() {
        return getString(R.string.app_name_complete);
    }

    @Override
    public List<MenuListItem> getGoogleMenuItems() {
        // Builds a new list on each call. The AppItem entries each point to another app by package
        // name, and the final UrlItem carries a web address instead.
        List<MenuListItem> menuList = new ArrayList<>();

        menuList.add(new AppItem(this, com.ixdalio.meteocommon.R.drawable.ic_app_horo, com.ixdalio.android.R.string.horoscope, "com.ixdalio.horoscope", 0));
        menuList.add(new AppItem(this, com.ixdalio.meteocommon.R.drawable.ic_app_ellehoroscope, com.ixdalio.android.R.string.ellehoroscope, "com.ixdalio.ellehoroscope", 0));
        menuList.add(new AppItem(this, com.ixdalio.meteocommon.R.drawable.ic_app_dailyhoroscope, com.ixdalio.android.R.string.dailyhoroscope, "com.ixdalio.horoscopepremium", 0));
        menuList.add(new AppItem(this, com.ixdalio.android.R.drawable.ic_app_meteo_de, com.ixdalio.android.R.string.deutschland_meteo, "com.ixdalio.deutschlandmeteo", 0));
        menuList.add(new AppItem(this, com.ixdalio.android.R.drawable.ic_app_meteo_nl, com.ixdalio.android.R.string.netherlands_meteo, "com.ixdalio.netherlandsmeteo", 0));
        menuList.add(new AppItem(this, com.ixdalio.android.R.drawable.ic_app_meteo_ch, com.ixdalio.android.R.string.swiss_meteo, "com.ixdalio.swissmeteo", 0));
        menuList.add(new UrlItem(this, com.ixdalio.meteocommon.R.drawable.ic_app_ourapps, com.ixdalio.android.R.string.all_apps, "https://play.google.com/store/apps/developer?id=Example+Developer"));
        return menuList;
    }

    @Override
    public List<AdViewConfiguration> getAdmobExtraConfigurations() {
        // Three fixed configurations, each an ad unit id followed by two integers, placed in a new
        // list on each call.
        List<AdViewConfiguration> list = new ArrayList<>();

        list.add(new AdViewConfiguration("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_1", 1280, 560));
        list.add(new AdViewConfiguration("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_2", 260, 380));
        list.add(new AdViewConfiguration("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_3", 600, 836));

        return list;
    }

    @Override
    public List<AdViewConfiguration> getLeadboltExtraConfigurations() {
        // Passes the application context rather than the activity itself to AdUtil.
        return AdUtil.getLeadboltConfigurations(getApplicationContext());
    }
}
