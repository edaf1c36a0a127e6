/*
 * Runs content-URI queries for views and keeps observing them. establishObservingQuery builds an
 * AsyncQuery, passes each result to a consumer and then closes that result's cursor. It also
 * registers lifecycle callbacks with the host activity's application and stops the query when the
 * view leaves its window. scheduleObservation starts observing an existing query later on the main
 * thread.
 */
package com.mellatra.android.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.priviza.android.content.AsyncOperation;
import com.priviza.android.content.AsyncQuery;
import com.priviza.android.cursor.BasicReader;
import com.priviza.android.net.Consumer;
import com.priviza.android.util.ContextUtil;

public final class WindowUtil {

    /**
     * Observes a content:// source and hands every result to the consumer.
     * The query is stopped when the view is detached from its window.
     */
    public static <T extends BasicReader> AsyncQuery<T> establishObservingQuery(final View view, final String value, final Consumer<T> consumer, final T listener) {
        if (value == null || !value.startsWith("content://")) {
            return null;
        }

        final Context context = view.getContext();
        final AsyncQuery<T> query = new AsyncQuery<>(context, Uri.parse(value), listener);

        query.observe(autoClose -> {
            consumer.onItem(autoClose);
            // The cursor is closed as soon as the consumer returns, so a consumer must finish
            // reading it inside onItem and must not keep it.
            autoClose.toCursor().close();
        });

        // When the context does not lead to an activity, no lifecycle callbacks are registered,
        // and only the detach listener stops the query.
        final Activity activity = ContextUtil.getActivity(context);
        if (activity != null) {
            final QueryLifecycleCallbacks<T> callbacks = new QueryLifecycleCallbacks<>(activity, query);
            activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
        }

        // Attaching again does nothing, so once the view is detached the query stays stopped.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View View) {

            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                query.stop();
            }
        });

        return query;
    }

    public static <T extends BasicReader> void scheduleObservation(final Context context, final AsyncQuery<T> query, final AsyncOperation.ResultListener<T> listener) {
        final Handler handler = new Handler(context.getMainLooper());
        // Observation starts 4000 ms later on the main looper. Until then the posted runnable
        // holds the query and the listener.
        handler.postDelayed(() -> query.observe(listener), 4000);
    }
}
