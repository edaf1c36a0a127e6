/*
 * Builds Volley image loaders: one shared network loader, created lazily, whose requests ask the
 * static ImageRequestModifier for headers and params and pass it each network response, plus a new
 * local loader on every call. registerAmp registers a cushion in Noise that turns a ContextSpeaker
 * into an ImageLoaderAmp, and that amp uses one of these two loaders. NetImageRequest carries the
 * modifier into each request the shared loader makes.
 */
package com.priviza.android.volley.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.priviza.android.image.ContextSpeaker;
import com.priviza.android.image.Cushion;
import com.priviza.android.image.CushionEntry;
import com.priviza.android.image.Noise;
import com.priviza.android.image.Speaker;
import com.priviza.android.volley.QueueProxy;
import com.priviza.android.volley.SimpleImageCache;

import java.util.Collections;
import java.util.Map;

/**
 * Factory for the Volley image loaders.
 */
public class ImageLoaderFactory {
	/**
	 * Modifier applied to the requests made by the shared network loader.
	 */
	public static ImageRequestModifier requestModifier = new ImageRequestModifier(){
		// The default modifier passes headers and params through unchanged and ignores responses;
		// reassigning this field changes every shared-loader request built after that.
		@Override
		public Map<String, String> onUpdateHeaders(Map<String, String> headers){
			return headers;
		}

		@Override
		public Map<String, String> onUpdateParams(Map<String, String> params){
			return params;
		}

		@Override
		public void onNetworkResponse(NetworkResponse response){

		}
	};

	/**
	 * Always returns the same loader once it exists; the new factory instance only serves to reach
	 * getInstance.
	 */
	public static ImageLoader createLoader(Context context){
		return new ImageLoaderFactory().getInstance(context, requestModifier);
	}

	public static void registerAmp(){
		// Only ContextSpeaker is handled; any other speaker type throws IllegalStateException, so
		// callers must pass a ContextSpeaker.
		Cushion cushion = amp -> {
			if(amp instanceof ContextSpeaker){
				final ContextSpeaker contextSpeaker = (ContextSpeaker) amp;
				return new ImageLoaderAmp(contextSpeaker.context, contextSpeaker.isLocal);
			}
			throw new IllegalStateException("Speakers like \"" + amp.getClass().getName() + "\" are not supported at this time.");
		};
		// The cushion is stored under Speaker.class, so lookups by that key in Noise get this
		// Volley-backed amp.
		Noise.cushionTypes.put(Speaker.class, new CushionEntry<>(Speaker.class, cushion));
	}

	/**
	 * Shared network loader, created once.
	 */
	public static ImageLoader loader;

	/**
	 * Builds the loader only while the static field is null; later calls return it unchanged
	 * whatever context they pass, so the first context's request queue is the one kept.
	 */
	private ImageLoader getInstance(Context context, ImageRequestModifier requestModifier){
		if(loader == null){
			ImageLoaderFactory.requestModifier = requestModifier;
			// makeImageRequest is overridden so that every request is a NetImageRequest decoded as
			// RGB_565; on success, onGetImageSuccess caches the bitmap under cacheKey and delivers
			// it to the waiting listeners.
			loader = new ImageLoader(QueueProxy.getRequestQueue(context), new SimpleImageCache()){
				@Override
				public Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, final String cacheKey){
					return new NetImageRequest(
						requestUrl,
						new Response.Listener<Bitmap>(){
							@Override
							public void onResponse(final Bitmap response){
								onGetImageSuccess(cacheKey, response);
							}
						},
						maxWidth, maxHeight,
						scaleType, Bitmap.Config.RGB_565,
						new Response.ErrorListener(){
							@Override
							public void onErrorResponse(VolleyError error){
								// The loader drops the batch for this key first, so a later get
								// for the same key starts a fresh request, and then gives the
								// error to every request of the batch.
								onGetImageError(cacheKey, error);
							}
						},
						ImageLoaderFactory.requestModifier
					){
						// Reads the static field when the response is parsed, so the modifier
						// current at that time sees the raw response before the bitmap is decoded.
						@Override
						public Response<Bitmap> parseNetworkResponse(NetworkResponse response){
							ImageLoaderFactory.requestModifier.onNetworkResponse(response);
							return super.parseNetworkResponse(response);
						}
					};
				}
			};
		}


		return loader;
	}

	/**
	 * Each call makes a new loader with its own new cache, so nothing is cached between calls, and
	 * its requests use Volley's default ImageRequest with no modifier.
	 */
	public static ImageLoader createLocalLoader(Context context){
		return new ImageLoader(QueueProxy.getRequestQueue(context), new SimpleImageCache());
	}

	public interface ImageRequestModifier {
		/**
		 * Update the headers for a request.
		 */
		Map<String,String> onUpdateHeaders(Map<String,String> headers);

		/**
		 * For post params.
		 */
		Map<String,String> onUpdateParams(Map<String,String> params);

		/**
		 * For getting the network response and writing any relevant data.
		 */
		void onNetworkResponse(NetworkResponse response);
	}


	public static class NetImageRequest extends ImageRequest {

		public ImageRequestModifier modifier;

		public NetImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config decodeConfig, Response.ErrorListener errorListener, ImageRequestModifier modifier){
			super(url, listener, maxWidth, maxHeight, scaleType, decodeConfig, errorListener);
			this.modifier = modifier;
		}

		@Override
		public Map<String,String> getHeaders() throws AuthFailureError {
			// Headers start from Collections.emptyMap, which is immutable, so a modifier must
			// return a new map rather than put entries into the one it receives.
			return modifier.onUpdateHeaders(Collections.<String, String>emptyMap());
		}

		@Override
		public Map<String,String> getParams() throws AuthFailureError {
			// The modifier receives null here; the default modifier returns that null unchanged.
			return modifier.onUpdateParams(null);
		}
	}
}
