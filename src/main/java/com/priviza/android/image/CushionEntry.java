/*
 * Holds the Cushion that Noise uses to build a Speaker's Amp.
 */
package com.priviza.android.image;

public final class CushionEntry<T extends Speaker> {

	public final Cushion<T> mechanism;

	public CushionEntry(Class<T> speaker, Cushion<T> mechanism) {
		this.mechanism = mechanism;
	}
}
