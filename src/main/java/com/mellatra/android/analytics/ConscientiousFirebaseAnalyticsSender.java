/*
 * Forwards analytics events to Firebase Analytics after screening them. Each event's values are
 * copied and stripped by Conscience, and blocked event ids are dropped. show_modifiers and
 * add_item become Firebase view-item and add-item events run on background tasks, purchase and
 * checkout are swallowed, and everything else goes to the parent sender with the screened copy.
 * onCreate must run first, since it stores the context the helper is built from.
 */
package com.mellatra.android.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.priviza.android.analytics.AnalyticsEvent;
import com.priviza.android.content.AsyncTaskFactory;
import com.priviza.android.firebase.analytics.FirebaseAnalyticsSender;
import com.priviza.extension.FirebaseAnalyticsUtils;

/**
 * An {@code AnalyticsSender} that filters out events and values we don't want sent to FA.
 */
public final class ConscientiousFirebaseAnalyticsSender extends FirebaseAnalyticsSender
{
    public Context context;
    public final String SHOW_MODIFIER = "show_modifiers";

    @Override public void onCreate( Context context,Bundle savedInstanceState )
    {
        super.onCreate( context, savedInstanceState );

        this.context = context;
    }

    @Override public void send( AnalyticsEvent event, ContentValues values )
    {
        // Screening a copy leaves the caller's ContentValues unchanged.
        ContentValues theValues = new ContentValues( values );
        Conscience.screen( theValues );

        if( Conscience.isSafe( event.id ) )
        {
            FirebaseAnalyticsUtils analyticsUtils = new FirebaseAnalyticsUtils( context );

            switch( event.id )
            {
                case SHOW_MODIFIER:
                    // Read from the unscreened values; id is not among the keys Conscience strips,
                    // so either copy holds it.
                    String productId = values.getAsString( "id" );
                    AsyncTaskFactory.newTask
                    (
                        () -> analyticsUtils.viewItemEvent( productId )
                    ).execute();

                    break;

                // Should analytics tracking happen here or when add-to-cart response is received?
                case "add_item":
                    double productPrice = values.getAsDouble( "subtotal" );
                    AsyncTaskFactory.newTask
                    (
                        () -> analyticsUtils.addItemEvent( productPrice )
                    ).execute();

                    break;

                // Both ids fall through to break, so these events are not sent anywhere.
                case "purchase":
                case "checkout":
                    break;

                default:
                    super.send( event, theValues );
                    break;
            }
        }
    }
} ////////////// END CLASS ///////////////////////////////////////////////////////////////////////////////////////////////////////////
