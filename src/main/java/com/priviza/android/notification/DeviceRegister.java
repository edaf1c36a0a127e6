package com.priviza.android.notification;

import android.content.Context;

/**
 * Registers the device's push token with a server (or another service).
 */
public interface DeviceRegister {
    void registerDevice(Context context, String token);
}
