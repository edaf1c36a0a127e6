/*
 * Opens a view intent for a URI set by doInitialize or onInitialize, whichever ran last.
 * buildIntent copies that URI and lets subclasses attach published fields when
 * permitPublishedFields allows it, which this class never does. It then sets the scheme to https
 * inside an instant app and to "app" otherwise, and adds clear-top when the URI asks for it.
 * doAction starts the intent from the fragment, the activity or the bare context, shows an error
 * dialog when no activity handles it, and consumes the event in every case.
 */
package com.priviza.android.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.priviza.android.dialog.DialogFactory;
import com.priviza.android.util.Alias;
import com.google.android.instantapps.InstantApps;
import com.mellatra.android.util.LinkNarrower;

import java.util.List;

public class LeanAppLinkAction extends SimpleActionWithAnalytics implements Initializable {

    public Uri dataUri;

    @NonNull
    public Intent buildIntent(@NonNull final Event event) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        final Uri.Builder uriBuilder = dataUri.buildUpon();
        if (permitPublishedFields(event)) {
            attachPublishedFields(event, uriBuilder);
        }
        if (InstantApps.isInstantApp(event.getContext())) {
            uriBuilder.scheme("https");
        } else {
            uriBuilder.scheme("app");
        }
        intent.setData(uriBuilder.build());
        // Reads the original URI, for example "?clear_top=true"; the value "false" or "0", or a
        // missing parameter, leaves the flags untouched.
        if (dataUri.getBooleanQueryParameter("clear_top", false)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (LinkNarrower.shouldConsiderReplacingAction(intent)) {
            LinkNarrower.replaceAction(event.getContext().getApplicationContext(), intent);
        }
        return intent;
    }

    public void attachPublishedFields(@NonNull Event event, @NonNull Uri.Builder uriBuilder) {
        // Sub classes implement.
    }

    @Override
    public void doAction(@NonNull final Event event) {
        final Intent intent = buildIntent(event);
        try {
            final Fragment fragment = event.getFragment();
            // Starts from the fragment when there is one, otherwise from the activity, or from the
            // context as a new task when the event has no activity.
            if (null != fragment) {
                fragment.startActivity(intent);
            } else if (null != event.getActivity()) {
                event.getActivity().startActivity(intent);
            } else {
                // Starting an activity from a non-activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                event.getContext().startActivity(intent);
            }
        } catch (final ActivityNotFoundException e) {
            DialogFactory.showErrorDialog(event.getContext(), e);
        }
        event.consume();
    }

    @Override
    public void doInitialize(@NonNull final Context context, @NonNull final String path, @NonNull List<Alias> aliases) {
        dataUri = Uri.parse(path);
    }

    /**
     * Hook for subclasses; returning false here means attachPublishedFields is never called by
     * this class.
     */
    public boolean permitPublishedFields(@NonNull Event event) {
        return false;
    }

    @Override
    public void onInitialize(@NonNull final String name) {
        dataUri = Uri.parse(name);
    }

}
