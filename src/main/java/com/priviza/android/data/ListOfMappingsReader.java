/*
 * Reads key and value pairs from a cursor, using the "key" and "value" columns when present and
 * otherwise columns 0 and 1.
 */
package com.priviza.android.data;

import android.database.Cursor;

import com.priviza.android.cursor.BasicReader;

public final class ListOfMappingsReader extends BasicReader {
  public ListOfMappingsReader(Cursor cursor) {
    super(cursor);
  }

  public String getKey() {
    return has("key") ? get("key") : toCursor().getString(0);
  }

  public String getValue() {
    return has("value") ? get("value") : toCursor().getString(1);
  }
}
