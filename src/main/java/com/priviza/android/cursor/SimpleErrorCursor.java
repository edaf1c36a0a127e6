/*
 * Wraps a cursor together with a Throwable, stored in the metadata bundle under "error". When the
 * wrapped cursor had no rows at construction, getColumnIndex returns -1 for every name.
 */
package com.priviza.android.cursor;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

public class SimpleErrorCursor extends MetadataCursorWrapper implements ErrorCursor {
  public final Throwable error;
  public final boolean noData;

  public SimpleErrorCursor(Throwable t) {
    this(t, ViewGroupUtilsApi14.emptyCursor());
  }

  public SimpleErrorCursor(Throwable t, Cursor wrapped) {
    super(wrapped);
    error = t;
    noData = wrapped.getCount() <= 0;
    bundle.putSerializable("error", error);
  }

  @Override
  public int getColumnIndex(String columnName) {
    return noData ? -1 : super.getColumnIndex(columnName);
  }

  @Override
  public Throwable getError() {
    return error;
  }
}
