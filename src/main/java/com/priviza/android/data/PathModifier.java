/*
 * Appends each part as a path segment; both modify overloads ignore their second argument.
 */
package com.priviza.android.data;

import android.database.Cursor;

import com.priviza.android.net.RequestExecutor;

public class PathModifier extends RequestModifierImpl {
  public Object[] parts;

  public PathModifier() {
  }

  public PathModifier(String key, Object... parts) {
    this.name = key;
    this.parts = parts;
    type = "path";
  }

  @Override
  public void modify(RequestBuilder builder, Cursor cursor) {
    addPartsToBuilder(builder);
  }

  @Override
  public void modify(RequestBuilder builder, RequestExecutor source) {
    addPartsToBuilder(builder);
  }

  public void addPartsToBuilder(RequestBuilder builder) {
    if (parts == null) return;

    for (Object part : parts) {
      // Each part gets a leading slash, so parts {"users", 7} append "/users/7".
      builder.appendToPath(String.valueOf(part));
    }
  }

  @Override
  public void fromString(String[] tokens) {
    // Only the first token is used, split on commas; this is the inverse of the list that toString
    // writes.
    parts = tokens[0].split(",");
  }

  @Override
  public String toString() {
    String partsString = "";
    for (Object obj : parts != null ? parts : new Object[0]) {
      partsString += String.valueOf(obj) + ",";
    }
    if (partsString.length() > 0) {
      partsString = partsString.substring(0, partsString.length() - 1);
    }
    // The output is the base string followed by the comma-joined parts and ";", for example
    // "...;users,7;".
    return super.toString() + partsString + ";";
  }
}
