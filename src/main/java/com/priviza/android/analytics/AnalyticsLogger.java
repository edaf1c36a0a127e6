/*
 * Records analytics events as inserts into a resolver proxy on uri, tagging each with an
 * "event-id" query parameter. The shared instance needs resolver and uri set before logging; when
 * resolver is null, it logs a message and inserts nothing. The DataAccessor overload first queries
 * the resolver for the column names the event wants, then copies those fields from the accessor
 * into the values it inserts.
 */
package com.priviza.android.analytics;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.ResolverProxy;
import com.priviza.android.logging.Logger;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.DataAccessorCursor;

public class AnalyticsLogger {

  public static AnalyticsLogger instance = new AnalyticsLogger();
  public Uri uri;
  public Uri screenUri;
  public ResolverProxy resolver;

  public void logEvent(String eventId, ContentValues contentValues) {
    if (null != resolver) {
      resolver.insert(uri.buildUpon().appendQueryParameter("event-id", eventId).build(), contentValues);
    } else {
      Logger.getGlobal().log("Resolver is NULL, There may be a problem with the AnalyticsProvider");
    }
  }

  /**
   * Each row of the queried cursor names one wanted column; a "*" row copies every non-null
   * accessor field as a string.
   */
  public void logEvent(String eventId, DataAccessor cursor) {
    if (null != resolver) {
      final Cursor cursors[] = new Cursor[] {new DataAccessorCursor(cursor)};
      ContentValues contentValues = new ContentValuesBuilder().values;
      final Cursor columns = resolver.query(uri.buildUpon().appendQueryParameter("event-id", eventId).build(), eventId);

      columnLoop:
      while (columns.moveToNext()) {
        final String column = columns.getString(0);

        if (column.equals("*")) {

          for (Cursor cur : cursors) {
            if (cur instanceof DataAccessorCursor) {
              final DataAccessor dAccessor = ViewGroupUtilsApi14.unwrapCursor(cur);

              if (dAccessor != null) {
                dAccessor.forEachField((s, value) -> {
                  if (value != null) {
                    contentValues.put(s, String.valueOf(value));
                  }

                  return false;
                });
              }

            } else {
              for (int i = 0, ln = cur.getColumnCount(); i < ln; i++) {
                String x = cur.getColumnName(i);

                contentValues.put(x, cur.getString(i));
              }
            }
          }
          // The wildcard already copied everything, so rows after it are not read.
          break columnLoop;
        } else {
          for (Cursor cur : cursors) {
            final int index = cur.getColumnIndex(column);

            // Columns the cursor lacks are left out rather than stored as null.
            if (index != -1) {
              contentValues.put(column, cur.getString(index));
            }
          }
        }
      }

      // Closed before the insert so the query cursor is released even though the values are
      // already collected.
      columns.close();

      resolver.insert(uri.buildUpon().appendQueryParameter("event-id", eventId).build(), contentValues);
    } else {
      Logger.getGlobal().log("Resolver is NULL, There may be a problem with the AnalyticsProvider");
    }
  }

  public static class ContentValuesBuilder {
    public ContentValues values = new ContentValues();
  }
}
