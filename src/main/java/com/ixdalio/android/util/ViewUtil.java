/*
 * Window helpers and a reflection check for resource ids.
 */
package com.ixdalio.android.util;

import android.graphics.Color;
import android.view.Window;

import androidx.core.view.WindowCompat;

public class ViewUtil {

    /**
     * Lays the window out behind transparent status and navigation bars.
     */
    public static void setDecorFitsSystemWindowsAndBars(Window window) {
        // Without this the content would not be laid out behind the bars, and the transparent
        // colours would show nothing behind them.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * Whether the R.id class has that field.
     */
    public static boolean idExists(Class<?> idClass, String name) {
        try {
            // getField finds only public fields, inherited ones included. The missing case returns
            // false rather than throwing.
            idClass.getField(name);
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }
}
