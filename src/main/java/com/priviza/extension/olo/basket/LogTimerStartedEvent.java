/*
 * Logs an order_started analytics event for the current restaurant cursor, combining the location
 * name read from the envelope, the time slot given at construction and the inherited vendorId. act
 * owns the envelope and closes it after logging.
 */
package com.priviza.extension.olo.basket;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;

import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.cursor.BasicReader;
import com.priviza.android.net.JSONDataAccessor;
import com.mellatra.android.basket.AsyncBindCurrentRestaurantTask;

import org.json.JSONObject;

/**
 * Used to log event for when a user enters a time slot.
 * Currently being used for an analytics purpose.
 */
public class LogTimerStartedEvent
        extends AsyncBindCurrentRestaurantTask
{
    public String selectedTimeSlot;

    public LogTimerStartedEvent(String selectedTimeSlot,
                                ResolverProxy proxy)
    {
        // Only the resolver proxy is passed on; the two other superclass arguments stay null.
        super(null, null, proxy);

        this.selectedTimeSlot = selectedTimeSlot;
    }

    // ************************ SUPER OVERRIDES ************************//

    @Override
    public void act(Cursor envelope,
                    View inUse,
                    Activity placeholder)
    {
        final BasicReader reader = new BasicReader(envelope);
        final JSONObject input = new JSONObject();
        final String location = reader.get("location_name");

        // Each field gets its own try block so one failure does not drop the others; with org.json
        // a null value, such as a missing location name, leaves its key out.
        try
        {
            input.put("location", location);
        }
        catch (Throwable t)
        {
           /*Unable to save location*/
        }
        try
        {
            input.put("selected_time", selectedTimeSlot);
        }
        catch (Throwable t)
        {
            /*Unable to save time*/
        }
        try
        {
            input.put("restaurant_id", vendorId);
        }
        catch (Throwable t)
        {
            /*Unable to save vendor Id*/
        }
        final JSONDataAccessor toLog = new JSONDataAccessor(input);
        AnalyticsLogger.instance.logEvent("order_started", toLog);
        envelope.close();
    }
}
