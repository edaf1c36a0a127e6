/*
 * Carries out ResolverProxy operations on the context's ContentResolver, passing each call through
 * with null projection and sort order. makeUri turns relative paths into content Uris with the
 * package name as the authority root. Query methods return the emptyCursor helper's result instead
 * of null. insertAndGetResults inserts values taken from a DataAccessor and queries back the new
 * row. Observers go into the resolver's own registry.
 */
package com.priviza.android.content;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.net.BaseDataAccessor;
import com.priviza.android.net.DataAccessor;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class ResolverProxyImpl implements ResolverProxy
{
    public final ContentResolver   resolver;
    public       String            packageName;

    public ResolverProxyImpl(Context context)
    {
        // The resolver and package name are captured once here and reused by every call.
        resolver=context.getContentResolver();
        packageName=context.getPackageName();
    }

    @Override
    public int delete(String uri)
    {
        final Uri   cursorUri=makeUri(uri);

        return(resolver.delete(cursorUri,null,null));
    }

    @Override
    public ContentResolver getResolver()
    {
        return(resolver);
    }

    @Override
    public String getType(Uri uri)
    {
        return(resolver.getType(uri));
    }

    @Override
    public Uri insert(Uri uri)
    {
        return(resolver.insert(uri,null));
    }

    @Override
    public Cursor insertAndGetResults(String uri, DataAccessor accessor)
    {
        final ContentValues cv=new ContentValues();

        // A null accessor still inserts, with empty values.
        if(accessor!=null)
            ViewGroupUtilsApi14.addToValues(accessor,cv);

        // Inserts on the resolver directly, with the same effect as insert(Uri, ContentValues).
        final Uri   insertedUri=resolver.insert(makeUri(uri),cv);

        if(insertedUri==null)
            return(ViewGroupUtilsApi14.emptyCursor());

        return(query(insertedUri));
    }

    @Override
    public Uri makeUri(String uri)
    {
        return(Uri.parse("content://"+packageName+"."+uri));
    }

    @Override
    public void notifyChange(Uri uri)
    {
        // With null as the originating observer, no registered observer is skipped.
        resolver.notifyChange(uri,null);
    }

    @Override
    public Cursor query(Uri uri)
    {
        Cursor  cursor=resolver.query(uri,null,null,null,null);

        if(cursor==null)
            cursor=ViewGroupUtilsApi14.emptyCursor();

        return(cursor);
    }

    @Override
    public Cursor queryCachedData(String uri)
    {
        // Same as query(String) but with ui_allowed=true appended for the provider to read.
        Cursor  cursor=resolver.query(makeUri(uri).buildUpon().appendQueryParameter("ui_allowed","true").build(),null,null,null,null);

        if(cursor==null)
            cursor=ViewGroupUtilsApi14.emptyCursor();

        return(cursor);
    }

    @Override
    public DataAccessor queryDataAccessor(String uri)
    {
        final Cursor        cursor=resolver.query(makeUri(uri),null,null,null,null);
        DataAccessor        value =null;

        if(cursor!=null)
        {
            // The cursor is closed right after unwrapping, and a BaseDataAccessor replaces a null
            // result below.
            value=ViewGroupUtilsApi14.unwrapCursor(cursor);
            cursor.close();
        }

        if(value==null)
            value=new BaseDataAccessor();

        return(value);
    }

    @Override
    public void registerContentObserver(Uri uri, boolean notifyForDescendents, ContentObserver observer)
    {
        // Here the descendant flag reaches the system resolver, unlike in the instant-app proxy.
        resolver.registerContentObserver(uri,notifyForDescendents,observer);
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer)
    {
        resolver.unregisterContentObserver(observer);
    }

    @Override
    public int update(Uri uri)
    {
        final ContentValues values=new ContentValues();

        // Updates with empty values, an empty selection and no arguments.
        return(resolver.update(uri,values,"",new String[]{}));
    }

    @Override
    public int delete(Uri uri)
    {
        return(resolver.delete(uri,null,null));
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues)
    {
        return(resolver.insert(uri,contentValues));
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection)
    {
        // Selection arguments are always empty, so the selection must hold any values itself.
        return(resolver.update(uri,contentValues,selection,new String[]{}));
    }

    @Override
    public Cursor query(String uri)
    {
        Cursor  cursor=resolver.query(makeUri(uri),null,null,null,null);

        if(cursor==null)
            cursor=ViewGroupUtilsApi14.emptyCursor();

        return(cursor);
    }

    @Override
    public Cursor query(Uri uri, String selection)
    {
        Cursor  cursor=resolver.query(uri,null,selection,null,null);

        if(cursor==null)
            cursor=ViewGroupUtilsApi14.emptyCursor();

        return(cursor);
    }

    @Override
    public InputStream openInputStream(Uri uri) throws FileNotFoundException
    {
        return(resolver.openInputStream(uri));
    }
}
