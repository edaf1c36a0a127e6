/*
 * Decides which analytics events may be sent, and strips personal fields and prefixed junk keys
 * from their values.
 */
package com.mellatra.android.analytics;

import android.content.ContentValues;

import com.priviza.android.util.StringUtil;

import java.util.Iterator;
import java.util.Map;

public final class Conscience
{
    public static boolean isSafe( String eventId )
    {
        // An id fails when StringUtil.isUsable rejects it or when it matches one of the three
        // blocked event names.
        return
            StringUtil.isUsable( eventId ) &&
            !(
                eventId.equals( "cancel_removing_item_from_cart" )  ||
                eventId.equals( "profile_broadcast" )               ||
                eventId.equals( "restaurant_broadcast" )
            );
    }

    public static void screen( ContentValues values )
    {
        //  strip personal information
        values.remove( "allergies" );
        values.remove( "contactnumber" );
        values.remove( "email" );
        values.remove( "first_name" );
        values.remove( "last_name" );
        values.remove( "password" );
        values.remove( "username" );
        values.remove( "zip" );

        // Removal goes through the iterator because removing from values directly in the middle of
        // the loop would throw ConcurrentModificationException.
        Iterator<Map.Entry<String,Object>> it = values.valueSet().iterator();
        Map.Entry<String,Object> entry;

        while( it.hasNext() )
        {
            entry = it.next();

            //  remove all the junk
            if( entry.getKey().startsWith( "mparticle_" ) || entry.getKey().startsWith( "com.priviza.search" ) )
                it.remove();
        }
    }
}
