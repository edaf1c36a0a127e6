package com.priviza.android.db;

/**
 * Describes a query to evaluate against the {@link DbManager}.
 */
public class DatabaseQuery {
    /**
     * Projection containing only the json column.
     */
    public static final String[] ALL_JSON = { "json" };

    /**
     * Flag indicating if the in-memory database should be checked.
     */
    public final boolean checkMemoryDb;
    /**
     * Flag indicating if the on-disk database should be checked, if the in-memory database contained no matching data.
     */
    public final boolean checkDiskDb;
    /**
     * The table to query in this database, if it exists.
     */
    public final String tableName;
    /**
     * A projection of the columns to be returned by this query.
     */
    public final String[] projection;
    /**
     * Passed straight to SQLiteDatabase.query. Null means no WHERE clause, the default order, or
     * no limit.
     */
    public final String selection;
    public final String sortOrder;
    public final String[] selectionArgs;
    public final String limit;

    /**
     * The disk flag comes before the memory flag in this parameter list.
     */
    public DatabaseQuery(boolean checkDiskDb, boolean checkMemoryDb, String table, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        this.checkMemoryDb = checkMemoryDb;
        this.checkDiskDb = checkDiskDb;
        tableName = table;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
        this.limit = limit;
    }

    /**
     * Checks both databases, with no sort order or limit.
     */
    public DatabaseQuery(String mTableName, String[] projection, String selection, String[] selectionArgs) {
        this(true, true, mTableName, projection, selection, selectionArgs, null, null);
    }

    /**
     * Selects all rows of the table. The limit is the SQL string form, e.g. "1".
     */
    public DatabaseQuery(String tableName, String[] projection, String limit) {
        this(true, true, tableName, projection, null, null, null, limit);
    }
}
