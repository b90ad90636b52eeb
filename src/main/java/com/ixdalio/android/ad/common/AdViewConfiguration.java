/*
 * Immutable holder of an ad unit id and its banner size; MainActivity compares the width with the
 * screen's width in dp.
 */
package com.ixdalio.android.ad.common;

/**
 * One ad unit and the size, in dp, of the banner it serves.
 */
public class AdViewConfiguration {

    private final String adUnitId;
    private final int width;
    private final int height;

    public AdViewConfiguration(String adUnitId, int width, int height) {
        this.adUnitId = adUnitId;
        this.width = width;
        this.height = height;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
