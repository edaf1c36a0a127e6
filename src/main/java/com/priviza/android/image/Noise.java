package com.priviza.android.image;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * <p>Pairs each {@link Speaker} with the {@link Amp} that loads data for it.
 */
public final class Noise {

	/** <p>The lock used to ensure no conflict regarding the {@link Cushion} assignment.
	 *
	 */
	public static final Object SPEAKER_LOCK = new Object();

	/** <p>A cache of the {@link Amp} that corresponds to each {@link Speaker}.
	 */
	public static final Map<Speaker, Amp> speakerMap = new WeakHashMap<Speaker, Amp>();

	/** <p>A mapping of {@link Speaker} types to the {@link CushionEntry} that creates their
	 * {@link Amp}.
	 */
	public static final Map<Class<? extends Speaker>, CushionEntry> cushionTypes =
			new HashMap<Class<? extends Speaker>, CushionEntry>();
	
	static {
		// A simple vanilla loading scheme to be used when no other cushion has been specified.
		Cushion<Speaker> loader = (t) -> new DefaultImageAmp();
		// Keyed by Speaker.class because soften falls back to this entry; without it, an
		// unregistered type would leave entry null.
		cushionTypes.put(Speaker.class, new CushionEntry<Speaker>(Speaker.class, loader));
	}

	/** <p>Coordinates the appropriate {@link Amp} with the {@link Speaker} it manages.
	 *
	 * @param speaker The specified {@link Speaker}.
	 * @return The {@code Amp} paired with the {@link Speaker}.
	 */
	public static Amp soften(Speaker speaker) {
		// Lookup and creation share one lock, so two threads never build separate Amps for the
		// same Speaker.
		synchronized (SPEAKER_LOCK) {
			Amp amp = speakerMap.get(speaker);

			if (amp == null) {
				Class<?> clazz = speaker.getClass();
				// Lookup uses the exact class, so a subclass of a registered type does not match
				// and gets the Speaker fallback.
				CushionEntry entry = cushionTypes.get(clazz);

				// Fall back on the vanilla loading scheme registered for Speaker
				// if there is no entry for this speaker's class.
				if (entry == null) {
					entry = cushionTypes.get(Speaker.class);
				}

				amp = entry.mechanism.wrap(speaker);
				// Held in a WeakHashMap, so the entry is dropped once the Speaker is no longer
				// referenced elsewhere.
				speakerMap.put(speaker, amp);
			}

			return amp;
		}
	}
}
