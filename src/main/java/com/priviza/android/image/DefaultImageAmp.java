package com.priviza.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.priviza.android.content.AsyncTaskFactory;
import com.priviza.android.function.PostExecuteConsumer;
import com.priviza.android.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Default loader for {@link ImageView}.
 */
public final class DefaultImageAmp implements Amp {

	@Override
	public void loadImageInto(String path, PostExecuteConsumer<Bitmap> piece) {
		// Loads for any consumer, such as an ImageView's setImageBitmap; a null consumer gets
		// nothing and no task is started.
		if (piece != null) {
			AsyncTaskFactory.newTask(() -> {
				Bitmap bitmap = null;

				try (InputStream stream = new URL(path).openStream()) {
					bitmap = BitmapFactory.decodeStream(stream);
				} catch (IOException e) {
					// On a read failure the error is logged and a null bitmap is still handed to
					// the consumer.
					Logger.getGlobal().log(e);
				}

				return bitmap;
			}, piece).execute();
		}
	}
}
