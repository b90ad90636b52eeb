/*
 * A menu row that opens its URL with ACTION_VIEW in whatever app handles it.
 */
package com.ixdalio.meteocommon.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixdalio.android.menu.MenuListItem;

public class UrlItem extends MenuListItem {

    private final String url;

    public UrlItem(Context context, int icon, int title, String url) {
        super(context, icon, title);
        this.url = url;
    }

    @Override
    public void onClick() {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
