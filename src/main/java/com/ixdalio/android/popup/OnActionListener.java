/*
 * A callback with no arguments, fired by FrameVideoView after a tap toggles playback.
 */
package com.ixdalio.android.popup;

public interface OnActionListener {
    void onAction();
}
