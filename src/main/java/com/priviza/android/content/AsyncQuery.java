/*
 * Runs a content-resolver query for one URI in the background through AsyncOperation, loads the
 * resulting cursor into a BasicReader and hands that reader to a ResultListener. query() runs it
 * once. observe() registers a ContentObserver that runs it again on every change to the URI until
 * stop() is called. The static ACTIVE_QUERIES map lets callers register a query under a key with
 * create() and end it later with the static stop(key). doOperation() produces the cursor and
 * onComplete() routes it to the listener, onError or closeCursor.
 */
package com.priviza.android.content;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.cursor.BasicReader;
import com.priviza.android.cursor.SimpleErrorCursor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

public class AsyncQuery<T extends BasicReader> extends AsyncOperation<Cursor> {
    /**
     * Entries are added by create() and removed only by stop(Object); putting a second query under
     * the same key replaces the entry without stopping the earlier query.
     */
    public static final Map<Object, AsyncQuery<BasicReader>> ACTIVE_QUERIES = new HashMap<>();
    public ContentObserver contentObserver;
    /**
     * Three states: -1 calls reader.setData(result), while 0 and 1 call setData(result, false) and
     * setData(result, true); only the boolean constructor changes it.
     */
    public int moveToFirst = -1;     // Off
    public boolean observe;
    public ResultListener<T> listener;

    public AsyncQuery(Context context, String parseString) {
        super(context, ViewGroupUtilsApi14.make(context, parseString));
    }

    public AsyncQuery(Context context, String parseString, T reader) {
        super(context, ViewGroupUtilsApi14.make(context, parseString), reader);
    }

    public AsyncQuery(Context context, Uri uri) {
        super(context, uri);
    }

    public AsyncQuery(Context context, Uri uri, boolean moveToFirst) {
        super(context, uri);
        this.moveToFirst = moveToFirst ? 1 : 0;
    }

    public AsyncQuery(Context context, Uri uri, T reader) {
        super(context, uri, reader);
    }

    /**
     * Returns false and does nothing for an unknown key; otherwise the query is removed from the
     * map before being stopped.
     */
    public static boolean stop(Object key) {
        AsyncQuery<BasicReader> query = ACTIVE_QUERIES.remove(key);
        if (query != null)
            query.stop();
        return query != null;
    }

    public static AsyncQuery<BasicReader> create(Object key, Context context, Uri uri, boolean back) {
        AsyncQuery<BasicReader> query = new AsyncQuery<>(context, uri, back);
        ACTIVE_QUERIES.put(key, query);
        return query;
    }

    public void closeCursor(Cursor result) {
        result.close();
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getReader() {
        return (T)super.getReader();
    }

    public void observe(ResultListener<T> listener) {
        if (observe) {
            throw new IllegalStateException("Already observing: " + getUri().toString());
        }

        // The handler is on the main looper, so onChange and the re-execute run on the main
        // thread; a run that the executor rejects is dropped rather than thrown there.
        this.contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                try {
                    execute();
                } catch (RejectedExecutionException ignored) {
                }
            }
        };

        // notifyForDescendants is false, so only changes reported for this exact URI trigger a
        // reload.
        this.getResolverProxy().registerContentObserver(this.getUri(), false, contentObserver);

        this.observe = true;
        this.listener = listener;
        this.execute();
    }

    public void onError(Cursor result) {
        closeCursor(result);
    }

    /**
     * A one-shot run; it is refused while observing so that it cannot replace the observer's
     * listener.
     */
    public void query(ResultListener<T> listener) {
        if (observe) {
            throw new IllegalStateException("Already observing: " + getUri().toString());
        }

        this.listener = listener;
        this.execute();
    }

    /**
     * Stops a query that is observing changes to its source URI.
     */
    public void stop() {
        if (this.contentObserver != null) {
            this.getResolverProxy().unregisterContentObserver(this.contentObserver);
            this.contentObserver = null;
        }
        this.observe = false;
        // With the listener cleared, any run still in flight ends in onComplete's else branch and
        // its cursor is closed.
        this.listener = null;
    }

    @Override
    public String toString() {
        return (observe ? "Observing: " : "Queried: ") + super.toString();
    }

    @Override
    public Cursor doOperation() {
        final Cursor cursor = getResolverProxy().query(getUri());

        // A null cursor is replaced by an error cursor, so onComplete sends it to onError, which
        // closes it instead of passing null to the reader.
        if (cursor == null) {
            // The resolver did not find a content provider. As a fail-safe, don't let this result in
            // a crash.
            return new SimpleErrorCursor(new NullPointerException("Could not resolve: " + getUri()));
        } else {
            return cursor;
        }
    }

    @Override
    public void onComplete(Cursor result) {
        // Example: with moveToFirst set to 1 and no error, the reader gets setData(result, true)
        // and then onResult; with no listener, the cursor is closed unread.
        if (listener != null)
            if (ViewGroupUtilsApi14.getError(result) == null) {
                T reader = getReader();
                if (moveToFirst != -1)
                    reader.setData(result, moveToFirst == 1);
                else
                    reader.setData(result);
                listener.onResult(reader);
            } else {
                onError(result);
            }
        else
            closeCursor(result);
    }
}
