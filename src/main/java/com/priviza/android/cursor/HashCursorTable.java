/*
 * Manages a table in DbManager whose real name, hashedName, comes from name: local tables use the
 * name with spaces removed, quoted when it is all digits, and other tables use "hash" plus the
 * absolute hashCode. createTableIfNotExist builds the table from the TableCreator registered under
 * resource in both the in-memory and the disk database, then records hashedName in hash_table. The
 * query methods return null until createCalled is set, either by that method or by
 * setIsLocal(true). Results are wrapped in NoSqlCursor when isNoSQL is set. Inserts go to both the
 * resource table and the hashed table, and a table that reports a missing column is recreated.
 */
package com.priviza.android.cursor;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.db.DatabaseQuery;
import com.priviza.android.db.DbManager;
import com.priviza.android.db.TableCreator;
import com.priviza.android.logging.Logger;

import java.util.List;

/** A table whose name is derived from the given name, hashed unless the table is local. */
public final class HashCursorTable {
    /**
     * Supplies both database helpers, the schema and the query and insert calls.
     */
    public final DbManager manager;

    /**
     * Gates every query method; setIsLocal sets it to match isLocal.
     */
    public boolean createCalled;

    /**
     * resource selects the TableCreator and is also the first table that insert(ContentValues)
     * writes to.
     */
    public String name, hashedName, resource;

    /** Whether or not this HashCursorTable contains only local data. */
    public boolean isLocal;

    /** Whether or not rows are stored in a single "json" column. */
    public boolean isNoSQL;

    /**
     * hashedName stays null until setName is called with a non-null name.
     */
    public HashCursorTable(DbManager m) {
        this.manager = m;
    }

    /**
     * Creates the table from the resource's {@link TableCreator} in both databases and records its
     * name in the hash table.
     *
     * @throws NullPointerException If setName() was not called prior to calling this method.
     */
    public void createTableIfNotExist() {
        // hashedName is null here if setName was never called, or was called only with null.
        if (hashedName == null) {
            throw new NullPointerException("A table without a name cannot be allowed to exist.");
        }

        createCalled = true;

        final DbManager dbManager = this.manager;
        final String saveable = resource;
        // The creator is looked up by resource, not by name or hashedName.
        TableCreator tablesTemplate = dbManager.schema.creators.get(saveable);
        if (tablesTemplate != null) {
            // Each database is optional and each step catches its own errors, so a failure in
            // memory does not stop the disk step.
            if (dbManager.mInMemoryDbHelper != null) {
                try {
                    tablesTemplate.create(dbManager.mInMemoryDbHelper.getWritableDatabase(),
                            hashedName);
                } catch (Throwable t) {
                    Logger.getGlobal().log(t);
                }
            }

            if (dbManager.mDiskDbHelper != null) {
                try {
                    tablesTemplate.create(dbManager.mDiskDbHelper.getWritableDatabase(), hashedName);
                } catch (Throwable t) {
                    Logger.getGlobal().log(t);
                }
            }

            // hashedName is written into the statement text directly, quotes included for
            // all-digit local names.
            String replace = "replace into hash_table values('" + hashedName + "');";
            if (dbManager.mDiskDbHelper != null) {
                try {
                    dbManager.mDiskDbHelper.getWritableDatabase().execSQL(replace);
                } catch (Throwable t) {
                    Logger.getGlobal().log(t);
                }
            }
            if (dbManager.mInMemoryDbHelper != null) {
                try {
                    dbManager.mInMemoryDbHelper.getWritableDatabase().execSQL(replace);
                } catch (Throwable t) {
                    Logger.getGlobal().log(t);
                }
            }
        } else {
            Logger.getGlobal().log("No TableCreator found for: " + saveable);
        }
    }

    /**
     * Inserts some data to both the resource label and the table with the generated id.
     */
    public void insert(ContentValues cv) {

        // Each write goes through insert(String, ContentValues), so either table can be dropped
        // and rebuilt independently.
        insert(resource, cv);

        insert(hashedName, cv);
    }

    /** Queries all rows of the table. */
    public Cursor query() {
        // Returns null, not an empty cursor, before creation.
        if (!createCalled) {
            return null;
        }

        final boolean allowImpermanent = true, convertJson = true;
        // NoSQL tables project only the "json" column; otherwise null is passed for the
        // projection.
        DatabaseQuery query =
                new DatabaseQuery(allowImpermanent, convertJson, hashedName, isNoSQL ? new String[]{
                        "json"
                } : null, null, null, null, null);

        return rectifyCursor(manager.query(query));
    }

    /** Queries rows whose property equals the given value. */
    public Cursor queryForMatch(final String propertyName, final String propertyValue) {
        if (!createCalled) {
            return null;
        }

        // propertyName goes into the clause as written; only the value is bound as an argument.
        final DatabaseQuery query = new DatabaseQuery(hashedName, isNoSQL ? new String[]{"json"} : null,
                propertyName + " = ?", new String[]{propertyValue});

        return rectifyCursor(manager.query(query));
    }

