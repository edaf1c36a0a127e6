package com.priviza.android.db;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DataObject describing the database schema as parsed from a db schema xml file.
 */
public class DatabaseSchema {
    /**
     * Keyed by table name. Alias entries build their statements from their source table's columns.
     */
    public final Map<String, TableCreator> creators;
    public String name;
    public int version;
    public boolean isMemoryOnly;

    public DatabaseSchema() {
        creators = new HashMap<>();
    }

    public List<TableCreator.Column> getSearchableColumns(String tableName) {
        // Throws a NullPointerException for a table name that has no entry.
        return creators.get(tableName).searchableColumns;
    }

    public TableCreator getTable(String table) {
        return creators.get(table);
    }

    /**
     * Determines if a specific table has a schema associated with it. If it does, it's not in no-sql mode
     * unless the table is flagged as such.
     * @param tableName the table name
     * @return boolean indicting if the table is in no-sql mode
     */
    public boolean isNoSQL(String tableName) {
        TableCreator t = creators.get(tableName);
        if (t == null) {
            Log.w("Circuitry", "No table found. Assuming 'no sql mode' for table: " + tableName);
        }
        // A table with no entry is treated as no-sql.
        return (t == null || t.isNoSQL);
    }
}
