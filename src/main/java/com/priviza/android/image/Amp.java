package com.priviza.android.image;

import android.graphics.Bitmap;

import com.priviza.android.function.PostExecuteConsumer;

/**
 * Loads the image at a url and hands the bitmap to a consumer.
 */
public interface Amp {
    void loadImageInto(String url, PostExecuteConsumer<Bitmap> target);
}
