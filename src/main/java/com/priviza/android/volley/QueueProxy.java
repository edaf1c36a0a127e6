/*
 * Lazily builds one process-wide Volley RequestQueue backed by a disk cache and a HurlStack
 * network.
 */
package com.priviza.android.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public final class QueueProxy {
  public static volatile RequestQueue	requestQueue;
  public static final Object		CREATION_LOCK = new Object();

  /**
   * Double-checked locking: the volatile field lets later callers skip the lock, and the second
   * null check under the lock stops two threads from each creating a queue. The context is used
   * only on the first creation.
   */
  public static RequestQueue getRequestQueue(final Context context) {
    if(requestQueue == null) {
      synchronized(CREATION_LOCK) {
        if(requestQueue == null) {
          requestQueue = newRequestQueue(context);
        }
      }
    }

    return requestQueue;
  }

  public static RequestQueue newRequestQueue(final Context context) {
    File cacheDir = new File(context.getCacheDir(), "volley");

    BasicNetwork network = new BasicNetwork(new HurlStack());

    // The cache lives in a volley folder under the app cache directory and holds up to 50 * 1024 *
    // 1024 = 52,428,800 bytes; start() launches the dispatch threads that run added requests.
    RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir, 50 * 1024 * 1024), network);
    queue.start();
    return queue;
  }
}
