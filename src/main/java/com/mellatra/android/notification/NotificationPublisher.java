/*
 * Builds and posts an order-ready notification when a broadcast arrives.
 * createOrderIsReadyPendingIntent wraps a broadcast back to this receiver with the order-ready
 * flag set. onReceive reads that flag to pick the message text, makes sure the order channel
 * exists on Android O and later, and fills a NotificationCompat builder. It then passes the
 * builder to ChannelAwarePushHandler for dispatch. The constructor creates the channel object once
 * per receiver instance, and ensureChannel uses it.
 */
package com.mellatra.android.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Parcelable;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.priviza.android.notification.PushModel;
import com.mellatra.android.R;
import com.mellatra.android.util.LinkUtil;

import java.util.HashMap;

public class NotificationPublisher extends BroadcastReceiver {
    /**
     * ensureChannel registers the channel under this ID and the builder posts to it, so the two
     * must stay equal.
     */
    public static final String CHANNEL_FOR_ORDER_ALERT = "order_alert";
    /**
     * Intent extra key for the boolean order-ready flag; onReceive also passes it as the first
     * PushModel argument.
     */
    public static final String KEY_IS_ORDER_READY = "order now ready";

    /**
     * Holds a NotificationChannel on API 26 and up and stays null below; because it is typed as
     * Parcelable, ensureChannel reaches it through an instanceof check.
     */
    public Parcelable orderChannel;

    public NotificationPublisher() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            orderChannel = new NotificationChannel(
                    CHANNEL_FOR_ORDER_ALERT,
                    "Order Information",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
        }
    }

    public static PendingIntent createOrderIsReadyPendingIntent(Context context) {
        Intent intent = new Intent(context, NotificationPublisher.class);
        intent.putExtra(KEY_IS_ORDER_READY, true);
        // With request code 0 and FLAG_CANCEL_CURRENT, each call cancels any earlier matching
        // pending intent and returns a new one; FLAG_IMMUTABLE stops senders from changing its
        // extras.
        return PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }

    public void ensureChannel(Context context, int accentColor, final String pushChannelId) {
        // instanceof is false for null, so below API 26 the method returns before asking for any
        // system service.
        if (!(orderChannel instanceof NotificationChannel))
            return; // Not supported on this OS version

        NotificationManager notificationManager =
                context.getSystemService(NotificationManager.class);
        if (notificationManager == null)
            return; // Something failed

        // A channel is only created when none exists under the given ID, so the light color is
        // applied on first creation and later calls leave an existing channel unchanged.
        NotificationChannel oloChannel =
                notificationManager.getNotificationChannel(pushChannelId);
                 if (oloChannel == null) {
                    NotificationChannel notificationChannel = (NotificationChannel)orderChannel;
                    notificationChannel.setLightColor(accentColor);
                    notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The large icon stays null when the launcher drawable is not a BitmapDrawable, for
        // example an adaptive icon.
        Bitmap iconBitmap = null;
        Drawable appIcon = ContextCompat.getDrawable(context, R.mipmap.ic_launcher);
        if (appIcon instanceof BitmapDrawable) {
            iconBitmap = ((BitmapDrawable)appIcon).getBitmap();
        }

        boolean isOrderReady = intent.getBooleanExtra(KEY_IS_ORDER_READY, false);
        // Without the flag the notification body is empty; intents from
        // createOrderIsReadyPendingIntent always carry true.
        String message = isOrderReady ?
                context.getString(R.string.notification_message) :
                "";
        int accentColor = Color.GREEN;  // The most boring default

        // Below API 26 the color stays green and no channel is created, since channels do not
        // exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            accentColor = context.getColor(R.color.colorAccent);
            ensureChannel(context, accentColor, CHANNEL_FOR_ORDER_ALERT);
        }

        // Setup the notification fields
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_FOR_ORDER_ALERT);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(message);

        // Make it go away on touch
        builder.setAutoCancel(true);

        // Burger as the small icon, the app icon as the large one
        builder.setSmallIcon(R.drawable.ic_burger_notification);
        builder.setLargeIcon(iconBitmap);

        // Set the accent color
        builder.setColor(accentColor);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(message);
        builder.setStyle(style);

        // Set notification sound
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // ChannelAwarePushHandler replaces the big-text style set above with one built from this
        // payload's message.
        PushModel payload = new PushModel(KEY_IS_ORDER_READY, new HashMap<String, String>());
        // Tapping the notification opens the home intent, with an extra asking for a new session
        // to be forced.
        Intent notificationResponseIntent = LinkUtil.getHomeIntent(context);

        notificationResponseIntent.putExtra("branch_force_new_session", true);

        new ChannelAwarePushHandler().dispatchNotification(context, payload, builder, notificationResponseIntent);
    }
}