    public final Cursor rectifyCursor(Cursor cursor) {
        // A null cursor is returned as null.
        return cursor != null
                ? isNoSQL ? new NoSqlCursor(cursor) : new MetadataCursorWrapper(cursor)
                : cursor;
    }

    /** Returns rows whose searchable columns match the given string. */
    public Cursor search(final String search, final String filterClause) {
        if (!createCalled) {
            return null;
        }

        final String tableName = hashedName;
        final String target = isNoSQL ? "json" : "*";

        // Searchable columns are looked up by the hashed table name.
        List<TableCreator.Column> columns = manager.schema.getSearchableColumns(tableName);

        // Example: "red car" becomes "%red%car%", which matches any text with "red" followed later
        // by "car".
        String searchTarget = "%" + search.replace(" ", "%") + "%";
        StringBuilder search_holder =
                new StringBuilder("SELECT " + target + " FROM " + tableName + " WHERE ");

        final StringBuilder whereClause =
                ViewGroupUtilsApi14.partialSearchClause(searchTarget, columns);

        // The caller's filter is added in parentheses and joined with AND, so it narrows the text
        // match.
        if (!TextUtils.isEmpty(filterClause)) {
            whereClause.append(" AND (");
            whereClause.append(filterClause);
            whereClause.append(")");
        }

        search_holder.append(whereClause.toString());

        final String rawSearchString = search_holder.append(';').toString();

        Cursor searchCursor = manager.rawQuery(rawSearchString, tableName);
        // Unlike the other queries, a non-NoSQL result is returned without a
        // MetadataCursorWrapper.
        if (searchCursor != null) {
            searchCursor =
                    isNoSQL ? new NoSqlCursor(searchCursor) : searchCursor;
        }

        return searchCursor;
    }

    /**
     * A local table counts as created at once; switching to non-local clears createCalled and
     * moves to hash naming.
     */
    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
        this.createCalled = isLocal;
        this.updateHashedName(isLocal);
    }

    /**
     * Both setters recompute hashedName, so setName and setIsLocal can be called in either order.
     */
    public void setName(String name) {
        this.name = name;
        updateHashedName(isLocal);
    }

    /**
     * Example: name "12 34" with wrap true gives 1234, which is all digits and becomes "1234" in
     * quotes; with wrap false it gives "hash" plus the absolute hashCode of "12 34".
     */
    public final void updateHashedName(boolean wrap) {
        if (name == null) {
            return;
        }

        if (wrap) {
            hashedName = name.replace(" ", "");
            // A name made only of spaces gives an empty hashedName.
            if (hashedName.length() > 0) {
                if (TextUtils.isDigitsOnly(hashedName)) {
                    hashedName = '\"' + hashedName + '\"';
                    // local table...
                }
            }
        } else {
            hashedName = "hash" + Math.abs(name.hashCode());
        }
    }

    public final void insert(String tableName, ContentValues cv) {
        // Only the disk result's error is checked.
        final Throwable error = manager.insert(tableName, "", cv).diskResult.error;

        boolean fail = error != null;

        if (fail) {
            String message = error.getMessage();
            // Only errors whose message contains "has no column" lead to recreation; all other
            // errors are left alone.
            fail = message != null && message.contains("has no column");
        }

        if (fail) {
            final SQLiteOpenHelper inMemoryDbHelper = manager.mInMemoryDbHelper;
            if (inMemoryDbHelper != null) {
                try {
                    // A drop failure, such as a missing table, is ignored so the rebuild can still
                    // run.
                    inMemoryDbHelper.getWritableDatabase().execSQL("drop table " + tableName + ";");
                } catch (SQLiteException e) { /* ignore */ }
            }
            final SQLiteOpenHelper diskDbHelper = manager.mDiskDbHelper;
            if (diskDbHelper != null) {
                try {
                    diskDbHelper.getWritableDatabase().execSQL("drop table " + tableName + ";");
                } catch (SQLiteException e) { /* ignore */ }
            }
            // The hashed table is rebuilt through createTableIfNotExist; any other table needs a
            // creator registered under its own name.
            if (TextUtils.equals(tableName, hashedName)) {
                createTableIfNotExist();
            } else {
                final TableCreator creator = manager.schema.creators.get(tableName);
                if (creator != null) {
                    manager.createTable(creator);
                }
            }

            // A single retry whose result is not checked.
            manager.insert(tableName, "", cv);
        }
    }

    public Cursor query(final String filter) {
        if (!createCalled) {
            return null;
        }

        // An empty or null filter returns every row through query().
        if (TextUtils.isEmpty(filter)) {
            return query();
        }

        // The filter is raw SQL placed after "where".
        final String rawQuery = "select " + (isNoSQL ? "json" : "*") + " from " + hashedName +
                " where "
                + filter + ';';

        return rectifyCursor(manager.rawQuery(rawQuery, hashedName));
    }
}
