package com.priviza.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.priviza.android.logging.Logger;

import java.util.Collection;

/**
 * SQLiteOpenHelper subclasses able to create tables based on the TableCreator instances provided for each table.
 */
public class DataDbHelper extends SQLiteOpenHelper {
    public Collection<TableCreator> creators;

    /**
     * Create an instance with only an in-memory presence, provided table creators.
     * @param context the context
     * @param creators the creators
     */
    public DataDbHelper(Context context, Collection<TableCreator> creators) {
        // A null name makes SQLiteOpenHelper keep this database in memory only, so its tables are
        // rebuilt by onCreate each time the process opens it.
        super(context, null, null, 1);
        this.creators = creators;
    }

    /**
     * Create an instance with a disk presence, provided table creators, the database name, and database version.
     * @param mContext the context
     * @param name the database name
     * @param version the database version
     * @param creators the creators
     */
    public DataDbHelper(Context mContext, String name, int version, Collection<TableCreator> creators) {
        super(mContext, name, null, version);
        this.creators = creators;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (creators != null) {
            for (TableCreator c : creators) {
                c.create(db);
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade is handled like an upgrade, so any version change drops and recreates the
        // tables and loses their rows.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (creators != null) {
            for (TableCreator c : creators) {
                try {
                    // Only tables named by the creators are dropped. A failed drop is logged and
                    // the loop goes on to the next creator.
                    db.execSQL("DROP TABLE IF EXISTS " + c.getTableName());
                } catch (Throwable t) {
                    Logger.getGlobal().log(t);
                }
            }
        }
        // Recreates every table after the drops.
        onCreate(db);
    }
}
