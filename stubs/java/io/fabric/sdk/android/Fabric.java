// Stand-in for Fabric (io.fabric.sdk.android), which no package registry serves: attaches kits to
// the application and hands them out by type.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Fabric {

    private static final Map<Class<? extends Kit>, Kit> kits = new LinkedHashMap<>();
    private static Fabric singleton;

    private Fabric() {
    }

    /** Attaches each kit to the application; a later kit of the same type replaces the earlier one. */
    public static synchronized Fabric with(Context context, Kit... kitsToAttach) {
        for (Kit kit : kitsToAttach) {
            kit.attach(context);
            kits.put(kit.getClass(), kit);
        }
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }

    public static synchronized boolean isInitialized() {
        return singleton != null;
    }

    /** The attached kit of the given type, or null when Fabric.with did not attach one. */
    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        return type.cast(kits.get(type));
    }
}
