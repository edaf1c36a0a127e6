/*
 * Shows an image that is fetched again and again while the view is attached. Attaching starts a
 * chain of posted UpdateRunnable runs: the first has no delay, and each later one runs
 * TYPICAL_DELAY ms after the previous. Every run asks the loader for the image and posts the next
 * run. A loaded bitmap arrives through consume, is swapped into bitmapRef, and the bitmap it
 * replaces is recycled. draw paints the current bitmap at the top-left corner.
 */
package com.mellatra.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.priviza.android.function.PostExecuteConsumer;
import com.priviza.android.image.ContextSpeaker;
import com.priviza.android.image.ImageGetter;
import com.priviza.android.image.Noise;

import java.util.concurrent.atomic.AtomicReference;

public final class ShackCam extends View {

	public static final long INITIAL_DELAY = 0;
	public static final long TYPICAL_DELAY = 3000;

	public final AtomicReference<Bitmap> bitmapRef = new AtomicReference<>();
	public final ImageGetter imageLoader;

	public boolean attached;

	/**
	 * Starts at zero so the first fetch is immediate; poll raises it to TYPICAL_DELAY after each
	 * post, and detach resets it.
	 */
	public long delay = INITIAL_DELAY;
	public UpdateRunnable runnable = new UpdateRunnable();

	public ShackCam(Context context, AttributeSet attrs) {
		super(context, attrs);

		imageLoader = new ImageGetter(Noise.soften(new ContextSpeaker(getContext(), false)));
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		Bitmap bitmap = bitmapRef.get();

		// The isRecycled check skips a bitmap that consume recycled after draw had already read
		// it.
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		attached = true;
		poll();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// The pending poll is dropped, so a reattach starts a single new chain.
		removeCallbacks(runnable);
		delay = INITIAL_DELAY;
		attached = false;
	}

	public void poll() {
		postDelayed(runnable, delay);
		delay = TYPICAL_DELAY;
	}

	public final class UpdateRunnable implements Runnable, PostExecuteConsumer<Bitmap> {

		private UpdateRunnable() {}

		@Override
		public void run() {
			// Stops a run that fires after detach from starting a fetch or posting another run.
			if (attached) {
				// Timestamp query parameter keeps each request from being served from cache
				String url = "https://cdn.camera-host.example/camera.jpg?z=" + System.currentTimeMillis();
				imageLoader.loader.loadImageInto(url, this);
				// The next run is posted without waiting for this load to finish, so requests go
				// out on a fixed interval.
				poll();
			}
		}

		@Override
		public void consume(Bitmap result) {
			// A null result leaves the current bitmap on screen; getAndSet makes sure each
			// replaced bitmap is recycled only once.
			if (result != null) {
				Bitmap oldBitmap = bitmapRef.getAndSet(result);

				if (oldBitmap != null) {
					oldBitmap.recycle();
				}

				invalidate();
			}
		}
	}

}
