package com.priviza.android.image;

/**
 * <p>Holds an {@link Amp} for loading images.
 */
@Deprecated
public class ImageGetter {
	/**
	 * The {@link Amp} to be used to retrieve images.
	 */
	public final Amp loader;

	/**
	 * Stores the given Amp as is for callers to read through loader.
	 */
	public ImageGetter(Amp loader) {
		this.loader = loader;
	}
}
