/*
 * Runs one of four ContentProvider operations on a background thread, chosen from the last path
 * segment of the uri given to onInitialize, with query as the fallback. setUri removes every "/" +
 * type occurrence from the stored uri, so type must be set before setUri is called. The background
 * step returns the query cursor, or wraps the insert, update and delete outcomes in small map
 * cursors. handleResultOnForeground then routes the cursor to the success or failure callbacks,
 * foreground or background depending on event visibility, and reports analytics.
 */
package com.priviza.android.action;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.ResolverProxy;
import com.priviza.android.cursor.SimpleErrorCursor;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.util.Alias;

import java.util.Arrays;
import java.util.List;

/**
 * Performs operations on an application's {@link android.content.ContentProvider}.
 * The operation is taken from the last path segment of the uri and defaults to query.
 * */
public class ContentProviderAction extends BackgroundAction<Cursor> implements Initializable {

    /**
     * The switch in doOperationInBackground handles exactly these four values.
     */
    public final List<String> TYPES = Arrays.asList("query", "insert", "update", "delete");

    /**
     * Null until onInitialize runs; a switch on a null String throws NullPointerException, so
     * initialization must come first.
     */
    public String type;

    public Uri getParsedUri() {
        return Uri.parse(getAdjustedUri());
    }

    @Override
    public void onInitialize(String filePath) {
        try {
            type = Uri.parse(filePath).getLastPathSegment();
            if (!TYPES.contains(type)) {
                type = "query";
            }
        } catch (Throwable t) {
            // Reached when parsing fails, for example with a null path.
            Log.d(getClass().getSimpleName(), "Type not specified. Add #type at the end of the uri. " +
                    "Valid types" + "are delete, update, insert, query. The ContentProviderAction will default to query.");

            type = "query";
        }

        setUri(filePath);
    }

    @Override
    public void setUri(String string) {
        // String.replace removes every occurrence of "/" + type, not only the trailing one.
        super.setUri(TextUtils.isEmpty(string) ? string : string.replace("/" + type, ""));
    }

    @Override
    public Cursor doOperationInBackground(Event event) {
        ResolverProxy proxy = ViewGroupUtilsApi14.create(event.getActivity());

        DataAccessor dataAccessor = getData();
        if (dataAccessor != null) {
            // Any attached data goes to onDataReady before the uri is parsed.
            onDataReady(ViewGroupUtilsApi14.fromDataReader(dataAccessor, true));
        }
        Uri uri = getParsedUri();

        Cursor c = null;
        switch (type) {
            case "query":
                c = proxy.query(uri);
                break;
            case "insert":
                // A null uri from the provider leaves c null, which handleResultOnForeground
                // reports as an "Empty Cursor" failure.
                Uri inserted = proxy.insert(uri);
                if (inserted != null) {
                    c = ViewGroupUtilsApi14.buildMap("uri", inserted.toString());
                }
                break;
            case "update":
                // Update always yields a cursor, even for zero rows, where rows_updated is "0".
                int updated = proxy.update(uri);
                c = ViewGroupUtilsApi14.buildMap("uri", uri.toString(), "rows_updated", updated + "");
                break;
            case "delete":
                int deleted = proxy.delete(uri);
                // A negative count yields an error cursor, zero yields a map with only the uri,
                // and a positive count also adds rows_deleted.
                if (deleted < 0) {
                    c = new SimpleErrorCursor(new Error("Couldn't quite delete that."));
                }
                else if (deleted == 0) {
                    c = ViewGroupUtilsApi14.buildMap("uri", uri.toString());
                }
                else {
                    c = ViewGroupUtilsApi14.buildMap("uri", uri.toString(), "rows_deleted", deleted + "");
                }
                break;
        }

        return c;
    }

    @Override
    public void handleResultOnForeground(Event event, Cursor cursor) {
        boolean errorOccurred = false;
        // Errors are looked for only inside a CursorWrapper result, and onForegroundFailure
        // receives the inner cursor.
        if (cursor instanceof CursorWrapper) {
            Cursor wrapped = ((CursorWrapper) cursor).getWrappedCursor();
            Throwable exception = ViewGroupUtilsApi14.getError(wrapped);
            if (exception != null) {
                errorOccurred = true;
                if (event.isVisible()) {
                    onForegroundFailure(event, wrapped, exception);
                }
                else {
                    onBackgroundFailure(exception);
                }
                sendAnalyticsIfNecessary(false, cursor, exception);
            }
        }

        if (!errorOccurred) {
            // A null or zero-row cursor counts as failure. Callbacks get a RuntimeException, while
            // analytics get an IllegalStateException with the same message.
            if (cursor == null || cursor.getCount() == 0) {
                if (event.isVisible()) {
                    onForegroundFailure(event, null, new RuntimeException("Empty Cursor"));
                }
                else {
                    onBackgroundFailure(new RuntimeException("Empty Cursor"));
                }
                sendAnalyticsIfNecessary(false, cursor, new IllegalStateException("Empty Cursor"));
            }
            else {
                if (event.isVisible()) {
                    onForegroundSuccess(event, cursor);
                }
                else {
                    onBackgroundSuccess(cursor);
                }
                sendAnalyticsIfNecessary(true, cursor, null);
            }
        }
    }

    @Override
    public void onInitialize(Context context, String uri, List<Alias> publishedFields) {
        // Sets type and the stripped uri first; the superclass then receives the original,
        // unstripped uri.
        onInitialize(uri);

        super.onInitialize(context, uri, publishedFields);
    }
}
