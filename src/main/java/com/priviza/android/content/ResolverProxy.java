/*
 * Content operations that callers can run either on the system ContentResolver or on in-process
 * providers through one API. Methods taking a String expect a path that makeUri turns into a full
 * content Uri; methods taking a Uri expect a complete one.
 */
package com.priviza.android.content;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.priviza.android.net.DataAccessor;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface ResolverProxy
{
    ContentResolver getResolver();

    String getType(Uri uri);

    int delete(String uri);

    Uri insert(Uri uri);

    Cursor insertAndGetResults(String uri, DataAccessor searchParameters);

    Uri makeUri(String uri);

    void notifyChange(Uri uri);

    Cursor query(Uri uri);

    Cursor queryCachedData(String uri);

    DataAccessor queryDataAccessor(String uri);

    void registerContentObserver(Uri uri, boolean notifyForDescendents, ContentObserver observer);

    void unregisterContentObserver(ContentObserver observer);

    int update(Uri uri);

    Cursor query(String uri);

    Uri insert(Uri uri, ContentValues contentValues);

    int update(Uri uri, ContentValues contentValues, String selection);

    int delete(Uri uri);

    Cursor query(Uri uri, String selection);

    InputStream openInputStream(Uri uri) throws FileNotFoundException;
}
