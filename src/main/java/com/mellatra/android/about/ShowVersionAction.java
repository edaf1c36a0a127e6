/*
 * Shows a dialog of build details, but only when running as an instant app; otherwise doAction
 * does nothing. The dialog binder fills the version, code, branch and device fields from fixed
 * literals and Build values. It swaps the icon for a clock and wraps it in a badged drawable. For
 * instant apps it also appends a count of known content providers, read by reflection.
 */
package com.mellatra.android.about;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.priviza.android.action.DialogAction;
import com.priviza.android.action.Event;
import com.priviza.android.action.SimpleActionWithAnalytics;
import com.priviza.android.content.InstantAppProviderUtil;
import com.priviza.android.widget.BadgedDrawable;
import com.google.android.instantapps.InstantApps;
import com.mellatra.android.R;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

/**
 * Action which shows engineering information about the build.
 */
public class ShowVersionAction extends SimpleActionWithAnalytics {

    @Override
    public void doAction(Event event) {
        // The same flag is passed as both mayFunction and isInstant, so inside the binder both are
        // always true on this path.
        boolean instantApp = InstantApps.isInstantApp(event.getContext());

        if (instantApp) {
            // For now, only support instant apps.

            VersionDialogAction action = new VersionDialogAction(instantApp, instantApp);
            action.onCreate(new Bundle());
            // The custom layout is set before onAction, since onBind looks up the version, branch
            // and icon ids in the bound view.
            action.setCustomView(R.layout.view_about_version);
            action.onAction(event);
        }
    }

    /**
     * Dialog binder for showing build data.
     */
    public static class VersionDialogAction extends DialogAction {
        public final boolean mayFunction;
        public final boolean isInstant;

        public VersionDialogAction(boolean mayFunction, boolean isInstant) {
            this.mayFunction = mayFunction;
            this.isInstant = isInstant;
        }

        @Override
        public void onBind(View view) {
            if (mayFunction) {
                TextView name = view.findViewById(R.id.version_name);
                TextView code = view.findViewById(R.id.version_code);
                TextView platform = view.findViewById(R.id.version_platform);
                TextView branch = view.findViewById(R.id.vcs_branch);
                ImageView imageView = view.findViewById(R.id.icon);
                Context c = view.getContext();

                // The clock replaces whatever drawable the layout supplied. Either way, the
                // current drawable is then wrapped in a badge that uses the mini text size.
                if (isInstant) {
                    imageView.setImageDrawable((AppCompatResources.getDrawable(c,
                            R.drawable.icn_clock)));
                }

                Drawable drawable = imageView.getDrawable();
                BadgedDrawable badgedDrawable = new BadgedDrawable(drawable, c.getResources());
                badgedDrawable.setTextSizeRes(R.dimen.mini_text_size);
                imageView.setImageDrawable(badgedDrawable);

                // Formatting uses the default locale, so the numeric code and SDK level follow its
                // digit conventions.
                Locale l = Locale.getDefault();
                name.setText(String.format(l, "%s", "1.8.0"));
                code.setText(String.format(l, "%d", 4299));
                branch.setText(String.format(l, "%s", "bugfix/CUR-3479-account-create-jalvafen-headers"));
                CharSequence info = String.format(l, "%s\n(supports SDK Level %d)",
                        Build.DEVICE,
                        Build.VERSION.SDK_INT);
                // Instant builds add a third line after the device and SDK lines, for example
                // Known provider count: 3.
                platform.setText(isInstant ? String.format(l, "%s\nKnown provider count: %d",
                        info, getProviderCount()) : info);
            }
        }

        /**
         * Reads the static contentProviders map of InstantAppProviderUtil by reflection and counts
         * its values. The result is 0 when the map is null or when the field cannot be found or
         * read.
         */
        public int getProviderCount() {
            int size = 0;
            try {
                Field contentProviders = InstantAppProviderUtil.class.getDeclaredField(
                        "contentProviders");
                contentProviders.setAccessible(true);
                Map<?, ?> contentMap = (Map<?, ?>) contentProviders.get(null);
                if (null != contentMap) {
                    size = contentMap.values().size();
                }
            } catch (Exception e) {
                // Swallow
            }
            return size;
        }

        /**
         * Cancelling the dialog triggers no extra work.
         */
        @Override
        public void onCancel(DialogInterface interface_) {
            // no-op
        }
    }

}
