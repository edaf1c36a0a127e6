package com.mellatra.android.analytics;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.priviza.android.analytics.AnalyticsEvent;
import com.priviza.android.analytics.AnalyticsSender;
import com.priviza.android.analytics.Screen;
import com.facebook.FacebookSdk;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.mellatra.android.PrimaryApplication;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An {@code AnalyticsSender} that doesn't send anything. When created, it clears the Facebook SDK's logging behaviors
 * and adjusts the activity counters of Facebook's {@code ActivityLifecycleTracker}.
 */
public class FacebookAnalyticsSender implements AnalyticsSender
{
//  makes sure the tracker's foreground activity count and activity references are at least one
    private final void correctActivityCounters()
    {
        try
        {
            // getField only finds public fields; if either is missing, the whole correction is
            // silently skipped.
            final Field foregroundActivityCount =  ActivityLifecycleTracker.class.getField("foregroundActivityCount");
            final Field activityReferences = ActivityLifecycleTracker.class.getField("activityReferences");

            foregroundActivityCount.setAccessible( true );
            activityReferences.setAccessible( true );

            final AtomicInteger count = (AtomicInteger)foregroundActivityCount.get( null );
            // Only raises an exact 0; a positive or negative count is left alone.
            count.compareAndSet( 0, 1 );

            int references = activityReferences.getInt( null );

            // Adds one just once, so 0 becomes 1 but -2 becomes -1.
            if( references <= 0 )
                activityReferences.setInt( null, references + 1 );
        }
        catch( ReflectiveOperationException ignored )
        {
        }
    }

    @Override public void onCreate( Context context, Bundle savedInstanceState )
    {
        // The application context must be a PrimaryApplication, or the cast below throws after the
        // counters are already adjusted.
        FacebookSdk.clearLoggingBehaviors();
        correctActivityCounters();
        ((PrimaryApplication)context.getApplicationContext()).permitAccess();
    }

    @Override public void send( Activity activity, Screen screen )
    {
        //  intentionally a no-op
    }

    @Override public void send( AnalyticsEvent event, ContentValues values )
    {
        //  intentionally a no-op
    }
}
