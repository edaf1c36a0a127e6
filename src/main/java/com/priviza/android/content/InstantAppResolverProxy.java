/*
 * Carries out content operations without a ContentResolver. For each Uri it looks up the
 * in-process ContentProvider through InstantAppProviderUtil and calls that provider directly.
 * makeUri turns string paths into content Uris with the package name as the authority root, so the
 * string and Uri forms of an operation reach the same provider. Change notification goes through
 * the InstantAppURINotificationManager singleton, which stores observers registered here by Uri
 * authority. notifyChange walks those per-authority lists. Query methods replace a null cursor
 * with the emptyCursor helper's result.
 */
package com.priviza.android.content;

import android.app.Application;
import android.content.ContentProvider;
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
import java.lang.ref.WeakReference;
import java.util.List;

public class InstantAppResolverProxy implements ResolverProxy
{
    /**
     * Application-level context taken from the passed context; every provider lookup uses it.
     */
    public Application context;
    /**
     * Package name that makeUri places at the start of every authority.
     */
    public String      packageName;

    public InstantAppResolverProxy(Context context)
    {
        this.context = (Application)context.getApplicationContext();
        packageName  = context.getPackageName();
    }

    @Override
    public ContentResolver getResolver()
    {
        return null;
    }

    @Override
    public String getType(Uri uri)
    {
        return InstantAppProviderUtil.getContentProviderForUri(context,uri).getType(uri);
    }

    @Override
    public int delete(String uri)
    {
        // The relative path is made into a full Uri before the provider lookup, so the lookup and
        // the delete see the same authority.
        final Uri cursorUri=makeUri(uri);

        return(InstantAppProviderUtil.getContentProviderForUri(context,cursorUri).delete(cursorUri,null,null));
    }

    @Override
    public Uri insert(Uri uri)
    {
        return(InstantAppProviderUtil.getContentProviderForUri(context,uri).insert(uri,null));
    }

    @Override
    public Cursor insertAndGetResults(String uri, DataAccessor accessor)
    {
        ContentValues        values=new ContentValues();

        // A null accessor still inserts, with an empty ContentValues.
        if(accessor!=null)
            ViewGroupUtilsApi14.addToValues(accessor,values);

        // Goes through insert(Uri, ContentValues), so this insert uses the same provider lookup as
        // direct inserts.
        final Uri   insertedUri=insert(makeUri(uri),values);

        // When the provider hands back no Uri, an empty cursor is returned and no query is made.
        if(insertedUri==null)
            return(ViewGroupUtilsApi14.emptyCursor());

        // The new row's Uri is queried back, so the caller receives what the provider stored.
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
        // Observers are found by authority alone, so a change to any Uri under an authority
        // reaches every observer registered for that authority; the path is not compared.
        final List<WeakReference<ContentObserver>>  list=InstantAppURINotificationManager.instance.observers.get(uri.getAuthority());

        if(list!=null)
            for(int index=0; index<list.size(); ++index)
            {
                final WeakReference<ContentObserver>    reference=list.get(index);

                // Collected observers are pruned in place, and the index steps back so the element
                // shifted into this slot is not skipped.
                if(reference.get()==null)
                {
                    list.remove(index);
                    --index;
                }
                else
                    reference.get().dispatchChange(false,uri);
            }
    }

    @Override
    public Cursor query(Uri uri)
    {
        Cursor  cursor=InstantAppProviderUtil.query(context,uri);

        if(cursor==null)
            cursor=ViewGroupUtilsApi14.emptyCursor();

        return(cursor);
    }

    @Override
    public Cursor queryCachedData(String uri)
    {
        // Same as query(String) but with ui_allowed=true appended for the provider to read.
        Cursor  cursor=InstantAppProviderUtil.query(context,makeUri(uri).buildUpon().appendQueryParameter("ui_allowed","true").build());

        if(cursor==null)
            cursor=ViewGroupUtilsApi14.emptyCursor();

        return(cursor);
    }

    @Override
    public DataAccessor queryDataAccessor(String uri)
    {
        final Cursor        cursor=InstantAppProviderUtil.query(context,makeUri(uri));
        DataAccessor        value =null;

        if(cursor!=null)
        {
            // The cursor is closed as soon as unwrapCursor returns, before the accessor is handed
            // out.
            value=ViewGroupUtilsApi14.unwrapCursor(cursor);
            cursor.close();
        }

        // When the query or the unwrap yields nothing, a fresh BaseDataAccessor is returned
        // instead of null.
        if(value==null)
            value=new BaseDataAccessor();

        return(value);
    }

    @Override
    public void registerContentObserver(Uri uri, boolean notifyForDescendents, ContentObserver observer)
    {
        // notifyForDescendents is not used; matching is by authority only, as in notifyChange.
        InstantAppURINotificationManager.instance.registerContentObserver(uri,observer);
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer)
    {
        InstantAppURINotificationManager.instance.unregisterContentObserver(observer);
    }

    @Override
    public int update(Uri uri)
    {
        final ContentValues values=new ContentValues();

        // Updates with empty values, an empty selection and no selection arguments.
        return(InstantAppProviderUtil.getContentProviderForUri(context,uri).update(uri,values,"",new String[]{}));
    }

    @Override
    public Cursor query(String uri)
    {
        Cursor  cursor=InstantAppProviderUtil.query(context,makeUri(uri));

        if(cursor==null)
            cursor=ViewGroupUtilsApi14.emptyCursor();

        return(cursor);
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues)
    {
        return(InstantAppProviderUtil.getContentProviderForUri(context,uri).insert(uri,contentValues));
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection)
    {
        return(InstantAppProviderUtil.getContentProviderForUri(context,uri).update(uri,contentValues,selection,new String[]{}));
    }

    @Override
    public int delete(Uri uri)
    {
        return(InstantAppProviderUtil.getContentProviderForUri(context,uri).delete(uri,null,null));
    }

    @Override
    public Cursor query(Uri uri, String selection)
    {
        final ContentProvider   provider=InstantAppProviderUtil.getContentProviderForUri(context,uri);
        Cursor                  cursor  =null;

        // A null provider is tolerated here and leads to the empty cursor below.
        if(provider!=null)
            cursor=provider.query(uri,null,selection,null,null);

        if(cursor==null)
            cursor=ViewGroupUtilsApi14.emptyCursor();

        return(cursor);
    }

    @Override
    public InputStream openInputStream(Uri uri) throws FileNotFoundException
    {
        return(null);
    }
}
