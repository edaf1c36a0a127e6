/*
 * Keeps recently fetched bitmaps in memory, keyed by URL, for Volley's ImageLoader.
 */
package com.priviza.android.volley;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class SimpleImageCache implements ImageLoader.ImageCache {
  public LruCache<String, Bitmap> cache;

  public SimpleImageCache() {
    super();
    // Without a sizeOf override, LruCache counts entries, so at most 10 bitmaps are kept whatever
    // their byte size.
    cache = new LruCache<>(10);
  }

  @Override
  public Bitmap getBitmap(String url) {
    return cache.get(url);
  }

  @Override
  public void putBitmap(String url, Bitmap bitmap) {
    cache.put(url, bitmap);
  }
}
