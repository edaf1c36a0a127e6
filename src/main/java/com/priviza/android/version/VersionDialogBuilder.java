/*
 * Builds the update alert from a Version: title, body, and a confirm button that opens the store
 * link, or a store page for this package when the link is empty. An optional update also gets a
 * cancel button, can be dismissed, and reports each dismissal to the listener. A required update
 * cannot be cancelled and has no cancel button. VersionControl creates it with a themed context
 * and calls show, which runs create.
 */
package com.priviza.android.version;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

/**
 * Alert dialog builder intended to be used to create and show the dialog via VersionControl.
 */
public class VersionDialogBuilder extends AlertDialog.Builder {
    public final VersionControlListener listener;
    public final Version version;
    /**
     * Holds the application context, not the themed one passed in; the confirm handler casts it to
     * Application and starts the store activity from it.
     */
    public final Context context;

    public VersionDialogBuilder(Version version, Context context, VersionControlListener listener) {
        // The builder itself keeps the themed context, so the dialog still gets the theme.
        super(context);
        this.listener = listener;
        this.version = version;
        this.context = context.getApplicationContext();
    }

    @Override
    public AlertDialog create() {
        setMessage(version.body);
        setTitle(version.title);
        // The activity is started from the application context rather than an activity, which is
        // why FLAG_ACTIVITY_NEW_TASK is set below.
        super.setPositiveButton(version.confirm_button, (dialog, which) -> {
            final String link;
            String storeLink = version.store_link;
            boolean isUpdateRequired = version.update_required;
            Application application = (Application) context;

            if(!TextUtils.isEmpty(storeLink)) {
                link = storeLink;
            } else {
                // Builds a store details URL from this app's package name; a package a.b gives a
                // URL ending in id=a.b.
                final String DEFAULT_URL = "https://play.google.com/store/apps/details?id=";
                link = DEFAULT_URL + application.getPackageName();
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);

            // Posts the dismiss report so it runs after the click handler returns; the no-argument
            // Handler needs a looper on the calling thread.
            new Handler().post(() -> {
                if (listener != null) {
                    listener.onVersionDialogDismiss(this.version);
                }
            });
        });

        if (!version.update_required) {
            setCancelable(true);
            // Back, outside touches and both buttons all end in a dismiss, which reports the
            // version to the listener here.
            setOnDismissListener(dialog -> {
                if (listener != null) {
                    listener.onVersionDialogDismiss(version);
                }
            });
            super.setNegativeButton(version.cancel_button, (dialog, which) -> {
                if (listener != null) {
                    listener.onVersionDialogDismiss(version);
                }
            });
        } else {
            // Back and outside touches do nothing here, and there is no cancel button; the confirm
            // button still closes the dialog and reports through its posted call.
            setCancelable(false);
        }

        return super.create();
    }
}
