/*
 * Hands the current Firebase instance-ID token to the NotificationCenter's DeviceRegister, trying
 * once per process until the token is refreshed. sendRegistrationIfPossible does the work and then
 * sets the static sTokenSentThisSession flag. sendRegistrationIfPossibleAsync runs the same call
 * on AsyncTask's thread pool, and onTokenRefresh clears the flag and sends again.
 */
package com.priviza.android.notification;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.priviza.android.content.AsyncTaskFactory;
import com.priviza.android.logging.Logger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * A custom InstanceIdService to provide an easy API for responding to refreshed Instance IDs.
 *
 * To use this Service, simply add it to your AndroidManifest.xml
 *
 * <pre>
 * &lt;service android:name="com.priviza.android.notification.CircuitryInstanceIdService"&gt;
 *     &lt;intent-filter&gt;
 *         &lt;action android:name="com.google.firebase.INSTANCE_ID_EVENT"/&gt;
 *     &lt;/intent-filter&gt;
 * &lt;/service&gt;
 * </pre>
 *
 */
public class CircuitryInstanceIdService extends FirebaseInstanceIdService {

    /**
     * Set after any attempt with a non-empty token, even when there is no center or register or
     * registration throws, so nothing is retried until onTokenRefresh clears it.
     */
    public static boolean sTokenSentThisSession;

    public static synchronized void sendRegistrationIfPossible(Context context) {
        if (!sTokenSentThisSession) {
            String token = FirebaseInstanceId.getInstance().getToken();
            // A null or empty token leaves the flag unset, so a later call tries again.
            if (!TextUtils.isEmpty(token)) {
                NotificationCenter notificationCenter = NotificationCenter.getInstance(context);
                if (notificationCenter != null) {
                    DeviceRegister deviceRegister = notificationCenter.register;
                    if (deviceRegister != null) {
                        try {
                            deviceRegister.registerDevice(context, token);
                        } catch (Exception e) {
                            Logger.getGlobal().log("Device registration unsuccessful: ", e);
                        }
                    }
                }
                sTokenSentThisSession = true;
            }
        }
    }

    public static void sendRegistrationIfPossibleAsync(Context context) {
        // Only the application context reaches the background task, so an Activity passed in is
        // not held by it.
        final Context applicationContext = context.getApplicationContext();
        AsyncTaskFactory.newTask(
                () -> sendRegistrationIfPossible(applicationContext)
        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onTokenRefresh() {
        // Locks the same class object as the static synchronized method, so clearing and resending
        // cannot interleave with another send.
        synchronized (CircuitryInstanceIdService.class) {
            sTokenSentThisSession = false;
            sendRegistrationIfPossible(getApplicationContext());
        }
    }
}
