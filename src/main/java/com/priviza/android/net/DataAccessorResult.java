/*
 * Pairs a found accessor with its item index. BaseDataAccessor's findItem returns one with a null
 * accessor and index 0, and DataAccessorCursor tests that accessor before excluding the index.
 */
package com.priviza.android.net;

public class DataAccessorResult {
  public DataAccessor accessor;
  public int index;
}
