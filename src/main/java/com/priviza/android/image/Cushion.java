package com.priviza.android.image;

/**
 * <p>{@link Cushion}s link the {@link Speaker} with the {@link Amp}s that will load data from that
 * {@code Speaker}.
 */
public interface Cushion<T extends Speaker> {
	/**
	 * Finds the {@link Amp} capable of loading data from the {@link Speaker}.
	 *
	 * @param speaker The {@code Speaker} identifying the graphical component whose data needs are
	 *                to be managed.
	 * @return The {@code Amp} capable of pushing data through that {@code Speaker}.
	 */
	public Amp wrap(T speaker);
}
