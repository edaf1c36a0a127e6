/*
 * Shows a DataAccessor as an Android Cursor. For an array accessor each row is the item at the
 * cursor position, skipping excluded items; otherwise every position reads the same accessor.
 * Column indices are the hash codes of column names, which getColumnIndex records in keyHashes, so
 * typed getters only resolve columns first looked up through it. equals and hashCode combine the
 * accessor with the string form of the extras bundle.
 */
package com.priviza.android.net;

import android.database.AbstractCursor;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.model.ComplexKeyAware;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class DataAccessorCursor extends AbstractCursor implements ComplexKeyAware {
  public final DataAccessor accessor;
  public Bundle bundle = new Bundle();
  public SparseArray<String> keyHashes = new SparseArray<>();
  /**
   * Item indices hidden from the cursor, sorted ascending and without duplicates; offset holds
   * their count.
   */
  public List<Integer> excludedIndices;
  public int offset;

  public DataAccessorCursor(DataAccessor accessor) {
    if (accessor != null) {
      this.accessor = accessor;
    } else {
      // A null accessor is replaced by an empty result accessor so later calls have an object to
      // work on.
      this.accessor = new ThereIsNoResultAccessor();
    }
  }

  public DataAccessorCursor(DataAccessor accessor, List<Pair<String, String>> filteredOutKeys) {
    this.accessor = accessor;

    if (filteredOutKeys != null) {
      excludedIndices = new ArrayList<>();
      for (Pair<String, String> entry : filteredOutKeys) {
        DataAccessorResult result = accessor.findItem(entry.first, entry.second);
        // Only pairs that match an item count, and each index is counted once, so two pairs
        // matching the same item raise offset by one.
        if (result.accessor != null && !excludedIndices.contains(result.index)) {
          offset++;
          excludedIndices.add(result.index);
        }
      }
      Collections.sort(excludedIndices);
    }
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof DataAccessorCursor
        && ViewGroupUtilsApi14.areEqual(accessor, ((DataAccessorCursor) obj).accessor)
        && bundle.toString().equals(((DataAccessorCursor) obj).bundle.toString());
  }

  @Override
  public int getCount() {
    // For example, 5 items with 1 excluded give 4 rows.
    return accessor.size() - offset;
  }

  @Override
  public int getColumnIndex(String columnName) {
    int columnHash = -1;
    // A name is cached only once the current row has it; an unknown name returns -1 and is checked
    // again on the next call, while a cached name keeps returning its hash on later rows.
    if (keyHashes.get(columnHash = columnName.hashCode()) == null) {
      DataAccessor dataReader = resolveDataReader(accessor);
      if (dataReader.containsKey(columnName)) {
        keyHashes.put(columnHash = columnName.hashCode(), columnName);
      } else {
        columnHash = -1;
      }
    }

    return columnHash;
  }

  @Override
  public String[] getColumnNames() {
    int currentPos = getPosition();
    // Moves onto the first row when off either end so that a real item is read, then restores the
    // old position; a null key set gives a single empty name.
    if (isAfterLast() || isBeforeFirst()) {
      moveToFirst();
    }

    DataAccessor fieldsReader = resolveDataReader(accessor);
    moveToPosition(currentPos);

    Set<String> keySet = fieldsReader.keySet();
    return keySet == null ? new String[] {""} : keySet.toArray(new String[0]);
  }

  @Override
  public short getShort(int columnIndex) {
    return 0;
  }

  @Override
  public int getInt(int columnIndex) {
    // Columns that were never looked up through getColumnIndex resolve to a null key.
    return resolveDataReader(accessor).getAsInteger(keyHashes.get(columnIndex));
  }

  @Override
  public long getLong(int columnIndex) {
    return resolveDataReader(accessor).getAsLong(keyHashes.get(columnIndex));
  }

  @Override
  public float getFloat(int columnIndex) {
    // A missing or non-numeric value reads as NaN, as getDouble gives it.
    Float value = resolveDataReader(accessor).getAsFloat(keyHashes.get(columnIndex));
    return value != null ? value : Float.NaN;
  }

  @Override
  public double getDouble(int columnIndex) {
    return resolveDataReader(accessor).getAsDouble(keyHashes.get(columnIndex));
  }

  @Override
  public boolean isNull(int columnIndex) {
    return false;
  }

  @Override
  public String getString(int columnIndex) {
    DataAccessor row = resolveDataReader(accessor);
    // Column index 0 returns the whole row's text rather than a single field.
    return columnIndex == 0
        ? row.toString()
        : row.getAsString(keyHashes.get(columnIndex));
  }

  @Override
  public int hashCode() {
    return (accessor.hashCode() * 31) + (bundle.toString().hashCode());
  }

  @Override
  public Bundle getExtras() {
    return bundle;
  }

  public int getCurrentPosition() {
    return getPosition();
  }

  public DataAccessor resolveDataReader(DataAccessor threadResult) {
    if (threadResult.isArray()) {
      // Each sorted excluded index at or below the running position pushes it up by one. With
      // excluded [1, 3], position 1 becomes item 2 and position 2 becomes item 4, so the visible
      // items are 0, 2, 4 and 5.
      if (offset > 0) {
        // Skip over the excluded items that lie at or before the current position.
        int offsetPosition = getCurrentPosition();
        int i = 0;
        while (i < excludedIndices.size() && offsetPosition >= excludedIndices.get(i)) {
          offsetPosition++;
          i++;
        }

        threadResult = threadResult.getItemAt(offsetPosition);
      } else {
        threadResult = threadResult.getItemAt(getCurrentPosition());
      }
    }

    // A missing item becomes an empty accessor, so callers never get null.
    return threadResult == null ? new JSONDataAccessor.EmptyAccess() : threadResult;
  }

  @Override
  public String toString() {
    return accessor.toString();
  }
}
