/*
 * Keeps the 20 most recent integer samples in arrival order, dropping the oldest when full, and
 * reports their mean rounded to the nearest integer.
 */
package com.lanvotro.instrument.internal;

import java.util.LinkedList;

public final class RollingAverage {
    private final int capacity;
    private final LinkedList<Integer> samples;

    public RollingAverage() {
        capacity = 20;
        samples = new LinkedList<>();
    }

    /**
     * Sums as float: samples 1 and 2 give 1.5, rounded to 2. With no samples 0f/0 is NaN and
     * Math.round returns 0.
     */
    public final int average() {
        float sum = 0;
        for (int sample : samples) {
            sum += sample;
        }
        return Math.round(sum / samples.size());
    }

    public final void add(int value) {
        boolean full = this.samples.size() == capacity;
        if (full) {
            this.samples.poll();
        }

        this.samples.offer(value);
    }

    public final void clear() {
        samples.clear();
    }

    @Override
    public final String toString() {
        return samples.toString();
    }
}
