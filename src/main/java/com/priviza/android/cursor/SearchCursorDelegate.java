/*
 * Builds the cursors behind a search screen. query merges up to three recent searches matching the
 * "q" parameter, an optional one-row header and the suggestion rows from the table named by type,
 * and can also save "q" as a recent search. Recent searches live in their own table, created by
 * the constructor through DbManager. insert writes that table on both the disk and the in-memory
 * database when each is present, and delete removes rows and sends a change notification.
 * PositionDelegatingMergeCursor resolves column names against the suggestions cursor once the
 * position passes the recent and header rows.
 */
package com.priviza.android.cursor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.InstantAppURINotificationManager;
import com.priviza.android.db.DatabaseQuery;
import com.priviza.android.db.DbManager;
import com.priviza.android.db.TableCreator;

import java.util.Collections;
import java.util.List;

/**
 * Delegate to do search stuff.
 */
public class SearchCursorDelegate {
  public static final String DEFAULT_SEARCH_TABLE = "recent_searches";

  /**
   * Query parameter that, when true, sends suggestion lookups through
   * getSuggestionsCursorFromQueryBuilder, which adds the "constraint" parameter to the WHERE
   * clause.
   */
  public static final String KEY_FROM_BUILDER = "from_builder";

  public final Context mContext;
  public final DbManager dbManager;
  public final String recentSearchesTableName;

  public SearchCursorDelegate(Context context, DbManager dbManager) {
    this(context, dbManager, "");
  }

