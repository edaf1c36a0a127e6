/*
 * Models one filter option as a flat record that can be read from a database cursor or a
 * ContentValues map and written back as ContentValues, with getNames giving a matching column
 * projection. Options form a tree through parentId, parent and children. Identity rests on id
 * alone, so two instances with the same id count as the same filter in sets and maps.
 */
package com.priviza.android.filter;

import android.content.ContentValues;
import android.database.Cursor;

import com.priviza.android.content.Parameter;

import java.util.List;

public class Filter implements Parameter {

    /**
     * Shared instance with every field at its default, used as the blank first entry of spinner
     * lists.
     */
    public static final Filter EMPTY = new Filter();
    /**
     * Padded with spaces so it can sit between a column name and a pattern inside a where clause.
     */
    public static final String LIKE = " LIKE ";

    public String
            _id,
            id,
            label,
            value;
    public boolean isContinuous;
    public long min, max;
    public boolean multiSelect;
    public List<Filter> children;

    public String parentId;
    public Filter parent;
    public String
            group,
            where,
            name,
            modifier;
    public long interval;

    public Filter() {
    }

    /**
     * Reads only the cursor's current row, and each column is looked up by name, so the cursor
     * must contain every column read here.
     */
    public Filter(Cursor cursor) {
        _id = cursor.getString(cursor.getColumnIndex("_id"));
        id = cursor.getString(cursor.getColumnIndex("id"));
        parentId = cursor.getString(cursor.getColumnIndex("parent_id"));
        label = cursor.getString(cursor.getColumnIndex("label"));
        value = cursor.getString(cursor.getColumnIndex("value"));

        // Flags are stored as integers, and only exactly 1 counts as true, so 0 or any other value
        // gives false.
        isContinuous = 1 == cursor.getInt(cursor.getColumnIndex("is_continuous"));
        min = cursor.getLong(cursor.getColumnIndex("min"));
        max = cursor.getLong(cursor.getColumnIndex("max"));
        multiSelect = 1 == cursor.getInt(cursor.getColumnIndex("multi_select"));

        group = cursor.getString(cursor.getColumnIndex("group"));
        where = cursor.getString(cursor.getColumnIndex("where"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        modifier = cursor.getString(cursor.getColumnIndex("modifier"));
        interval = cursor.getLong(cursor.getColumnIndex("interval"));
    }

    /**
     * The _id field is left null here. The is_continuous, min, max, multi_select and interval
     * entries must be present, because their boxed results are unboxed.
     */
    public Filter(ContentValues cv) {

        id = cv.getAsString("id");
        parentId = cv.getAsString("parent_id");
        label = cv.getAsString("label");
        value = cv.getAsString("value");

        isContinuous = 1 == cv.getAsInteger("is_continuous");
        min = cv.getAsLong("min");
        max = cv.getAsLong("max");
        multiSelect = 1 == cv.getAsInteger("multi_select");

        group = cv.getAsString("group");
        where = cv.getAsString("where");
        name = cv.getAsString("name");
        modifier = cv.getAsString("modifier");
        interval = cv.getAsLong("interval");
    }

    @Override
    public ContentValues toContentValues() {

        // Keys mirror the cursor columns, and booleans are written as 1 or 0, so a record
        // round-trips through either constructor.
        ContentValues cv = new ContentValues();
        cv.put("_id", _id);
        cv.put("id", id);
        cv.put("label", label);
        cv.put("value", value);

        cv.put("is_continuous", isContinuous ? 1 : 0);
        cv.put("min", min);
        cv.put("max", max);
        cv.put("multi_select", multiSelect ? 1 : 0);

        cv.put("parent_id", parentId);
        cv.put("group", group);
        cv.put("where", where);
        cv.put("name", name);
        cv.put("modifier", modifier);
        cv.put("interval", interval);
        // These two keys are always present, with null values.
        cv.putNull("operation");
        cv.putNull("format");

        return cv;
    }

    /**
     * Gives the columns the cursor constructor reads, plus operation, for use as a query
     * projection.
     */
    public static String[] getNames() {
        return new String[]{
                "_id",
                "id",
                "label",
                "value",

                "is_continuous",
                "min",
                "max",
                "multi_select",

                "parent_id", "group",
                "where", "name", "modifier", "interval",
                "operation"
        };
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode both use only id, so id must be non-null for any filter that is
        // compared or used as a map key, as LogicalGroupGraph does.
        return o == this || o instanceof Filter && ((Filter) o).id.equals(this.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Stores the string form of any value. For example, Boolean true becomes "true", seek progress
     * 42 becomes "42", and null becomes "null".
     */
    public void setValue(Object parameterValue) {
        value = String.valueOf(parameterValue);
    }
}
