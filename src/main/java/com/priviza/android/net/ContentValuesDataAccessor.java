/*
 * Backs a DataAccessor with ContentValues for scalar fields and a separate map for nested
 * accessors. containsKey sees both stores, while keySet, toString and toHttpBodyFormat cover only
 * the scalars. getReader returns the nested accessor or a fresh empty one.
 */
package com.priviza.android.net;

import android.content.ContentValues;

import com.priviza.android.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ContentValuesDataAccessor extends BaseDataAccessor {
  public final ContentValues data;
  /**
   * Nested accessors by field name, filled by put; get(name) returns null for these because they
   * are kept out of data.
   */
  public Map<String, DataAccessor> readers = new HashMap<>();

  public ContentValuesDataAccessor(ContentValues data) {
    this.data = data;
  }

  public ContentValuesDataAccessor() {
    this.data = new ContentValues();
  }

  @Override
  public String getAsString(String key) {
    return String.valueOf(data.get(key));
  }

  @Override
  public Object get(String name) {
    return data.get(name);
  }

  @Override
  public void put(String name, Object value) {
    // Integers and longs are stored as is; other numbers are stored as doubles. Null and other
    // types are dropped without error.
    if (value instanceof String) {
      data.put(name, (String) value);
    } else if (value instanceof Integer) {
      data.put(name, (Integer) value);
    } else if (value instanceof Long) {
      data.put(name, (Long) value);
    } else if (value instanceof Number) {
      data.put(name, ((Number) value).doubleValue());
    } else if (value instanceof Boolean) {
      data.put(name, ((Boolean) value));
    } else if (value instanceof DataAccessor) {
      readers.put(name, (DataAccessor) value);
    }
  }

  @Override
  public boolean containsKey(String key) {
    return data.containsKey(key) || readers.containsKey(key);
  }

  @Override
  public Set<String> keySet() {
    return data.keySet();
  }

  @Override
  public String toString() {
    return data == null ? super.toString() : data.toString();
  }

  @Override
  public DataAccessor getReader(String name) {
    final DataAccessor dataAccessor = readers.get(name);
    // A missing reader gives a new empty accessor, never null; that accessor is not added to
    // readers.
    return dataAccessor == null ? new ContentValuesDataAccessor() : dataAccessor;
  }

  @Override
  public Boolean getAsBoolean(String key) {
    // Parses the string form, so only "true" in any case gives true; a missing key reads as "null"
    // and gives false, never null.
    return Boolean.parseBoolean(String.valueOf(data.get(key)));
  }

  @Override
  public String toHttpBodyFormat() {
    // Same key=value&... form as the Bundle variant; fields held in readers are not included.
    String encodedData = "";
    for (String key : data.keySet()) {
      try {
        encodedData += key + "=" + URLEncoder.encode(String.valueOf(data.get(key)), "utf-8") + "&";
      } catch (UnsupportedEncodingException e) {
        Logger.getGlobal().log("Value for key: " + key + ", couldn't be encoded.");
      }
    }

    if (encodedData.endsWith("&")) {
      encodedData = encodedData.substring(0, encodedData.length() - 1);
    }

    return encodedData;
  }
}
