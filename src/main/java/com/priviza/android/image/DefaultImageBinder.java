/*
 * Binds images into an ImageView: a string source is loaded over the network only when it starts
 * with "http", and a resource id is set directly.
 */
package com.priviza.android.image;

import android.widget.ImageView;

public class DefaultImageBinder implements ImageBinder {
	@Override
	public void onBind(ImageView target, String src) {
		if (src != null) {
			// Null sources and other strings leave the view untouched.
			if (src.startsWith("http")) {
				final Amp loader = Noise.soften(new ContextSpeaker(target.getContext(), false));
				loader.loadImageInto(src, target::setImageBitmap);
			}
		}
	}

	@Override
	public void onBind(ImageView target, int srcResId) {
		target.setImageResource(srcResId);
	}
}
