/*
 * Describes one table as an ordered list of Column objects and turns it into a single CREATE TABLE
 * IF NOT EXISTS statement. No-sql tables also get a json TEXT column, and any foreign-key clauses
 * follow the columns as a trailing block. Columns are inner objects made through newColumn, which
 * appends each one as it returns it. AliasCreator reuses its enclosing creator's columns and
 * statement builder under a second table name.
 */
package com.priviza.android.db;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The base {@link com.priviza.android.db.TableCreator} class.
 */
public class TableCreator {
    /**
     * List order is the column order in the generated SQL and in getColumnNames.
     */
    public final List<Column> columns;
    /**
     * Filled on the first getColumnNames call and then reused, so columns added later do not
     * appear in it.
     */
    public String[] columnNames;
    public final List<Column> searchableColumns;
    public String tableTable;
    public boolean isNoSQL;

    public TableCreator() {
        this.columns = new ArrayList<>();
        this.searchableColumns = new ArrayList<>();
    }

    public class Column {
        public String name;
        public String type;
        public String defaultValue;
        public boolean isNotNullable;
        public boolean isPrimary;
        public boolean isUnique;
        public String foreignKeyConstraint;
    }

    /**
     * Creates a table with another name but the same columns as the enclosing creator.
     */
    public class AliasCreator extends TableCreator {
        /**
         * The alias's own columns list stays empty, and the overrides below supply the enclosing
         * creator's columns. The no-sql flag used for its SQL is also the enclosing creator's.
         */
        public AliasCreator(String name) {
            this.tableTable = name;
        }

        @Override
        public List<Column> getColumns() {
            return TableCreator.this.getColumns();
        }

        @Override
        public String[] getColumnNames() {
            return TableCreator.this.getColumnNames();
        }

        @Override
        public List<String> getCreateStatements() {
            // Example: an alias named copy of table t yields t's column definitions inside CREATE
            // TABLE IF NOT EXISTS copy.
            return TableCreator.this.getCreateStatements(tableTable);
        }

    }

    public final void create(SQLiteDatabase db, String table) {
        List<String> names = getCreateStatements(table);
        for (String query : names) {
            db.execSQL(query);
        }
    }

    public final void create(SQLiteDatabase db) {
        List<String> names = getCreateStatements();
        for (String query : names) {
            db.execSQL(query);
        }
    }

    public List<String> getCreateStatements() {
        return getCreateStatements(getTableName());
    }

    public List<String> getCreateStatements(String table) {
        // A table with no columns yields no statements, so create then executes nothing.
        if (getColumns().isEmpty()) {
            return Collections.emptyList();
        }
        QueryBuilder builder = new QueryBuilder(table);
        for (Column col : getColumns()) {
            String name = col.name;
            if (TextUtils.isEmpty(col.type)) {
                // The TEXT default is written back into the Column, so later reads of col.type see
                // it as well.
                col.type = "TEXT";
            }
            String type = col.type;
            // Each clause starts with a space, and they are joined into one string; a default is
            // wrapped in single quotes as given. Example: a primary, not-null column named id with
            // no type becomes id TEXT  PRIMARY KEY NOT NULL, with a doubled space after the type.
            String[] constraints = {
                    ((col.isPrimary ? " PRIMARY KEY" : "")
                            + (col.isUnique ? " UNIQUE" : "")
                            + (col.isNotNullable ? " NOT NULL" : "")
                            + (!TextUtils.isEmpty(col.defaultValue)
                                ? (" DEFAULT '" + col.defaultValue + "'")
                                : "")
                            + (!TextUtils.isEmpty(null) ? (" CHECK ("+null+")") : ""))
            };
            builder.addColumn(name, type, constraints);
            String fkConstraint = col.foreignKeyConstraint;
            if (!TextUtils.isEmpty(fkConstraint)) {
                // Foreign-key clauses are held aside and appended after all column definitions,
                // each ending in a comma.
                builder.foreignKeys.append(fkConstraint).append(",");
            }
        }
        if (isNoSQL) {
            // Added after the declared columns, so json is the last column definition.
            builder.addColumn("json", " TEXT");
        }
        String createQuery = builder.build();
        return Collections.singletonList(createQuery);
    }

    public static class QueryBuilder {
        public final StringBuilder mBuilder;
        public final StringBuilder foreignKeys;

        public QueryBuilder(String table) {
            foreignKeys = new StringBuilder();
            mBuilder = new StringBuilder("CREATE TABLE IF NOT EXISTS "+table+" (");
        }

        public String build() {
            if (foreignKeys.length() > 0) {
                mBuilder.append(foreignKeys.toString());
            }
            // drop the trailing comma left by the last column or foreign key
            int comma = mBuilder.lastIndexOf(",");
            // Example: for columns id and value, the text ends in value TEXT , before this step
            // and in value TEXT ) after it.
            if (comma == mBuilder.length()-1) {
                mBuilder.deleteCharAt(comma);
            }
            mBuilder.append(")");
            return mBuilder.toString();
        }

        public QueryBuilder addColumn(String column, String type, String... constraints) {
            mBuilder.append(column).append(" ").append(type);
            if (constraints != null) {
                for (String constraint : constraints) {
                    mBuilder.append(" ").append(constraint);
                }
            }
            mBuilder.append(",");
            return this;
        }
    }

    public String[] getColumnNames() {
        if (columnNames == null) {
            columnNames = new String[columns.size()];
            for (int i = 0; i < columnNames.length; i++) {
                Column col = columns.get(i);
                columnNames[i] = col.name;
            }
        }
        return columnNames;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public String getTableName() {
        return tableTable;
    }

    /**
     * The column is added to the list before its fields are set, so callers fill in the returned
     * object.
     */
    public Column newColumn() {
        Column c = new Column();
        columns.add(c);
        return c;
    }
}
