/*
 * Puts an image into an ImageView, either from a URL or from a resource. A NetworkImageView gets
 * the shared Volley loader. Any other view gets only URLs starting with "http", loaded through
 * Noise with a non-local ContextSpeaker; other URLs are ignored.
 */
package com.priviza.android.volley.image;

import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.priviza.android.image.ContextSpeaker;
import com.priviza.android.image.ImageBinder;
import com.priviza.android.image.Noise;

/**
 * Volley network image binder.
 */
public class NetworkImageBinder implements ImageBinder {
	@Override
	public void onBind(ImageView imageView, String imageUrl){
		if(imageView instanceof NetworkImageView){
			NetworkImageView netImageView = (NetworkImageView) imageView;
			ImageLoader imageLoader = ImageLoaderFactory.createLoader(netImageView.getContext());

			netImageView.setImageUrl(imageUrl,imageLoader);
		} else if(imageUrl != null && imageUrl.startsWith("http")){
			ContextSpeaker speaker = new ContextSpeaker(imageView.getContext(), false);
			// The loaded bitmap goes straight to setImageBitmap; no error is reported to the view.
			Noise.soften(speaker).loadImageInto(imageUrl, imageView::setImageBitmap);
		}
	}

	@Override
	public void onBind(ImageView imageView, int resId){
		// Shown at once; for a NetworkImageView it also becomes the default image Volley shows
		// while a URL loads.
		imageView.setImageResource(resId);

		if(imageView instanceof NetworkImageView){
			((NetworkImageView) imageView).setDefaultImageResId(resId);
		}
	}
}
