/*
 * Plain holder of int readings, an active flag and two arrays. Only colorMode has a setter, so the
 * other protected fields are written by subclasses or same-package code, and both array getters
 * are marked nullable.
 */
package com.lanvotro.instrument.internal;

import java.util.Arrays;

import javax.annotation.Nullable;

public class SignalStats {
    protected int colorMode;
    protected int batteryRate;
    protected Float[] brightnessSamples;
    protected boolean active;
    protected int frameCount;
    protected int bandwidth;
    protected int[] gpuCounters;
    protected int width;
    protected int height;

    public final void setColorMode(int colorMode) {
        this.colorMode = colorMode;
    }

    @Nullable
    public int[] getGpuCounters() {
        return gpuCounters;
    }

    public final int getColorMode() {
        return colorMode;
    }

    public final int getBandwidth() {
        return bandwidth;
    }

    public final int getFrameCount() {
        return frameCount;
    }

    public final int getBatteryRate() {
        return batteryRate;
    }

    @Nullable
    public final Float[] getBrightnessSamples() {
        return brightnessSamples;
    }

    public final boolean isActive() {
        return active;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        // Omits active, frameCount, width and height; a null array prints as "null".
        return "c=" + StringUtils.formatInt(colorMode)
            + " br=" + batteryRate + " brii=" + Arrays.toString(brightnessSamples)
            + " bw" + bandwidth + " gC=" + Arrays.toString(gpuCounters);
    }
}
