/*
 * DeviceRegister implementation; when it is configured, sendRegistrationIfPossible catches and
 * logs any exception from registerDevice.
 */
package com.priviza.android.notification;

import android.content.Context;

public class DeviceRegistrationGroup implements DeviceRegister {

    @Override
    public void registerDevice(Context context, String refreshedToken) {
        // todo: implement
        throw new NullPointerException();
    }
}
