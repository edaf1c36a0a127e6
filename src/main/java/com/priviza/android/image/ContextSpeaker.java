/*
 * A Speaker that carries an Android Context and a local flag, both fixed at construction.
 */
package com.priviza.android.image;

import android.content.Context;

public class ContextSpeaker implements Speaker {

	public final Context context;

	public final boolean isLocal;

	public ContextSpeaker(Context context, boolean isLocal) {
		this.context = context;
		this.isLocal = isLocal;
	}
}
