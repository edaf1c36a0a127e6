/*
 * Holds one process-wide ImageBinder, a DefaultImageBinder until register replaces it; the
 * volatile field makes a replacement visible to every thread.
 */
package com.priviza.android.bind;

import com.priviza.android.image.DefaultImageBinder;
import com.priviza.android.image.ImageBinder;

/**
 * Singleton registrar for a global ImageBinder.
 */
@SuppressWarnings("unused")
public final class ImageBinderRegistrar {

    public static volatile ImageBinder globalBinder = new DefaultImageBinder();

    /**
     * Registers a new global binder.
     */
    public static synchronized void register(ImageBinder binder) {
        ImageBinderRegistrar.globalBinder = binder;
    }

    public static synchronized ImageBinder getGlobalBinder() {
        return globalBinder;
    }
}
