/*
 * Registers a device's push token by handing it to the Facebook app events logger; the context
 * argument is not used.
 */
package com.mellatra.android.notification;

import android.content.Context;

import com.priviza.android.notification.DeviceRegister;
import com.facebook.appevents.AppEventsLogger;

public class FacebookDeviceRegistration implements DeviceRegister {
	@Override
	public void registerDevice(Context context, String token) {
		AppEventsLogger.setPushNotificationsRegistrationId(token);
	}
}
