/*
 * Stands in for ContentResolver change notification when the app runs as an instant app or with a
 * restricted context. One shared instance keeps weak references to ContentObservers in a map keyed
 * by Uri authority and in one flat list. The instant-app resolver proxy's notifyChange reads the
 * map. In that mode, cursors are wrapped in InstantAppCursor, whose observer registration and
 * removal also update the shared registry; otherwise the notification Uri is set on the real
 * resolver. Weak references let observers be collected without unregistering, and dead entries are
 * pruned as the lists are walked.
 */
package com.priviza.android.content;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Bundle;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.cursor.SimpleErrorCursor;
import com.google.android.instantapps.InstantApps;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstantAppURINotificationManager
{
    public static final InstantAppURINotificationManager        instance=new InstantAppURINotificationManager();

    /**
     * Maps an authority to its observers; a list is created on the first registration for its
     * authority and is left in place when it empties.
     */
    public Map<String,List<WeakReference<ContentObserver>>> observers=new HashMap<>();

    /**
     * Holds every registered reference across all authorities; these are the same reference
     * objects as in the map.
     */
    public List<WeakReference<ContentObserver>>             observersList=new ArrayList<>();

    public static Cursor setNotificationUri(Context context, Cursor cursor, Uri uri)
    {
        // Instant apps and restricted contexts get the wrapping cursor instead of the system
        // notification Uri.
        if(InstantApps.isInstantApp(context)||context.isRestricted())
            cursor=new InstantAppCursor(cursor,uri);

        else
            cursor.setNotificationUri(context.getContentResolver(),uri);

        return(cursor);
    }

    public static class InstantAppCursor extends CursorWrapper
    {
        /**
         * Its authority chooses which shared observer list the cursor's observers join.
         */
        public final Uri uri;

        public InstantAppCursor(Cursor cursor, Uri uri)
        {
            super(cursor);

            this.uri=uri;
        }

        @Override
        public void registerContentObserver(ContentObserver observer)
        {
            // The wrapped cursor still gets the observer, so its own notifications keep working
            // alongside the shared registry.
            super.registerContentObserver(observer);

            InstantAppURINotificationManager.instance.registerContentObserver(uri,observer);
        }

        @Override
        public void unregisterContentObserver(ContentObserver observer)
        {
            super.unregisterContentObserver(observer);

            final InstantAppURINotificationManager  manager=InstantAppURINotificationManager.instance;
            final List<WeakReference<ContentObserver>>  list   =manager.observers.get(uri.getAuthority());

            // Removes the first live match from this authority's list and prunes collected entries
            // along the way; the flat list is handled afterwards.
            for(int index=0; index<list.size(); ++index)
            {
                final WeakReference<ContentObserver>    reference=list.get(index);

                if(reference.get()==null)
                {
                    list.remove(index);
                    --index;
                }
                else if(reference.get().equals(observer))
                {
                    list.remove(index);

                    break;
                }
            }

            manager.unregisterContentObserver(observer);
        }
    }

    public void registerContentObserver(Uri uri, ContentObserver observer)
    {
        List<WeakReference<ContentObserver>>    list=observers.get(uri.getAuthority());

        if(list==null)
        {
            list=new ArrayList<>();

            observers.put(uri.getAuthority(),list);
        }

        // Registering the same observer twice adds two references, and each unregister removes
        // only one of them.
        final WeakReference<ContentObserver>    reference=new WeakReference<>(observer);

        list.add(reference);
        observersList.add(reference);
    }

    public void unregisterContentObserver(ContentObserver observer)
    {
        for(int index=0; index<observersList.size(); ++index)
        {
            final WeakReference<ContentObserver>    reference=observersList.get(index);

            if(reference.get()==null)
            {
                observersList.remove(index);
                --index;
            }
            else if(reference.get().equals(observer))
            {
                observersList.remove(index);
                // Clearing this reference also empties the matching entry in the authority map,
                // since both hold the same object; notifyChange later prunes it.
                reference.clear();

                break;
            }
        }
    }

    public static final class NotifyProxy
    {
        public final ContentResolver   resolver;

        public NotifyProxy(Context context)
        {
            // Outside instant apps the system resolver is kept; in an instant app it stays null,
            // and cursors are wrapped instead.
            if(!InstantApps.isInstantApp(context))
                resolver=context.getContentResolver();

            else resolver=null;
        }

        public final Cursor setNotificationUri(Cursor cursor, Uri uri)
        {
            // A wrapper with nothing at its core is replaced by an error cursor that keeps the
            // wrapper's extras.
            if((cursor instanceof CursorWrapper)&&ViewGroupUtilsApi14.unwrapToInnermostCursor(cursor)==null)
            {
                final Bundle                extras=cursor.getExtras();
                final SimpleErrorCursor     error =new SimpleErrorCursor(new NullPointerException("There was nothing at the core of the query."));

                error.bundle.putAll(extras);

                cursor=error;
            }

            // Unlike the static setNotificationUri, only instant-app status decides here; a
            // restricted context is not checked.
            if(resolver==null)
                cursor=new InstantAppCursor(cursor,uri);

            else
                cursor.setNotificationUri(resolver,uri);

            return(cursor);
        }
    }
}
