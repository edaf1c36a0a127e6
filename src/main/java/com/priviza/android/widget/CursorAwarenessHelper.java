/*
 * Queries a content URI on a background thread and, depending on the URI's fragment, either hands
 * each row to a subclass binder or reads one column of the first row. Subclasses supply onBindItem
 * and getContainer, and contentResolver, uri and, outside list mode, columnName must be set before
 * updateContent is called. In list mode the container's old children are removed by a post to the
 * view's thread, while the rows are bound on the worker thread. The cursor is closed after use,
 * including when binding throws.
 */
package com.priviza.android.widget;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.priviza.android.cursor.BasicReader;
import com.priviza.android.logging.Logger;

public abstract class CursorAwarenessHelper {
    public ContentResolver contentResolver;
    public ContentObserver contentObserver;
    public Uri uri;
    public String columnName;
    /**
     * A value of -1 means no limit; a "count" query parameter on uri takes precedence over this
     * field.
     */
    public int listCount;

    /**
     * Called once per bound row from the AsyncTask worker thread, with the reader positioned on
     * that row.
     */
    public abstract void onBindItem(BasicReader cursor);

    // The view whose children are replaced when a list is bound.
    public abstract ViewGroup getContainer();

    /**
     * Returns at once and does nothing while uri is null; each call starts a separate task on the
     * shared thread pool, so calls made close together can overlap.
     */
    public void updateContent() {
        if (uri != null) {
            new AsyncTask() {
                @Override
                public Object doInBackground(Object[] arrayOfVoid) {
                    String out = null;
                    Cursor cursor = contentResolver.query(uri, null, null, null, null);
                    if (cursor != null) {
                        try {
                            cursor.getCount();
                            // A "list" fragment binds rows, limited by the "count" query parameter or listCount;
                            // otherwise the value of columnName in the first row is read.
                            if ("list".equals(uri.getFragment())) {
                                int count;
                                String countString = uri.getQueryParameter("count");
                                if (countString != null) {
                                    // A non-numeric value throws NumberFormatException out of the
                                    // task, while a negative value such as count=-5 fails the
                                    // count > -1 test and binds every row.
                                    count = Integer.parseInt(countString);
                                }
                                else if (listCount != -1) {
                                    count = listCount;
                                }
                                else {
                                    count = -1;
                                }
                                ViewGroup viewer = getContainer();
                                viewer.post(() -> viewer.removeAllViews());
                                BasicReader reader = new BasicReader(cursor);
                                int i = 0;
                                // With count 3 over 10 rows, rows 1 to 3 are bound; with count 0,
                                // none are.
                                if (count > -1) {
                                    // moveToNext runs before the i < count check, so the reader
                                    // moves one row past the last row that is bound.
                                    while(reader.moveToNext() && i < count) {
                                        onBindItem(reader);
                                        i++;
                                    }
                                }
                                else {
                                    while(reader.moveToNext()) {
                                        onBindItem(reader);
                                    }
                                }
                            }
                            else {
                                // An empty cursor leaves out null, and so does a missing column,
                                // which is only logged.
                                if (cursor.moveToFirst()) {
                                    int index = cursor.getColumnIndex(columnName);
                                    if (index != -1) {
                                        out = cursor.getString(index);
                                    }
                                    else {
                                        Logger.getGlobal().log("CursorAwareness -- column name not found : " + columnName);
                                    }
                                }
                            }
                        }
                        finally {
                            // Sits in finally so that the cursor closes even if parseInt or
                            // onBindItem throws.
                            cursor.close();
                        }
                    }
                    return out;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
