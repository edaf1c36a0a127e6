package com.mellatra.android.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.Event;
import com.priviza.android.action.SimpleActionWithAnalytics;
import com.priviza.android.script.VariableUtil;
import com.priviza.android.util.Alias;
import com.priviza.android.util.StringUtil;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base intent action built from a URI: the authority names either an intent action or an
 * activity class, and the query parameters are captured as generic extra values.
 */
public class UriBasedIntentAction extends SimpleActionWithAnalytics {

    public static final String TAG = "UriBasedIntentAction";

    public Intent intent = new Intent();
    /**
     * Starts as the shared empty Bundle, so onDataAvailable sees no keys until onCreate stores a
     * non-empty one.
     */
    public Bundle bundle = Bundle.EMPTY;
    public String chooserTitle;
    /**
     * -1 means start without waiting for a result. onCreate replaces it only with an all-digit
     * request_code.
     */
    public int requestCode = -1;

    /**
     * Adds extras to the intent based on params.  You should take care to comply with
     * android.intent.extra... keys for these to work properly, though this is not explicitly
     * enforced here.
     *
     * @param intent the intent to affect
     * @param params the params to set
     */
    public static void attachExtrasFromParams(Intent intent, Map<String, String> params) {
        // "true" or "false" in any case becomes a boolean extra; any other value is URI-decoded
        // and stored as a string. Null values are logged and skipped.
        for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
            String key = stringStringEntry.getKey();
            String value = stringStringEntry.getValue();
            if (null != value) {
                if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
                    intent.putExtra(key, Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, Uri.decode(value));
                }
            } else {
                Log.w(TAG, "attachExtrasFromParams: no value in params for key " + key);
            }
        }

    }

    /**
     * Extracts the param map from the URI, keeping the most recent value of each parameter.
     *
     * @param u URI to examine
     * @return all the param mappings.
     */
    public static Map<String, String> extractQueryParameters(Uri u) {
        // When a parameter repeats, as in ?a=1&a=2, the map keeps a=2.
        return (ViewGroupUtilsApi14.getMostRecentValuesOfQueryParameters(u));
    }

    @Override
    public void doAction(Event event) {
        Context context = event.getContext();
        PackageManager packageManager = context.getPackageManager();
        // One match starts directly, several go through a chooser, and none shows a snackbar, but
        // only if the event's view is visible.
        List<ResolveInfo> listActivities = packageManager.queryIntentActivities(intent, 0);
        if (listActivities.size() == 1) {
            boolean started = false;
            // Falls back to a plain start when there is no host activity to receive the result.
            if (-1 != requestCode) {
                Activity host = event.getActivity();
                if (null != host) {
                    host.startActivityForResult(intent, requestCode);
                    started = true;
                }
            }
            if (!started) {
                context.startActivity(intent);
            }
        } else {
            if (listActivities.size() > 0) {
                context.startActivity(Intent.createChooser(intent, chooserTitle));
            } else if (event.isVisible()) {
                Snackbar.make(event.getView(),
                              com.mellatra.android.R.string.error_no_resolving_activities,
                              Snackbar.LENGTH_LONG)
                        .show();
            }
        }
    }

    @Override
    public void doInitialize(Context context, String uri, List<Alias> aliases) {
        Uri u = Uri.parse(uri);
        // The authority picks the target. "android.intent.action.SEND" ends in the all-caps
        // "SEND", so it becomes the action. "a.b.Foo" ends in a mixed-case segment, so it is
        // looked up as a class.
        String action = u.getAuthority();
        if (StringUtil.isUsable(action)) {
            Class<?> klass = null;
            String[] parts = action.split("\\.");
            if (parts.length > 0) {
                String lastPart = parts[parts.length - 1];
                // Upper-case last segments are intent actions; anything else names a class.
                if (!lastPart.equals(lastPart.toUpperCase(Locale.ROOT))) {
                    klass = ViewGroupUtilsApi14.getClassForName(action);
                }
            }
            // If no class results, the authority is used as the intent action.
            if (null != klass) {
                intent = new Intent(context, klass);
            } else {
                intent.setAction(action);
            }

            // Defaults the MIME type to text/plain unless a type is already set.
            if (!StringUtil.isUsable(intent.getType())) {
                intent.setType("text/plain");
            }
        }
        // Query extras are attached even when the authority was unusable.
        Map<String, String> params = extractQueryParameters(u);
        attachExtrasFromParams(intent, params);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // A null or empty bundle keeps every default.
        if (null != bundle && !bundle.isEmpty()) {
            this.bundle = bundle;
            chooserTitle = bundle.getString("chooser-title");
            String type = bundle.getString("type");
            String code = bundle.getString("request_code");
            // isDigitsOnly rejects signs, so negative codes never apply. A digit string beyond int
            // range makes parseInt throw NumberFormatException.
            if (StringUtil.isUsable(code) && TextUtils.isDigitsOnly(code)) {
                requestCode = Integer.parseInt(code);
            }
            if (!TextUtils.isEmpty(type)) {
                intent.setType(type);
            }
        }
    }

    @Override
    public void onDataAvailable(Cursor... datas) {
        // Only keys starting with android.intent.extra are used. Each is filled in from the
        // cursors and overwrites any extra with the same key set from the URI.
        for (String key : bundle.keySet()) {
            if (key.startsWith("android.intent.extra")) {
                String s = bundle.getString(key);
                String text = VariableUtil.replaceInString(s, datas);
                intent.putExtra(key, text);
            }
        }
    }
}
