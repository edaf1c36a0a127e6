/*
 * Launches a chooser for an implicit intent. Its action is the authority of the path given to
 * doInitialize, and its MIME type and chooser title come from the bundle given to onCreate.
 * onDataAvailable copies every bundle string whose key starts with "android.intent.extra" into the
 * intent's extras, after replacing variables in it with cursor data.
 */
package com.priviza.android.action;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.priviza.android.script.VariableUtil;
import com.priviza.android.util.Alias;

import java.util.List;

public class IntentAction extends SimpleActionWithAnalytics {

    public Bundle bundle;
    public String chooserTitle;
    public final Intent intent = new Intent();

    @Override
    public void doAction(final Event event) {
        event.getContext().startActivity(Intent.createChooser(intent, chooserTitle));
    }

    @Override
    public void doInitialize(final Context context, String path, List<Alias> aliasList) {
        final Uri uri = Uri.parse(path);
        final String action = uri.getAuthority();
        intent.setAction(action);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        this.bundle = bundle;

        chooserTitle = bundle.getString("chooser-title");

        final String type = bundle.getString("type");
        if (!TextUtils.isEmpty(type)) {
            intent.setType(type);
        }
    }

    @Override
    public void onDataAvailable(final Cursor...cursors) {
        // Needs onCreate to have stored the bundle first; each call overwrites the previous extras
        // with freshly substituted values.
        for (final String key : bundle.keySet()) {
            if (key.startsWith("android.intent.extra")) {
                final String extra = bundle.getString(key);
                intent.putExtra(key, VariableUtil.replaceInString(extra, cursors));
            }
        }
    }

}
