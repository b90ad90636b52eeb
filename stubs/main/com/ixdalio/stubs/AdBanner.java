/*
 * Stand-in for the ad networks' banner views (AdMob, Leadbolt), which are not rebuilt here: a plain
 * box of the configuration's size, in dp, that shows its ad unit id.
 */
package com.ixdalio.stubs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixdalio.android.ad.common.AdViewConfiguration;

public class AdBanner extends TextView {

    public AdBanner(Context context, AdViewConfiguration configuration) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new FrameLayout.LayoutParams((int) (configuration.getWidth() * density),
                (int) (configuration.getHeight() * density), Gravity.CENTER_HORIZONTAL));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setText(configuration.getAdUnitId());
    }
}
