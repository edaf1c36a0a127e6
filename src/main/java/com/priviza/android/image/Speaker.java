package com.priviza.android.image;

/**
 * <p>Identifies the source whose images an {@link Amp} loads.
 */
public interface Speaker {	}
