/*
 * Formats a push notification with a big-text style built from the payload's message, then hands
 * it to the inherited dispatch only when the app is not running as an instant app.
 */
package com.mellatra.android.notification;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.priviza.android.notification.PushHandlerImpl;
import com.priviza.android.notification.PushModel;
import com.google.android.instantapps.InstantApps;

public class ChannelAwarePushHandler extends PushHandlerImpl {
    @Override
    public void dispatchNotification(Context context, PushModel payload, NotificationCompat.Builder builder, Intent intent) {
        // The style is set on the caller's builder before the instant-app check, so the builder is
        // changed even when nothing is dispatched.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(payload.getMessage());
        builder.setStyle(style);

        // Skip dispatching when running as an instant app
        if (!InstantApps.isInstantApp(context)) {
            super.dispatchNotification(context, payload, builder, intent);
        }
    }
}
