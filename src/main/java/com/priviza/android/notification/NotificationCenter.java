/*
 * Lazily builds the single NotificationCenter from the XML resource whose ID is stored in
 * application meta-data under the package name plus ".notification", and registers an
 * ActiveActivityLifecycleCallbacks on the Application. Every failure is printed and swallowed, so
 * getInstance then returns null and the next call tries again.
 */
package com.priviza.android.notification;

import android.app.Application;
import android.content.Context;

import com.priviza.android.lifecycle.ActiveActivityLifecycleCallbacks;
import com.priviza.android.util.AppUtil;

import java.util.Map;

public class NotificationCenter {

    public static NotificationCenter sInstance;

    /**
     * Keyed by the element name of each payload-identifiers child; handleMessage looks up
     * "subject" and "icon".
     */
    public Map<String, PayloadIdentifier> payloadIdentifiers;
    public LinkResolver linkResolver;
    public DeviceRegister register;

    public static synchronized NotificationCenter getInstance(Context context) {
        if (sInstance == null) {
            try {
                String packageName = context.getPackageName();
                // getInt yields 0 for a missing key; a null metaData Bundle throws, and the catch
                // below handles it.
                int resourceId = AppUtil.getApplicationInfo(context).metaData
                        .getInt(packageName + ".notification");
                sInstance = (NotificationCenter) new NotificationParser()
                        .parse(context, resourceId);

                final ActiveActivityLifecycleCallbacks lifecycleCallbacks =
                        new ActiveActivityLifecycleCallbacks();
                ((Application) context.getApplicationContext())
                        .registerActivityLifecycleCallbacks(lifecycleCallbacks);

                if (sInstance == null) {
                    // reported by the catch below
                    throw new NullPointerException();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return sInstance;
    }
}
