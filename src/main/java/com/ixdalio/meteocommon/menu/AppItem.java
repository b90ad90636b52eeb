/*
 * A menu row that launches an installed app by package name, or else opens that package's store
 * page.
 */
package com.ixdalio.meteocommon.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixdalio.android.menu.MenuListItem;

/**
 * Another app of ours: opens it when installed, else its page on the store.
 */
public class AppItem extends MenuListItem {

    /** Store page of a package, by store number (0: Google Play). */
    private static final String[] STORE_URLS = {"https://play.google.com/store/apps/details?id="};

    /**
     * Also used as the id query value in the store URL.
     */
    private final String packageName;
    /**
     * Index into STORE_URLS; any value other than 0 has no entry.
     */
    private final int store;

    public AppItem(Context context, int icon, int title, String packageName, int store) {
        super(context, icon, title);
        this.packageName = packageName;
        this.store = store;
    }

    @Override
    public void onClick() {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, which leads to the store page.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URLS[store] + packageName));
        }
        context.startActivity(intent);
    }
}
