/*
 * Shows activity_spike and pads its root view by the system-bar insets, so content stays clear of
 * the status and navigation bars. The insets listener logs the values and applies them each time
 * insets are dispatched.
 */
package com.ixdalio.meteo;

import android.app.Activity;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.ixdalio.android.util.ViewUtil;

public class SpikeActivity extends Activity {

    public static final int PERMISSIONS_REQUEST_LOCATION = 29523;

    private LocationManager mLocationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the window setting is in place when the layout and its
        // insets are first applied.
        ViewUtil.setDecorFitsSystemWindowsAndBars(getWindow());
        setContentView(R.layout.activity_spike);
        applyWindowInsets(findViewById(R.id.root));
    }

    protected void applyWindowInsets(View view) {

        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets sys = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            Log.d("InsetsDebug", "top=" + sys.top + " bottom=" + sys.bottom + " left=" + sys.left + " right=" + sys.right);
            // Replaces the view's own padding with the inset values. Returning the insets
            // unconsumed lets child views still receive them.
            v.setPadding(sys.left, sys.top, sys.right, sys.bottom);
            return insets;
        });

        // Forces a new dispatch so the listener runs even if insets were delivered before it was
        // attached.
        ViewCompat.requestApplyInsets(view);
    }

}
