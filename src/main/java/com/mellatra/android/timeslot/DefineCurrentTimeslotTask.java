/*
 * Queries the current restaurant through the base task. When rows come back, it stores a JSON
 * description of the reserved timeslot in TimeslotManager.currentTimeslotRef, but only if that
 * reference is empty. execSynchronously runs the query and act on the calling thread.
 */
package com.mellatra.android.timeslot;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.ResolverProxy;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.olo.basket.SSInformation;
import com.priviza.extension.olo.states.TimeslotState;
import com.mellatra.android.basket.AsyncBindCurrentRestaurantTask;

import org.json.JSONObject;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;

public class DefineCurrentTimeslotTask extends AsyncBindCurrentRestaurantTask {
    public DefineCurrentTimeslotTask(ResolverProxy proxy) {
        super(null, null, proxy);
    }

    /**
     * Returns null for an ASAP timeslot or when the cursor's id is unusable. Otherwise start_date
     * holds the instant in UTC with the zone removed. For example, 13:30 at offset +02:00 becomes
     * 11:30.
     */
    public static DataAccessor synthesize(Cursor cursor) {
        BasketManager basketManager = BasketManager.getInstance();
        TimeslotState state = ((SSInformation) basketManager.basketInformation)
                .getStateMachine(TimeslotState.class).getCurrentState();

        ZonedDateTime timeslot = state.reservedTimeslot;
        String locID = ViewGroupUtilsApi14.getValue("id", cursor);

        if (!TimeUtil.isAsap(timeslot) && StringUtil.isUsable(locID)) {
            LocalDateTime asLocal = timeslot.withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime();
            JSONObject jsonBody = new JSONObject();

            String start = asLocal.toString();
            // Each put sits in its own try, so a failure on one key keeps the others.
            try {
                jsonBody.put("start_date", start);
            } catch (Throwable ignored) {
            }

            try {
                jsonBody.put("timeslot", timeslot);
            } catch (Throwable ignored) {
            }

            try {
                jsonBody.put("location_id", locID);
            } catch (Throwable ignored) {
            }

            // JSONObject.put with a null value removes the key, so julian_time is left out when
            // originalIndex is null.
            Integer jtime = state.originalIndex;
            try {
                jsonBody.put("julian_time", jtime);
            } catch (Throwable ignored) {
            }

            return new JSONDataAccessor(jsonBody);
        }
        return null;
    }

    @Override
    public void act(Cursor result, View view, Activity activity) {
        if (result.getCount() > 0) {
            // compareAndSet keeps any value already stored. A null from synthesize leaves the
            // reference empty.
            TimeslotManager.currentTimeslotRef.compareAndSet(null, synthesize(result));
        }
        // Closed on every path, so the caller must not read the cursor afterwards.
        result.close();
    }

    public void execSynchronously() {
        // vendorId comes from the base task. Without a usable one, nothing is queried and the
        // reference is unchanged.
        if (StringUtil.isUsable(vendorId)) {
            Cursor crs = doInBackground();
            act(crs, null, null);
        }
    }
}
