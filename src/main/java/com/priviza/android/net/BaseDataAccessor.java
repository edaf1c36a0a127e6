/*
 * Gives DataAccessor a default that holds no data: reads return null, false, base values or empty
 * accessors, and writes are ignored. Only getFirstMatch, getFirstMatchAsString and putAll are
 * built from other methods, so a subclass that overrides get, containsKey, put and forEachField
 * gets them working without further code. getReader and map return a ThereIsNoResultAccessor
 * rather than null.
 */
package com.priviza.android.net;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BaseDataAccessor implements DataAccessor {
  @Override
  public void forEachField(FieldFilter filter) {}

  @Override
  public String getAsString(String key) {
    return null;
  }

  @Override
  public Object get(String name) {
    return null;
  }

  @Override
  public void put(String name, Object value) {}

  @Override
  public void put(Object object) {}

  @Override
  public boolean remove(String name) {
    return false;
  }

  /**
   * Returns the first non-null value among the names that containsKey reports, or null. For names
   * ("a", "b") where a holds null and b holds 5, the result is 5.
   */
  @Override
  public Object getFirstMatch(String... names) {
    Object value = null;
    for (String name : names) {
      if (containsKey(name)) {
        value = get(name);
        if (value != null) {
          break;
        }
      }
    }

    return value;
  }

  @Override
  public String getFirstMatchAsString(String... names) {
    Object value = getFirstMatch(names);
    // A missing match gives "" instead of the text "null".
    return String.valueOf(value == null ? "" : value);
  }

  @Override
  public boolean hasNullOrEmptyReader(String name) {
    return false;
  }

  @Override
  public DataAccessor getReader(String name) {
    return new ThereIsNoResultAccessor();
  }

  @Override
  public void putAll(DataAccessor accessor) {
    // Each field the source visits is passed to this object's put, so the receiving class's put
    // rules decide how it is stored.
    accessor.forEachField((key, value) -> {
      put(key, value);
      return false;
    });
  }

  @Override
  public void forEachItem(ItemFilter<DataAccessor> filter) {}

  @Override
  public boolean isArray() {
    return false;
  }

  @Override
  public void forEachItem(String key, ItemFilter<DataAccessor> filter) {}

  @Override
  public DataAccessor collect(ItemFilter<DataAccessor> filter) {
    return null;
  }

  @Override
  public String toHttpBodyFormat() {
    return null;
  }

  @Override
  public DataAccessor getReader(String name, ItemFilter<DataAccessor> subFilter) {
    return null;
  }

  @Override
  public Set<Map.Entry<String, Object>> valueSet() {
    return null;
  }

  @Override
  public Iterator<String> keys() {
    return null;
  }

  @Override
  public Set<String> keySet() {
    return null;
  }

  @Override
  public DataAccessor getItemAt(int index) {
    return null;
  }

  @Override
  public Integer getAsInteger(String name, int base) {
    // Returns base itself rather than a parsed value, so the one-argument getAsInteger gives 0
    // here.
    return base;
  }

  @Override
  public Long getAsLong(String key) {
    return null;
  }

  @Override
  public Boolean getAsBoolean(String key) {
    return null;
  }

  @Override
  public boolean containsKey(String key) {
    return false;
  }

  @Override
  public boolean containsKeyWithValue(String key, String value) {
    return false;
  }

  @Override
  public DataAccessor find(String key, String value) {
    return null;
  }

  @Override
  public DataAccessorResult findItem(String key, String value) {
    return new DataAccessorResult();
  }

  @Override
  public DataAccessor search(Search filter) {
    return null;
  }

  @Override
  public DataAccessor map(Transform transform) {
    return new ThereIsNoResultAccessor();
  }

  @Override
  public void forEach(ItemFilter filter) {}

  @Override
  public void forEach(String key, ItemFilter filter) {}

  @Override
  public void insert(int index, Object value) {}

  @Override
  public void put(int index, Object value) {}

  @Override
  public void sort(Comparator comparator) {}

  @Override
  public DataAccessor groupAll(String fieldName) {
    return null;
  }

  @Override
  public DataAccessor groupAll(String fieldName, ItemFilter filter) {
    return null;
  }

  @Override
  public void updateField(String name, FieldUpdater updater) {}
}
