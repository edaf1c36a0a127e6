/*
 * Loads an analytics configuration and passes reported events and screens to each configured
 * sender. The configuration comes from an XML resource named in the provider's metadata bundle, or
 * from a private file once update has set one. onCreate points AnalyticsLogger at this provider's
 * URIs, registers activity lifecycle callbacks and starts loading on a background thread. insert
 * and query call initializeIfNecessary first, so they block until the load has finished. Screens
 * are reported whenever an activity resumes and whenever its back stack changes, both for the
 * activity and for each of its support fragments.
 */
package com.priviza.android.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.AsyncTaskFactory;
import com.priviza.android.content.InstantAppProviderUtil;
import com.priviza.android.lifecycle.SimpleActivityLifecycleCallbacks;
import com.priviza.android.logging.Logger;
import com.priviza.android.parse.BaseParser;
import com.priviza.android.parse.ParserFactory;
import com.priviza.android.script.VariableUtil;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AnalyticsProvider extends ContentProvider {

    /**
     * Authority used to fetch the provider's metadata bundle; when null it is resolved on the
     * first load that reads the bundle.
     */
    public String myAuthority;
    /**
     * Name of a file in the app's private storage to parse instead of the bundle's XML resource;
     * null or empty selects the resource. Only update sets it.
     */
    public String specLocation;

    /**
     * Parsed configuration with the senders, events, screens and name resolver; replaced by an
     * empty Analytics when loading throws.
     */
    public Analytics analytics;

    /**
     * Volatile so the first check in initializeIfNecessary, which takes no lock, sees the value
     * written inside the lock by another thread.
     */
    public volatile boolean isInitialized;

    /**
     * Double-checked loading: once loaded it returns without locking, and the second check inside
     * the lock makes threads that were waiting skip the work. Callers block while another thread
     * is loading.
     */
    public final void initializeIfNecessary() {
        if (isInitialized) {
            return;
        } else {
            synchronized (this) {
                if (isInitialized) {
                    return;
                }

                Context context = getContext();

                try {
                    BaseParser parser = ParserFactory.newParser("analytics");

                    if (TextUtils.isEmpty(specLocation)) {
                        if (myAuthority == null) {
                            myAuthority = ViewGroupUtilsApi14.getAuthority(this);
                        }

                        Bundle bundle = InstantAppProviderUtil.loadProviderBundle(context, myAuthority);

                        // Fall back to the generic config entry when no provider-specific one is set
                        int configId = bundle.getInt("providerConfig");
                        if (configId == 0) {
                            configId = bundle.getInt("config");
                        }

                        Resources resources = context.getResources();
                        analytics = (Analytics) parser.parse(context, resources.getXml(configId));
                    } else {
                        // try-with-resources closes the file even when parsing throws.
                        try (InputStream stream = context.openFileInput(specLocation)) {
                            analytics = (Analytics) parser.parse(context, stream);
                        }
                    }

                    // Senders are started only after the whole spec parsed, each with its own
                    // argument entry from the configuration.
                    for (AnalyticsSender sender : analytics.senders) {
                        sender.onCreate(context, analytics.arguments.get(sender));
                    }
                } catch (Throwable th) {
                    analytics = new Analytics();
                    th.printStackTrace();
                }

                // Set even after a failure, so a broken configuration is not retried until update
                // clears the flag.
                isInitialized = true;
            }
        }
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        initializeIfNecessary();

        // Works on a copy so merging event params does not change the caller's values; null input
        // becomes an empty set.
        ContentValues contentValues = values == null ? new ContentValues() : new ContentValues(values);
        if ("screenview".equals(uri.getLastPathSegment())) {
            String screenName = contentValues.getAsString("screen-id");
            // There is no activity here, so a screen id missing from the configuration is passed
            // to the name resolver as null.
            sendScreen(null, screenName);
        } else {
            String tagId = uri.getQueryParameter("event-id");
            // update may have cleared the flag after the load above; in that window the event is
            // dropped.
            if (analytics != null && isInitialized && tagId != null) {
                AnalyticsEvent event = analytics.events.get(tagId);
                if (event != null) {
                    if (event.params != null) {
                        // Params are written after the caller's values, so on a shared key the
                        // configured value wins: caller label=a with param label=b sends label=b.
                        contentValues.putAll(event.params);
                    }

                    StringBuilder builder = new StringBuilder();
                    builder.append("Analytics -- EVENT -- ")
                            .append(tagId)
                            .append(" ").append(contentValues.toString())
                            .append("\n").append(event.toString());

                    Logger.getGlobal().log(builder.toString());

                    for (AnalyticsSender sender : analytics.senders) {
                        sender.send(event, contentValues);
                    }
                }
            }
        }

        // Returns the request URI unchanged; nothing is stored.
        return uri;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();

        // The logger's event URI "analytics" and screen URI "analytics/screenview" match the two
        // branches of insert.
        AnalyticsLogger logger = AnalyticsLogger.instance;
        logger.resolver = ViewGroupUtilsApi14.create(context);
        logger.uri = logger.resolver.makeUri("analytics");
        logger.screenUri = logger.resolver.makeUri("analytics/screenview");

        ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(
            new AnalyticsActivityLifecycleCallbacks());

        // Cleared before the background load is queued; any insert or query that arrives first
        // runs the load itself under the lock.
        isInitialized = false;
        AsyncTaskFactory.newTask(this::initializeIfNecessary)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String eventId, String[] selectionArgs, String sortOrder) {
        initializeIfNecessary();
        AnalyticsCursor cursor = null;
        // The selection argument holds the event id.
        AnalyticsEvent event = analytics.events.get(eventId);
        if (event != null) {
            cursor = new AnalyticsCursor();

            // The list of required variables is built once per event and cached in the event.
            if (event.requiredVariables.get() == null) {
                // Gathers variable names used in label, value, category and every param value,
                // then adds trimmed non-blank simpleKeys and the keys of map.
                Set<String> variables = new HashSet<>(VariableUtil.getVariables(event.label, event.value, event.category));

                if (event.params != null) {
                    for (String key : event.params.keySet()) {
                        variables.addAll(VariableUtil.getVariables(event.params.getAsString(key)));
                    }
                }

                for (String key : event.simpleKeys) {
                    key = key.trim();
                    if (!TextUtils.isEmpty(key)) {
                        variables.add(key);
                    }
                }
                if (event.map != null) {
                    variables.addAll(event.map.keySet());
                }
                // compareAndSet keeps the first set stored; a thread that lost the race discards
                // its own and reads the stored one below.
                event.requiredVariables.compareAndSet(null, variables);
            }

            for (String variable : event.requiredVariables.get()) {
                if (variable != null) {
                    // One single-column row per variable name; null names are skipped.
                    cursor.addRow(new String[]{variable});
                }
            }

            // Rewinds to before the first row, so the caller's first moveToNext lands on row 0.
            cursor.moveToPosition(-1);
        } else {
            Logger.getGlobal().log("No Analytics Event Found For: " + eventId);
        }
        // Null when the event id is unknown.
        return cursor;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return "AnalyticEvent";
    }

    /**
     * Looks the key up as a screen id, then falls back to the name resolver with the activity.
     * Nothing is sent until loading has finished.
     */
    public final void sendScreen(Activity activity, String key) {
        if (analytics != null && isInitialized) {
            Screen screen = analytics.screens.get(key);
            if (screen == null) {
                screen = analytics.nameResolver.resolveScreen(activity);
            }

            if (screen != null) {
                StringBuilder builder = new StringBuilder();
                builder.append("Analytics -- SCREEN -- ")
                        .append(screen.name);
                Logger.getGlobal().log(builder.toString());

                for (AnalyticsSender sender : analytics.senders) {
                    sender.send(activity, screen);
                }
            }
        }
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String lastPath = uri.getLastPathSegment();
        // Only "update_events" has an effect; the result is 0 rows in every case.
        if ("update_events".equals(lastPath)) {
            // Shares the lock with initializeIfNecessary, so a load already running finishes
            // before the new location and the reset take effect.
            synchronized (this) {
                specLocation = uri.getQueryParameter("location");
                isInitialized = false;
            }
            // Reloads from the new location in the background; earlier senders are not stopped
            // here.
            AsyncTaskFactory.newTask(this::initializeIfNecessary)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        return 0;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        // Deleting is not supported, so nothing is removed.
        return 0;
    }

    /**
     * Feeds activity and fragment class names to sendScreen as screen keys.
     */
    public final class AnalyticsActivityLifecycleCallbacks extends SimpleActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            if (activity instanceof FragmentActivity) {
                FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                // The listener holds the activity only weakly; once the activity has been
                // collected, a back-stack change reports nothing.
                WeakReference<FragmentActivity> reference = new WeakReference<>((FragmentActivity) activity);
                // On every back-stack change each fragment now attached is reported by its class
                // name.
                FragmentManager.OnBackStackChangedListener listener = () -> {
                    List<Fragment> fragments = null;
                    FragmentActivity localActivity = reference.get();
                    if (localActivity != null) {
                        fragments = localActivity.getSupportFragmentManager().getFragments();
                    }

                    if (fragments != null) {
                        for (Fragment fragment : fragments) {
                            if (fragment != null) {
                                sendScreen(localActivity, fragment.getClass().getName());
                            }
                        }
                    }
                };
                manager.addOnBackStackChangedListener(listener);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The activity is reported before its fragments on every resume, not only the first.
            sendScreen(activity, activity.getClass().getName());
            if (activity instanceof FragmentActivity) {
                FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                List<Fragment> fragments = manager.getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment != null) {
                            sendScreen(activity, fragment.getClass().getName());
                        }
                    }
                }
            }
        }
    }
}
