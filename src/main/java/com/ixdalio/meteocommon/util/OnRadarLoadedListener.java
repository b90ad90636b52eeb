/*
 * Receives a loaded frame's index, and separately a whole loaded radar.
 */
package com.ixdalio.meteocommon.util;

import com.ixdalio.meteocommon.model.Radar;

public interface OnRadarLoadedListener {
    void onFrameLoaded(int frameIndex);

    void onRadarLoaded(Radar radar);
}
