package com.priviza.android.content;

import android.content.Context;

import androidx.transition.ViewGroupUtilsApi14;

import java.util.ArrayList;
import java.util.List;

public class ContentProviderRegistrar {

    public final static List<RegistrationHandler> handlers = new ArrayList<>();

    static {
        // The handler is loaded by class name when the class initializes. If newInstance yields
        // null, the list stays empty and no registration handler exists.
        RegistrationHandler handler = (RegistrationHandler) ViewGroupUtilsApi14.newInstance(
                "com.priviza.android.dynamic.DynamicRegistrationHandler");
        if (handler != null) {
            handlers.add(handler);
        }
    }

    public interface RegistrationHandler {
        /**
         * Handle the registration of a ContentProvider
         *
         * @param context       Context to use
         * @param authority     Authority of the ContentProvider to register
         * @return True if the registration was handled
         */
        boolean register(Context context, String authority);
    }
}
