/*
 * A single-column cursor whose only column is named "key".
 */
package com.priviza.android.analytics;

import android.database.MatrixCursor;

public class AnalyticsCursor extends MatrixCursor {
  public AnalyticsCursor() {
    super(new String[] {"key"});
  }

}
