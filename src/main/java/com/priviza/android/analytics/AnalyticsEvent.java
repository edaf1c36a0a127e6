/*
 * Holds one parsed analytics event definition, its identifiers and labels plus the parameters and
 * the rename map. getUsableId supplies a stable name, and to() renames data keys through the map.
 */
package com.priviza.android.analytics;

import android.content.ContentValues;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public class AnalyticsEvent {
  public String id;
  public String label;
  /**
   * Default used when the event has no value attribute.
   */
  public String value = "1";
  public List<String> simpleKeys = Collections.emptyList();
  public ContentValues params;
  public String category;
  public String action;
  public Map<String, String> map;
  public final AtomicReference<Set<String>> requiredVariables = new AtomicReference<>();


  /**
   * Uses id when non-empty; otherwise the trimmed label with spaces as underscores, e.g. " Sign up
   * now" gives "Sign_up_now"; empty string when both are missing.
   */
  public String getUsableId() {
    String result;

    if (TextUtils.isEmpty(id)) {
      result = label != null ? label.trim().replace(" ", "_") : "";
    } else {
      result = id;
    }

    return result;
  }

  /**
   * Returns the mapped name for from, or from itself when there is no map or no entry for it.
   */
  public String to(String from) {
    String result;

    if (map != null) {
      result = map.get(from);
    } else {
      result = null;
    }

    if (result == null) {
      result = from;
    }

    return result;
  }

  @Override public String toString() {
    StringBuilder builder = new StringBuilder();

    builder.append(id);
    builder.append(" : ");
    builder.append(category);
    builder.append(" : ");
    builder.append(label);
    builder.append(" : ");
    builder.append(action);
    builder.append(" : ");
    builder.append(value);

    return builder.toString();
  }
}
