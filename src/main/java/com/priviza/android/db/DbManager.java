/*
 * Holds one process-wide pair of SQLite databases built from the schema XML named in the manifest
 * meta-data. The in-memory database is always created, and the on-disk one is created unless the
 * schema is memory-only. Both helpers receive the same creator list, so the two databases carry
 * identical tables. Reads try memory first and fall back to disk only when memory yields nothing,
 * while insert and delete write to both. Each per-table operation first checks sqlite_master, so a
 * missing table gives null, an error record or no effect instead of an SQL failure.
 */
package com.priviza.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.priviza.android.logging.Logger;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Static DB manager concept. Relies on a database schema xml resource, referenced from the
 * manifest meta data, in order to create all tables.
 */
public final class DbManager {
    /**
     * Guards the one-time construction in getInstance. Because sInstance is volatile, the unlocked
     * first check sees a fully built instance.
     */
    public static final Object LOCK = new Object();
    public static volatile DbManager sInstance;

    public DataDbHelper mInMemoryDbHelper;
    public DataDbHelper mDiskDbHelper;
    /**
     * The {@link com.priviza.android.db.DatabaseSchema} for this {@link DbManager} instance, as read from the
     * database schema xml resource.
     */
    public final DatabaseSchema schema;

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both
     * passed the first test from building two managers.
     */
    public static DbManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    DatabaseSchema schema;
                    try {
                        ApplicationInfo appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).applicationInfo;
                        int resId = appInfo.metaData.getInt(context.getPackageName() + ".database.schema");
                        schema = (DatabaseSchema) new DatabaseParser().parse(context, resId);
                        if (schema == null) {
                            schema = new DatabaseSchema();
                            schema.isMemoryOnly = true;
                        }
                    }
                    catch (Throwable t) {
                        // Any Throwable while locating or parsing the schema is logged, including
                        // an absent meta-data bundle. It is replaced by an empty memory-only
                        // schema, so a manager is still built, holding only hash_table.
                        Log.w("Circuitry", "Error reading database schema. Please ensure the " + context.getPackageName() + ".database.schema meta data is defined in your Manifest.", t);
                        schema = new DatabaseSchema();
                        schema.isMemoryOnly = true;
                    }
                    sInstance = new DbManager(context, schema);
                }
            }
        }
        return sInstance;
    }

    public DbManager(Context context, DatabaseSchema schema) {
        this.schema = schema;
        Collection<TableCreator> creators = schema.creators.values();
        ArrayList<TableCreator> creatorsList = new ArrayList<>(creators);
        // Every database also gets hash_table, whose only column is id TEXT PRIMARY KEY. It is
        // added after the schema's own creators, so it is created last.
        TableCreator t = new TableCreator();
        t.tableTable = "hash_table";
        TableCreator.Column c = t.newColumn();
        c.name = "id";
        c.isPrimary = true;
        creatorsList.add(t);
        mInMemoryDbHelper = new DataDbHelper(context, creatorsList);
        if (!schema.isMemoryOnly) {
            // Passing schema.version means that a changed version in the XML makes DataDbHelper
            // drop and recreate every listed table, losing the rows stored on disk.
            mDiskDbHelper = new DataDbHelper(context, schema.name, schema.version, creatorsList);
        }
    }

    /**
     * Creates the table described by the given creator in each available database.
     * @param creator the creator of the table
     */
    public void createTable(TableCreator creator) {
        // getWritableDatabase opens the database on first use, which runs onCreate for all
        // creators. The IF NOT EXISTS form makes a repeated create harmless for an existing table.
        if (this.mInMemoryDbHelper != null) {
            creator.create(this.mInMemoryDbHelper.getWritableDatabase());
        }
        if (this.mDiskDbHelper != null) {
            creator.create(this.mDiskDbHelper.getWritableDatabase());
        }
    }

    public void clearTable(String tableName) {
        if (this.mInMemoryDbHelper != null) {
            try {
                SQLiteDatabase db = mInMemoryDbHelper.getWritableDatabase();
                // Rows are removed only when the table exists. An SQLiteException from one
                // database is swallowed, so the other database is still cleared.
                if (hasTableWithName(db, tableName)) {
                    db.execSQL("delete from " + tableName + ";");
                }
            }
            catch (SQLiteException ignored) {}
        }
        if (this.mDiskDbHelper != null) {
            try {
                SQLiteDatabase db = mDiskDbHelper.getWritableDatabase();
                if (hasTableWithName(db, tableName)) {
                    db.execSQL("delete from " + tableName + ";");
                }
            }
            catch (SQLiteException ignored) {}
        }
    }

    /**
     * Query the appropriate databases(s), in-memory and/or on-disk according to the provided {@link DatabaseQuery}.
     * The on-disk database is only queried when the in-memory database returned no rows.
     *
     * @param query The DbQuery to perform against the databases
     * @return the Cursor resulting from querying the appropriate table within the in-memory db, and/or the on-disk db
     * if necessary and allowed.
     */
    public Cursor query(DatabaseQuery query) {
        Cursor cursor = null;
        if (mInMemoryDbHelper != null && query.checkMemoryDb) {
            cursor = queryDb(query, mInMemoryDbHelper);
        }
        // Rows from the two databases are never merged. Example: a memory cursor with 0 rows is
        // closed and replaced by the disk cursor, while one with 3 rows is returned as is. The
        // result is null when neither database was checked or neither has the table.
        if (query.checkDiskDb && mDiskDbHelper != null && (cursor == null || cursor.getCount() == 0)) {
            if (cursor != null) {
                cursor.close();
            }
            cursor = queryDb(query, mDiskDbHelper);
        }
        return cursor;
    }

    public final Cursor queryDb(DatabaseQuery query, DataDbHelper dbHelper) {
        String tableName = query.tableName;
        String[] projection = query.projection;
        String selection = query.selection;
        String[] selectionArgs = query.selectionArgs;
        String sortOrder = query.sortOrder;
        String limit = query.limit;
        Cursor c = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Returns null rather than an empty cursor when the table is absent or the query
            // raises an SQLiteException. No grouping or having clause is applied.
            if (hasTableWithName(db, tableName)) {
                c = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder, limit);
            }
        }
        catch (SQLiteException ignored) {}
        return c;
    }

    public Cursor rawQuery(String query, String table) {
        Cursor c = null;
        try {
            if (mInMemoryDbHelper != null) {
                SQLiteDatabase db = mInMemoryDbHelper.getReadableDatabase();
                // A null table skips the existence check and runs the SQL as given, with no bound
                // arguments.
                if (table == null || hasTableWithName(db, table)) {
                    c = db.rawQuery(query, null);
                }
            }
            // Falls back to disk under the same null-or-empty rule as query, closing the empty
            // in-memory cursor first.
            if ((c == null || c.getCount() == 0) && mDiskDbHelper != null) {
                if (c != null) {
                    c.close();
                    c = null;
                }
                SQLiteDatabase db = mDiskDbHelper.getReadableDatabase();
                if (table == null || hasTableWithName(db, table)) {
                    c = db.rawQuery(query, null);
                }
            }
        }
        catch (Throwable t) {
            // A Throwable in the in-memory part lands here before the disk is tried, so the method
            // then returns null.
            t.printStackTrace();
        }
        return c;
    }

    public int delete(String tableName, String whereClause, String[] whereArgs) {
        int dCount = 0;
        // Disk rows are deleted first and exceptions are not caught. A failure there propagates
        // and leaves the in-memory rows untouched.
        if (mDiskDbHelper != null) {
            dCount = mDiskDbHelper.getWritableDatabase().delete(tableName, whereClause, whereArgs);
        }
        if (mInMemoryDbHelper != null) {
            // The returned count is the in-memory one whenever that helper exists, and the disk
            // count only otherwise.
            return mInMemoryDbHelper.getWritableDatabase().delete(tableName, whereClause, whereArgs);
        }
        return dCount;
    }

    public DbManagerResult insert(String tableName, String nullColumnHack, ContentValues item) {
        DbManagerResult dbManagerResult = new DbManagerResult();
        if (this.mInMemoryDbHelper != null) {
            SQLiteDatabase db = mInMemoryDbHelper.getWritableDatabase();
            try {
                if (hasTableWithName(db, tableName)) {
                    // CONFLICT_REPLACE makes a row with an existing primary or unique key replace
                    // the old row, so repeated inserts of one id keep a single row.
                    dbManagerResult.inMemoryResult.result = db.insertWithOnConflict(tableName, nullColumnHack, item, SQLiteDatabase.CONFLICT_REPLACE);
                } else {
                    // Failures are reported in the result rather than thrown. A database whose
                    // helper is absent leaves its OperationResult at 0 and null.
                    dbManagerResult.inMemoryResult.error = new SQLiteException("No table with name "+tableName+" in database.");
                }
            }
            catch (Throwable t) {
                dbManagerResult.inMemoryResult.error = t;
            }
        }
        if (this.mDiskDbHelper != null) {
            SQLiteDatabase db = mDiskDbHelper.getWritableDatabase();
            try {
                if (hasTableWithName(db, tableName)) {
                    dbManagerResult.diskResult.result = db.insertWithOnConflict(tableName, nullColumnHack, item, SQLiteDatabase.CONFLICT_REPLACE);
                }
                else {
                    dbManagerResult.diskResult.error = new SQLiteException("No table with name "+tableName+" in database.");
                }
            }
            catch (Throwable t) {
                dbManagerResult.diskResult.error = t;
                Logger.getGlobal().log(t);
            }
        }
        return dbManagerResult;
    }

    /**
     * Looks the name up in sqlite_master as a bound argument. A failing query is logged and counts
     * as no table, and the cursor is closed before returning.
     */
    public final boolean hasTableWithName(SQLiteDatabase db, String tableName) {
        boolean hasTable = false;
        Cursor c;
        try {
            c = db.query("sqlite_master", new String[]{"name"}, "type='table' AND name=?", new String[]{tableName}, null, null, null);
            if (c == null) {
                return hasTable;
            }
        }
        catch (Throwable t) {
            Logger.getGlobal().log("Could not determine whether table '"+tableName+"' exists.", t);
            return hasTable;
        }
        if (c.getCount() > 0) {
            hasTable = true;
        }
        c.close();
        return hasTable;
    }

    /**
     * Pairs the outcome of one insert on each database; each part starts at result 0 and error
     * null.
     */
    public static class DbManagerResult {
        public final OperationResult inMemoryResult;
        public final OperationResult diskResult;

        public DbManagerResult() {
            this.inMemoryResult = new OperationResult();
            this.diskResult = new OperationResult();
        }
    }

    public static class OperationResult {
        /**
         * Holds the value from insertWithOnConflict: the new row id, or -1 when that call reports
         * an error without throwing.
         */
        public long result;
        public Throwable error;
    }
}
