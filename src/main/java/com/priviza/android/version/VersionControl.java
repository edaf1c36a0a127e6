/*
 * Checks a remote version document against the installed app's version code and offers an update
 * dialog when the remote code is higher. checkVersion sets the static sChecking flag and starts a
 * VersionCheckAsyncTask. The task runs the request in the background, optionally passes the
 * response through transformer, fills a Version and hands it back, so that showVersionIfNewer
 * compares it and shows the dialog. The static flags are shared by every instance, so checkVersion
 * runs one check at a time and stops fetching once an optional update was shown. Status 0 reports
 * a failed request and status 1 reports that no newer version exists.
 */
package com.priviza.android.version;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;

import com.priviza.android.content.RequestExecutorFactory;
import com.priviza.android.data.ResponseTransformer;
import com.priviza.android.logging.Logger;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Collections;

public class VersionControl {

    /**
     * True from the start of checkVersion until a result arrives, so a second call meanwhile
     * returns at once. It is cleared on the error path by the wrapped listener's status call, and
     * on the success path by the callback.
     */
    public static boolean sChecking = false;
    /**
     * Set only when a dialog for an optional update has been shown; a required update leaves it
     * false, so later checks fetch and show the dialog again.
     */
    public static boolean sCheckedThisSession = false;

    /**
     * Optional; when set, it is handed to each task and may replace the fetched response before
     * any field is read.
     */
    public ResponseTransformer transformer;

    /**
     * Receives the parsed Version from onPostExecute, which runs on the main thread.
     */
    public interface VersionCallback {
        void onVersionObjectReceived(Version version);
    }

    /**
     * Fetches the version document at url and shows the update dialog when it names a newer
     * version. Nothing is fetched while another check runs, or once an optional update was offered
     * in this session.
     */
    public final void checkVersion(final Context context, String url, final int themeId, final VersionControlListener listener) {
        if (sChecking || sCheckedThisSession) {
            return;
        }
        sChecking = true;
        // Wraps the caller's listener so that a status report, which on the error path is status
        // 0, also clears sChecking; dismiss events pass straight through.
        VersionControlListener checkListener = new VersionControlListener() {
            @Override
            public void onVersionStatusReceived(int status) {
                sChecking = false;
                if (listener != null) listener.onVersionStatusReceived(status);
            }

            @Override
            public void onVersionDialogDismiss(Version version) {
                if (listener != null) listener.onVersionDialogDismiss(version);
            }
        };
        // On success the callback clears sChecking itself and passes the caller's own listener,
        // not the wrapper, on to showVersionIfNewer.
        new VersionCheckAsyncTask(context, url, checkListener, version -> {
            sChecking = false;
            showVersionIfNewer(context, themeId, listener, version);
        }, transformer).execute();
    }

    /**
     * Shows the dialog only when the remote code is strictly greater than the installed one:
     * remote 42 against installed 41 shows it, 41 against 41 reports status 1 to the listener. The
     * version argument must not be null.
     */
    public final void showVersionIfNewer(Context context, int themeId, VersionControlListener listener, Version version) {
        int appVersion = version.version_code;
        // Stays 0 if both lookups below fail, in which case any positive remote code counts as
        // newer.
        int currentVersion = 0;

        // Try to get versionCode from PackageManager first. Fallback to compiled code if can't be found.
        try {
            PackageManager pm = context.getPackageManager();
            currentVersion = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) { }

        // Reached when the package manager lookup threw or gave 0; reads the static VERSION_CODE
        // field by reflection, which requires the BuildConfig class to sit in the package named by
        // getPackageName.
        if (currentVersion == 0) {
            try {
                String packageName = context.getPackageName();
                Class<?> buildConfigClass = Class.forName(packageName + ".BuildConfig");
                Field versionCodeField = buildConfigClass.getField("VERSION_CODE");
                currentVersion = versionCodeField.getInt(null);
            } catch (ReflectiveOperationException e) {
                Logger.getGlobal().log(e);
            }
        }

        if (appVersion > currentVersion) {
            // In this case neither the dialog nor any status reaches the listener.
            if (context instanceof Activity && ((Activity)context).isFinishing()) {
                // We may be getting a result after the activity is gone
                return;
            }
            // The theme wrapper applies themeId to the dialog without changing the context passed
            // in.
            new VersionDialogBuilder(version, new ContextThemeWrapper(context, themeId), listener).show();
            sCheckedThisSession = !version.update_required;
        } else {
            if (listener != null) listener.onVersionStatusReceived(1);
        }
    }

    /**
     * Holds the context through a WeakReference, so contextRef.get() may return null by the time
     * either method reads it.
     */
    public static class VersionCheckAsyncTask extends AsyncTask<Void, Void, RequestResult> {

        public final String url;
        public final VersionControlListener listener;
        public final VersionCallback callback;
        public final ResponseTransformer transformer;
        public final WeakReference<Context> contextRef;

        public VersionCheckAsyncTask(Context context, String url, VersionControlListener listener, VersionCallback callback, ResponseTransformer transformer) {
            this.url = url;
            this.listener = listener;
            this.callback = callback;
            this.contextRef = new WeakReference<>(context);
            this.transformer = transformer;
        }

        @Override
        public RequestResult doInBackground(Void... params) {
            // May be null if the context was collected; it is passed to the factory and executor
            // as it is.
            Context context = contextRef.get();
            // Use the requestExecutor from the RequestExecutorFactory.
            RequestExecutor executor = RequestExecutorFactory.factory.create(context).executor;
            executor.initialize(context);

            // Sends url with a null second argument and two empty maps; the result is delivered to
            // onPostExecute on the main thread.
            return executor.doRequest(url, null, Collections.emptyMap(), Collections.emptyMap());
        }

        @Override
        public void onPostExecute(RequestResult result) {
            // An error result reports status 0 and never reaches the callback, so no dialog is
            // shown.
            if (result.isError()) {
                if (listener != null) listener.onVersionStatusReceived(0);
                return;
            }

            // A non-error result must carry a DataAccessor; any other type fails this cast.
            DataAccessor response = (DataAccessor) result.result;

            // Transform the response data with the transformer, if it is available.
            if (transformer != null) {
                Context context = contextRef.get();
                DataAccessor transformedResponse = transformer.transformObject(context, Uri.EMPTY, response);
                // A null result from the transformer keeps the original response instead of
                // dropping it.
                if (transformedResponse != null) {
                    response = transformedResponse;
                }
            }

            // Reads each key by the exact field name, so the document must use these names.
            Version version = new Version();
            version.version_code = response.getAsInteger("version_code");
            version.title = response.getAsString("title");
            version.body = response.getAsString("body");
            version.cancel_button = response.getAsString("cancel_button");
            version.confirm_button = response.getAsString("confirm_button");
            version.update_required = response.getAsBoolean("update_required");
            version.store_link = response.getAsString("store_link");
            // In checkVersion this callback clears sChecking and calls showVersionIfNewer.
            callback.onVersionObjectReceived(version);
        }
    }
}