  public SearchCursorDelegate(Context context, DbManager dbManager, String prefix) {
    mContext = context;
    this.dbManager = dbManager;
    // TextUtils.isEmpty also covers a null prefix. For example, prefix "user" gives
    // "user_recent_searches", while "" or null gives "recent_searches".
    recentSearchesTableName =
        TextUtils.isEmpty(prefix) ? DEFAULT_SEARCH_TABLE : prefix + "_" + DEFAULT_SEARCH_TABLE;
    // Any failure while creating the table is printed and swallowed, so construction still
    // succeeds and later reads and writes depend on the table already existing.
    try {
      this.dbManager.createTable(new SearchTableCreator());
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  public Cursor query(String type, Uri uri) {
    String headerTitle = uri.getQueryParameter("header_title");
    // A missing header title becomes "", and makeHeaderCursor then yields a header cursor with no
    // rows.
    if (headerTitle == null) {
      headerTitle = "";
    }
    // The order recent, header, suggestions is required: PositionDelegatingMergeCursor counts the
    // rows of elements 0 and 1 and treats element 2 as the suggestions.
    final Cursor[] cursors = {getRecentSearchesCursor(uri),
        makeHeaderCursor(headerTitle),
        getSuggestionsCursor(type, uri)};
    PositionDelegatingMergeCursor mergeCursor = new PositionDelegatingMergeCursor(cursors);

    // The search is saved only with save=true, and only after the result cursors have been built.
    boolean insertSearch = uri.getBooleanQueryParameter("save", false);
    if (insertSearch) {
      insert(uri);
    }
    return mergeCursor;
  }

  /**
   * Returns only the suggestions, without recent searches or header.
   */
  public Cursor queryData(String type, Uri uri) {
    return getSuggestionsCursor(type, uri);
  }

  // Insert a search into recent searches table
  public Uri insert(Uri uri) {
    String query = uri.getQueryParameter("q");
    // Without a "q" parameter nothing is stored.
    if (query == null) {
      return null;
    }
    String timeStamp = String.valueOf(System.currentTimeMillis());

    ContentValues values = new ContentValues();
    // The text is stored lowercased and trimmed, so " Red Shoes " is saved as "red shoes".
    values.put("query", query.toLowerCase().trim());
    values.put("time_stamp", timeStamp);

    DbManager dbManager = getDbManager();

    SQLiteOpenHelper diskDbHelper = dbManager.mDiskDbHelper;
    // replace inserts or overwrites on the primary key "query", so repeating a search refreshes
    // its time_stamp instead of adding a second row.
    long insertRowId = diskDbHelper != null
        ? diskDbHelper.getWritableDatabase().replace(recentSearchesTableName, "", values) : -1L;
    SQLiteOpenHelper inMemoryDbHelper = dbManager.mInMemoryDbHelper;
    if (inMemoryDbHelper != null) {
      inMemoryDbHelper.getWritableDatabase().replace(recentSearchesTableName, "", values);
    }
    // Success is judged from the disk write alone; with no disk helper the value stays -1 and the
    // error is logged.
    if (insertRowId == -1) {
      Log.e("SearchCursor", "Error inserting recent search");
    }
    // The result is null on every path.
    return null;
  }

  public int delete(Uri uri, String selection, String[] selectionArgs) {
    // If either the selection or its arguments are missing, the call deletes the row whose query
    // equals the raw "q" parameter.
    if (selection == null || selectionArgs == null) {
      selection = "query = ?";
      selectionArgs = new String[]{uri.getQueryParameter("q")};
    }

    int numRowsDeleted = getDbManager().delete(recentSearchesTableName, selection, selectionArgs);
    if (numRowsDeleted == -1) {
      Log.e("SearchCursor", "Error deleting recent search");
    } else if (numRowsDeleted > 0) {
      // A notification is sent only when at least one row was actually removed.
      ViewGroupUtilsApi14.create(mContext).notifyChange(uri);
    }

    return numRowsDeleted;
  }

  /**
   * Merges recent search items and suggestions from the table
   */
  public static class PositionDelegatingMergeCursor extends MergeCursor {
    public Cursor suggestions;
    public int suggestionsStart;

    public PositionDelegatingMergeCursor(Cursor[] cursors) {
      super(cursors);
      // The array must hold at least three cursors, with the first two non-null, because their
      // counts fix where the suggestions begin.
      suggestions = cursors[2];
      // For example, 2 recent rows plus 1 header row put the first suggestion at position 3.
      suggestionsStart = cursors[0].getCount() + cursors[1].getCount();
    }

    @Override
    public int getColumnIndex(String columnName) {
      // Positions from suggestionsStart onward read column indexes from the suggestions cursor,
      // whose columns differ from the recent and header columns.
      return getPosition() >= suggestionsStart ? suggestions.getColumnIndex(columnName)
          : super.getColumnIndex(columnName);
    }
  }

  public Cursor getSuggestionsCursor(String type, Uri uri) {
    String partialTerm;
    Cursor cursor;
    String tableName = type;

    boolean useQueryBuilder =
        uri.getBooleanQueryParameter(KEY_FROM_BUILDER, false);

    if (useQueryBuilder) {
      cursor = getSuggestionsCursorFromQueryBuilder(tableName, uri);
    } else {
      boolean nosql = getDbManager().schema.isNoSQL(tableName);
      partialTerm = uri.getQueryParameter("q");
      if (!TextUtils.isEmpty(partialTerm)) {

        List<TableCreator.Column> searchColumns =
            getDbManager().schema.creators.get(tableName).searchableColumns;

        // Spaces become wildcards, so "red shoe" becomes "%red%shoe%" and matches "red running
        // shoes".
        partialTerm = "%" + partialTerm.replace(" ", "%") + "%";

        // NoSQL tables return only their json column, and the cursor is wrapped in NoSqlCursor
        // further down.
        String sql =
            "SELECT " + (nosql ? "json" : "*") + " FROM " + tableName + " WHERE ";
        sql += ViewGroupUtilsApi14.partialSearchClause(partialTerm, searchColumns);

        cursor = getDbManager().rawQuery(sql + ";", tableName);

      } else {
        // With no search term, the table is read through a plain DatabaseQuery instead of raw SQL.
        if (nosql) {
          cursor = dbManager.query(new DatabaseQuery(type, DatabaseQuery.ALL_JSON, "4"));
        } else {
          cursor = dbManager.query(new DatabaseQuery(type, null, "4"));
        }
      }
      // A null result becomes an empty cursor with no columns, so the merge in query always
      // receives a cursor here.
      if (cursor == null) {
        cursor = new MatrixCursor(new String[0], 0);
      } else if (nosql) {
        cursor = new NoSqlCursor(cursor);
      }

    }
    return cursor;
  }

  public Cursor getSuggestionsCursorFromQueryBuilder(String type, Uri uri) {
    Cursor cursor;
    String partialTerm;
    String tableName = type;
    boolean nosql = getDbManager().schema.isNoSQL(tableName);
    partialTerm = uri.getQueryParameter("q");

    if (!TextUtils.isEmpty(partialTerm)) {
      List<TableCreator.Column> searchColumns =
          getDbManager().schema.creators.get(tableName).searchableColumns;
      // Same wildcard rule as getSuggestionsCursor: "a b" becomes "%a%b%".
      partialTerm = "%" + partialTerm.replace(" ", "%") + "%";

      String sql = getSql(tableName, uri, nosql, partialTerm, searchColumns);

      cursor = getDbManager().rawQuery(sql + ";", tableName);
    } else {
      // With no term, no constraint is applied either.
      DatabaseQuery databaseQuery = getDatabaseQueryForSuggestions(type, nosql);

      cursor = getDbManager().query(databaseQuery);
    }
    if (cursor == null) {
      cursor = new MatrixCursor(new String[0], 0);
    } else if (nosql) {
      cursor = new NoSqlCursor(cursor);
    }
    return cursor;
  }

  // Puts the "constraint" parameter ahead of the parenthesized search clause.
  private String getSql(String tableName, Uri uri, boolean nosql, String partialTerm,
      List<TableCreator.Column> searchColumns) {
    // With constraint "status = 1 AND ", the result is "SELECT * FROM t WHERE status = 1 AND
    // (<search clause>)"; the constraint text is inserted exactly as given.
    String sql =
        String.format("SELECT %s FROM %s WHERE ", (nosql ? "json" : "*"), tableName);
    sql += uri.getQueryParameter("constraint") + "("
        + ViewGroupUtilsApi14.partialSearchClause(partialTerm, searchColumns) + ")";
    return sql;
  }

  /**
   * Gives the unfiltered suggestion query; a NoSQL table selects DatabaseQuery.ALL_JSON, and any
   * other table passes a null projection.
   */
  public DatabaseQuery getDatabaseQueryForSuggestions(String type, boolean nosql) {
    DatabaseQuery databaseQuery;
    if (nosql) {
      databaseQuery = new DatabaseQuery(type, DatabaseQuery.ALL_JSON, "4");
    } else {
      databaseQuery = new DatabaseQuery(type, null, "4");
    }
    return databaseQuery;
  }

  public Cursor getRecentSearchesCursor(Uri uri) {
    String[] projection = new String[]{"query"};
    String partialInput = uri.getQueryParameter("q");
    String selectArgs[];
    String selection;
    // An empty input applies no filter, so the three newest searches are returned.
    if (TextUtils.isEmpty(partialInput)) {
      selectArgs = null;
      selection = null;
    } else {
      // A percent sign in the input is turned into a space before wrapping, so "50%" searches with
      // "%50 %".
      String query = "%" + partialInput.replace("%", " ") + "%";
      selectArgs = new String[]{query};
      selection = "query LIKE ?";
    }

    // The newest searches come first, with at most three rows.
    String sortOrder = "time_stamp DESC";
    String limit = "3";

    DatabaseQuery searchesQuery =
        new DatabaseQuery(true, true, recentSearchesTableName, projection, selection, selectArgs,
            sortOrder, limit);
    Cursor cursor = getDbManager().query(searchesQuery);
    if (cursor != null) {
      // The query string is stripped from the notify URI, so a change notification for the bare
      // URI reaches this cursor.
      Uri notifyUri = uri.buildUpon().clearQuery().build();
      cursor = InstantAppURINotificationManager.setNotificationUri(mContext, cursor, notifyUri);
    }
    return cursor;
  }

  public final DbManager getDbManager() {
    return dbManager;
  }

  public Cursor makeHeaderCursor(String title) {
    MatrixCursor mc = new MatrixCursor(new String[]{"header"});
    // An empty title leaves the cursor with no rows, so the header takes no position in the merged
    // cursor.
    if (!title.isEmpty()) {
      mc.addRow(new String[]{title});
    }
    return mc;
  }

  public class SearchTableCreator extends TableCreator {

    @Override
    public String getTableName() {
      return recentSearchesTableName;
    }

    @Override
    public List<String> getCreateStatements() {
      QueryBuilder qb = new QueryBuilder(getTableName());
      // The "query" column is the primary key, which is what lets insert's replace overwrite an
      // earlier identical search.
      qb.addColumn("query", " TEXT", "PRIMARY KEY");
      qb.addColumn("time_stamp", " TEXT");
      return Collections.singletonList(qb.build());
    }
  }
}
