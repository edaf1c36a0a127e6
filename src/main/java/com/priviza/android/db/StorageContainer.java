/*
 * Mirrors a key-value table, keyed by id with a value column, through DbManager, and keeps a
 * HashMap copy updated on every put and remove. The map is seeded once in the constructor. get and
 * contains always query the databases, so this class itself never reads the map.
 */
package com.priviza.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A simple key-value wrapper on a DB table, with an in-memory map kept alongside it.
 * On init, the map will be seeded with all values from the backing database table.
 */
public class StorageContainer {
    public Map<String, String> map;
    public final String table;
    public final DbManager manager;

    public StorageContainer(DbManager manager, String table) {
        this.manager = manager;
        this.table = table;
        if (map == null) {
            map = new HashMap<>();
            // A null projection returns all columns, and columns 0 and 1 are read as key and
            // value, which relies on id and value coming first in that order. Because query falls
            // back to disk only when memory returns no rows, a non-empty in-memory table hides the
            // disk rows here.
            Cursor c = this.manager.query(new DatabaseQuery(this.table, null, null));
            if (c != null) {
                while (c.moveToNext()) {
                    map.put(c.getString(0), c.getString(1));
                }
                c.close();
            }
        }
    }

    public boolean contains(String name) {
        DatabaseQuery query = new DatabaseQuery(table, new String[]{"value"}, "id = ?",
                new String[]{ name });
        Cursor cursor = this.manager.query(query);
        // True for any row with that id, even when its stored value is null.
        boolean success = (cursor != null && cursor.getCount() > 0);
        if (cursor != null) {
            cursor.close();
        }
        return success;
    }

    public String get(String name) {
        String data = null;
        DatabaseQuery query = new DatabaseQuery(table, new String[]{"value"}, "id = ?",
                new String[]{ name });
        Cursor cursor = this.manager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            // Null when there is no row, and also when the stored value itself is null.
            data = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    public void put(String name, String value) {
        ContentValues content = new ContentValues();
        content.put("id", name);
        content.put("value", value);
        // The map changes before the insert, and the returned DbManagerResult is not examined, so
        // an insert error still leaves the new value in the map.
        this.map.put(name, value);
        this.manager.insert(table, "", content);
    }

    public void putIfNotEmpty(String name, String value) {
        // Null and zero-length values are skipped, so the existing row and map entry stay as they
        // were.
        if (!TextUtils.isEmpty(value)) {
            ContentValues content = new ContentValues();
            content.put("id", name);
            content.put("value", value);
            this.map.put(name, value);
            this.manager.insert(table, "", content);
        }
    }

    public boolean remove(String name) {
        boolean success = true;
        try {
            // Returns true even when no row matched. If delete throws, the map entry is kept,
            // because the removal below is never reached.
            this.manager.delete(table, "id = ?", new String[]{ name });
            this.map.remove(name);
        }
        catch (Throwable t) {
            success = false;
        }
        return success;
    }

    public boolean removeItems(String prefix) {
        boolean success = true;
        try {
            // The leading characters of each id are compared exactly, matching the startsWith
            // filter on the map.
            this.manager.delete(table, "substr(id, 1, length(?)) = ?", new String[] { prefix, prefix });
            // Example: prefix ab removes ids ab and abc but not xab, in the table and in this map
            // alike. Removing through the iterator avoids a ConcurrentModificationException while
            // filtering the key set.
            Iterator<String> iter = this.map.keySet().iterator();
            while (iter.hasNext()) {
                if (iter.next().startsWith(prefix)) {
                    iter.remove();
                }
            }
        }
        catch (Throwable t) {
            success = false;
        }
        return success;
    }
}
