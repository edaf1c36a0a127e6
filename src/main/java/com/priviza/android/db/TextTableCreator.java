/*
 * Builds one SQLite CREATE TABLE IF NOT EXISTS statement in which every listed column is TEXT,
 * then returns it through the TableCreator getters. The statement is assembled in a constructor.
 */
package com.priviza.android.db;

import java.util.Collections;
import java.util.List;

public class TextTableCreator extends TableCreator
{

    public final String tableName;
    public String createStatement;

    public TextTableCreator(String tableName, String[] columns)
    {
        this.tableName = tableName;
        createStatement = "CREATE TABLE IF NOT EXISTS " + tableName + " (";
        createStatement += "_id INTEGER,";
        for (String column : columns)
        {
            // A column named _id is skipped because _id INTEGER was already added. A column named
            // id becomes the primary key, so columns {"id","name"} for table t give CREATE TABLE
            // IF NOT EXISTS t (_id INTEGER,id TEXT PRIMARY KEY,name TEXT);
            if (!"_id".equals(column))
                if ("id".equals(column))
                    createStatement += column + " TEXT" + " PRIMARY KEY" + ",";
                else
                    createStatement += column + " TEXT" + ",";
        }
        // Every column piece ends in a comma, so cutting the last character removes the trailing
        // one before the closing bracket.
        createStatement = createStatement.substring(0, createStatement.length() - 1) + ");";
    }

    public TextTableCreator(String tableName, String[] columns, String idColumn, boolean autoIncrement)
    {
        this.tableName = tableName;
        createStatement = "CREATE TABLE IF NOT EXISTS " + tableName + " (";
        // Without autoIncrement no _id column is added, and idColumn rather than the name id picks
        // the primary key.
        createStatement += autoIncrement ? "_id INTEGER," : "";

        for (String column : columns)
        {
            if (!"_id".equals(column))
                if (idColumn.equals(column))
                    createStatement += column + " TEXT" + " PRIMARY KEY" + ",";
                else
                    createStatement += column + " TEXT" + ",";
        }
        createStatement = createStatement.substring(0, createStatement.length() - 1) + ");";
    }

    @Override
    public List<String> getCreateStatements()
    {
        return Collections.singletonList(createStatement);
    }

    @Override
    public String getTableName()
    {
        return tableName;
    }

}
