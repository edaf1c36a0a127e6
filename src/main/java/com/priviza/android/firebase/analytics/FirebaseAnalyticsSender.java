/*
 * Forwards app analytics to Firebase Analytics. onCreate stores the FirebaseAnalytics instance in
 * the shared field and records accessibility state as user properties. Both send methods then
 * report screens and events through that field, so onCreate must run before either of them. Event
 * data arrives as ContentValues and toBundle converts it: each key is renamed through the event
 * and its dots become underscores. The keys "value", "price" and "tax" are stored as doubles and
 * every other key as a string.
 */
package com.priviza.android.firebase.analytics;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.analytics.AnalyticsEvent;
import com.priviza.android.analytics.AnalyticsSender;
import com.priviza.android.analytics.Screen;
import com.priviza.android.view.AccessibilityGateway;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FirebaseAnalyticsSender implements AnalyticsSender {
    public FirebaseAnalytics analytics;

    /**
     * Sets two user properties. One says whether accessibility is enabled. The other, filled only
     * when it is enabled, describes each enabled service by the hash code of its id and its
     * feedback types in readable form. One service yields a string like "SI: id=<hash>,
     * f=<feedback>; ", and a disabled manager yields an empty string.
     */
    public void addAccessibilityProperties(Context context) {
        // check the AccessibilityManager if supported
        final AccessibilityManager systemService =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        // When the accessibility service is unavailable, no property is set.
        if (systemService != null) {
            if (AccessibilityGateway.instance == null) {
                AccessibilityGateway.instance = new AccessibilityGateway();
            }

            final Map<String, String> accessibilityProps = new HashMap<>();
            accessibilityProps.put("accessibility_enabled", Boolean.toString(systemService.isEnabled()));

            final StringBuilder builder = new StringBuilder();
            if (systemService.isEnabled()) {
                for (AccessibilityServiceInfo info : systemService.getEnabledAccessibilityServiceList(
                        AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) {
                    builder
                            .append("SI: id=")
                            .append(info.getId().hashCode())
                            .append(", f=")
                            .append(AccessibilityServiceInfo.feedbackTypeToString(info.feedbackType));
                    builder.append(';');
                    builder.append(' ');
                }
            }
            accessibilityProps.put("accessibility_services", builder.toString());

            // Properties are sent in HashMap iteration order, which is unspecified.
            for (Map.Entry<String, String> entry : accessibilityProps.entrySet()) {
                analytics.setUserProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        analytics = FirebaseAnalytics.getInstance(context);

        // Any failure while reading accessibility state is swallowed, so setup still completes;
        // the analytics field is already assigned at this point.
        try {
            addAccessibilityProperties(context);
        } catch (Throwable ignore) {
            // save bugs in other subsystems from impairing this, if possible
        }
    }

    @Override
    public void send(Activity activity, Screen screen) {
        if (activity != null) {
            // The screen report is posted to the UI thread; with a null activity the screen is not
            // reported at all.
            activity.runOnUiThread(
                    () -> analytics.setCurrentScreen(activity, screen.name, null)
            );
        }
    }
    @Override
    public void send(AnalyticsEvent event, ContentValues values) {
        // Events without a usable id are dropped rather than logged under an empty name.
        if (!TextUtils.isEmpty(event.getUsableId())) {
            analytics.logEvent(
                    event.getUsableId(),
                    toBundle(event, values)
            );
        }
    }
    /**
     * Entries with a null key or value are skipped, so an empty ContentValues gives an empty
     * Bundle.
     */
    public static Bundle toBundle(AnalyticsEvent event, ContentValues values) {
        Bundle result = new Bundle();
        Set<String> presentKeys = values.keySet();
        for (String key : presentKeys) {
            String to = event.to(key);
            Object value = values.get(key);
            if (key != null && value != null) {
                putValue(result, escape(to), value);
            }
        }
        return result;
    }

    /**
     * For example "item.count" becomes "item_count".
     */
    public static String escape(String s) {
        // dots are not accepted in names
        return s.replace('.', '_');
    }

    /**
     * The double check runs on the renamed, escaped key. A value "12.5" under "price" is stored
     * with putDouble as 12.5. When conversion gives NaN, the key is left out instead of being
     * stored as a string.
     */
    public static void putValue(Bundle result, String key, Object value) {
        if (onlyAcceptsDoubles(key)) {
            Double number = ViewGroupUtilsApi14.asDouble(value.toString());

            if (!Double.isNaN(number)) {
                result.putDouble(key, number);
            }
        } else {
            result.putString(key, value.toString());
        }
    }


    public static boolean onlyAcceptsDoubles(String key) {
        return "value".equals(key) || "price".equals(key) || "tax".equals(key);
    }
}
