/*
 * Filter that backs type-ahead lookups with ResolverProxy queries. performFiltering turns the
 * constraint into a "q" parameter on a base Uri, queries it, and always returns some cursor.
 * publishResults wraps that cursor, adds the constraint to its metadata and hands it to the
 * callback. The callback also turns cursor rows into display strings.
 */
package com.mellatra.android.account;

import android.database.Cursor;
import android.net.Uri;
import android.widget.Filter;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.ResolverProxy;
import com.priviza.android.cursor.MetadataCursorWrapper;
import com.priviza.extension.CursorUtilEx;

public class ResolverProxyFilter extends Filter {

  public Uri unfilteredQuery;

  public ResolverProxy resolverProxy;

  public FilterCallback callback;

  public ResolverProxyFilter(FilterCallback aCallback,
                             Uri aUnfilteredQuery, ResolverProxy aProxy) {
    unfilteredQuery = aUnfilteredQuery;
    resolverProxy = aProxy;
    callback = aCallback;
  }

  @Override
  public CharSequence convertResultToString(Object resultValue) {
    // Cursor rows are rendered by the callback; any other value uses Filter's default conversion.
    return (resultValue instanceof Cursor ? callback.getValueFromItem((Cursor) resultValue) :
            super.convertResultToString(resultValue));
  }

  @Override
  public FilterResults performFiltering(CharSequence constraint) {
    FilterResults result = new FinalizingFilterResults();
    Cursor cursor;

    if (constraint == null) {
      // A null constraint gives an empty cursor without any query, so results always hold a
      // non-null cursor.
      cursor = ViewGroupUtilsApi14.emptyCursor();
    } else {
      String text = callback.identifyConstraint(constraint);
      // The callback's transformed text, not the raw constraint, becomes q; any parameters already
      // on the base Uri are kept.
      Uri query = unfilteredQuery.buildUpon().appendQueryParameter("q", text).build();
      cursor = resolverProxy.query(query);
      // A result with no rows is closed and swapped for an empty cursor, so only non-empty query
      // cursors stay open.
      if (!cursor.moveToFirst()) {
        cursor.close();
        cursor = ViewGroupUtilsApi14.emptyCursor();
      }
    }

    result.values = cursor;
    result.count = cursor.getCount();
    return result;
  }

  @Override
  public void publishResults(CharSequence constraint, FilterResults results) {
    Object values = results.values;
    if (values instanceof Cursor) {
      MetadataCursorWrapper cursorWrapper = new MetadataCursorWrapper(((Cursor) values));
      // The constraint is recorded only when there are rows and a constraint exists.
      if (cursorWrapper.getCount() > 0 && constraint != null) {
        String fill = constraint.toString();
        cursorWrapper.bundle.putString("constraint_prefilled", fill);
      }

      callback.onNewCursor(cursorWrapper);
    }
  }

  public static class FinalizingFilterResults extends FilterResults {
    private FinalizingFilterResults() {}

    @Override
    public void finalize() throws Throwable {
      // Closes whatever cursor these results still hold when the object is finalized.
      CursorUtilEx.closeQuietly(values);
      super.finalize();
    }
  }

}
