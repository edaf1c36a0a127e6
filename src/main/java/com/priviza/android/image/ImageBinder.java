/*
 * Binds an image into an ImageView from a string source or a resource id.
 */
package com.priviza.android.image;

import android.widget.ImageView;

public interface ImageBinder {
	void onBind(ImageView target, String src);
	void onBind(ImageView target, int srcResId);
}
