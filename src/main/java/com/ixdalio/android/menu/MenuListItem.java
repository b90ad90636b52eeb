/*
 * Base of the home list rows: MainActivity's adapter shows the icon and title resource ids, and a
 * tap calls the subclass's onClick.
 */
package com.ixdalio.android.menu;

import android.content.Context;

/**
 * A row of a menu list: an icon and a title resource, and what a tap does.
 */
public abstract class MenuListItem {

    /**
     * Kept so that subclasses can start activities from onClick.
     */
    protected final Context context;
    private final int icon;
    private final int title;

    public MenuListItem(Context context, int icon, int title) {
        this.context = context;
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    public abstract void onClick();
}
