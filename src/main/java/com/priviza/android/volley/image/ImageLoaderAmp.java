package com.priviza.android.volley.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.priviza.android.function.PostExecuteConsumer;
import com.priviza.android.image.Amp;

/**
 * Volley image loader implementation of the Amp.
 */
public class ImageLoaderAmp implements Amp {
	public final Context context;
	public final boolean local;

	public ImageLoaderAmp(Context context, boolean local){
		this.context = context;
		this.local = local;
	}

	@Override
	public void loadImageInto(String imageUrl, @NonNull final PostExecuteConsumer<Bitmap> target){
		// Local loads get a new loader with its own cache on every call, so nothing is reused
		// between calls; network loads share one loader.
		ImageLoader imageLoader = this.local ? ImageLoaderFactory.createLocalLoader(context) : ImageLoaderFactory.createLoader(context);
		// Passing a max width and height of 0 makes Volley decode the image at full size.
		imageLoader.get(imageUrl, new ImageLoader.ImageListener(){
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean immediate){
				// Volley may call this first with immediate true and a null bitmap before the real
				// one; that call is skipped so the target is not handed null.
				if (immediate && response.getBitmap() == null) {
					return;
				}
				target.consume(response.getBitmap());
			}

			@Override
			public void onErrorResponse(VolleyError error){

			}
		},0, 0, ImageView.ScaleType.CENTER_INSIDE);
	}
}
