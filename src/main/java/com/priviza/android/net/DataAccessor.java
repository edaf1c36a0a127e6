/*
 * Common contract for reading and writing keyed or indexed data, where a value can be a scalar or
 * another DataAccessor reached through getReader. Array-like accessors report isArray and expose
 * items through getItemAt and size. The defaults chain: getAsFloat goes through getAsDouble, and
 * the one-argument getAsInteger goes through getAsInteger(key, 0).
 */
package com.priviza.android.net;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public interface DataAccessor {
  void forEachField(FieldFilter filter);

  String getAsString(String key);

  /**
   * @param name Field name.
   * @return Raw data type.
   */
  Object get(String name);

  default Double getAsDouble(String key) {
    // NaN marks "no number"; getAsFloat turns it into null.
    return Double.NaN;
  }

  default Float getAsFloat(String key) {
    Double asDouble = getAsDouble(key);
    return Double.isNaN(asDouble.doubleValue()) ? null : Float.valueOf(asDouble.floatValue());
  }

  default Integer getAsInteger(String key) {
    return getAsInteger(key, 0);
  }

  Long getAsLong(String key);

  Integer getAsInteger(String key, int base);

  Boolean getAsBoolean(String key);

  void put(String name, Object value);

  void put(Object object);

  boolean remove(String name);

  /**
   * DataAccessorCursor takes its row count from size, so an implementation that keeps this default
   * shows as zero rows.
   */
  default int size() {
    return 0;
  }

  Object getFirstMatch(String... names);

  String getFirstMatchAsString(String... names);

  boolean hasNullOrEmptyReader(String name);

  boolean containsKey(String key);

  boolean containsKeyWithValue(String key, String value);

  Set<String> keySet();

  Set<Map.Entry<String, Object>> valueSet();

  Iterator<String> keys();

  DataAccessor getReader(String name);

  void putAll(DataAccessor accessor);

  void forEachItem(ItemFilter<DataAccessor> filter);

  void forEachItem(String key, ItemFilter<DataAccessor> filter);

  /**
   * DataAccessorCursor checks this to decide whether each row is read through getItemAt or from
   * the accessor itself.
   */
  boolean isArray();

  DataAccessor getItemAt(int index);

  DataAccessor collect(ItemFilter<DataAccessor> filter);

  DataAccessor getReader(String name, ItemFilter<DataAccessor> subFilter);

  String toHttpBodyFormat();

  DataAccessor find(String key, String value);

  DataAccessorResult findItem(String key, String value);

  DataAccessor search(Search filter);

  DataAccessor map(Transform transform);

  void forEach(ItemFilter filter);

  void forEach(String key, ItemFilter filter);

  void insert(int row, Object value);

  void put(int index, Object value);

  void sort(Comparator comparator);

  DataAccessor groupAll(String fieldName);

  DataAccessor groupAll(String fieldName, ItemFilter filter);

  void updateField(String name, FieldUpdater updater);
}
