/*
 * Keeps the basket's reserved timeslot as one TimeslotState that is swapped whole through
 * moveToState. getReservedTimeslot works the timeslot out from the basket's "timewanted" value and
 * the restaurant cursor's "timezone" and "asap_ordering" fields. When there is no basket, it drops
 * the timeslot but keeps the reservation instant, index and timer flag. getReservationExpiry reads
 * the current state to find when the reservation lapses, and reset returns the machine to INIT.
 */
package com.priviza.extension.olo.states;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.state.StateMachine;
import com.priviza.android.util.StringUtil;
import com.mellatra.android.timeslot.TimeUtil;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class TimeslotStateMachine implements StateMachine<TimeslotState> {

    /**
     * The state with no timeslot, no reservation instant, index -1 and no timer request. Code
     * tests it by identity, so a new state with the same content does not count as INIT.
     */
    public static final TimeslotState INIT = new TimeslotState(null, null, -1, false);

    public BasketConfig basketConfig;

    public TimeslotStateMachine(BasketConfig basketConfig) {
        this.basketConfig = basketConfig;
    }

    /**
     * Marked volatile so that the unlocked readers, getCurrentState and getReservationExpiry, see
     * the latest state that moveToState wrote.
     */
    public volatile TimeslotState currentState = INIT;

    /**
     * Synchronized on the same lock as moveToState, so the work-out-then-read sequence is not
     * interleaved with another call to this method.
     */
    public synchronized ZonedDateTime getReservedTimeslot(BasketState basketState, Cursor cursor) {
        if (basketState.basket != null) {
            determineTimeWanted(basketState.basket, cursor);
        } else if (currentState != INIT) {
            // Only the timeslot is cleared here; the reservation instant, original index and timer
            // request carry over.
            moveToState(new TimeslotState(null, currentState.reservationInstant, currentState.originalIndex, currentState.timerRequest));
        }

        return currentState.reservedTimeslot;
    }

    public void determineTimeWanted(DataAccessor basket, Cursor cursor) {
        String timewanted = basket.getAsString("timewanted");
        String asapData = ViewGroupUtilsApi14.getValue("asap_ordering", cursor);
        boolean asapOrdering = Boolean.parseBoolean(asapData);

        // A timeslot is worked out only while none is held. Once one is set, a changed
        // "timewanted" does not replace it; only the clearing branch below can remove it.
        if (currentState.reservedTimeslot==null) {
            // The cursor is required only on this path, where a timeslot has to be worked out.
            if (cursor==null) throw new IllegalStateException("No restaurant model provided; how can you expect us to determine the reserved timeslot?");

            if (StringUtil.isUsable(timewanted)) {
                //Determine based upon the restaurant's model,
                DateTimeFormatter formatter = basketConfig.getBasketDateTimeFormatter();

                String timeZoneId = ViewGroupUtilsApi14.getValue("timezone", cursor);
                if (!StringUtil.isUsable(timeZoneId)) {
                    throw new IllegalStateException("We cannot figure out what time these products will be ready without also knowing the timezone of the restaurant it has been requested for.");
                }

                ZoneId zone = ZoneId.of(timeZoneId);
                // The text is parsed as a local date-time and the restaurant's zone is then
                // attached, so the wall-clock time is kept rather than converted: a parsed 18:30
                // with zone Europe/Paris becomes 18:30 Paris time.
                LocalDateTime timewantedDateTime = formatter.parse(timewanted, LocalDateTime.FROM);
                ZonedDateTime reservedTimeslot = ZonedDateTime.of(timewantedDateTime, zone);

                moveToState(new TimeslotState(reservedTimeslot, currentState.reservationInstant, currentState.originalIndex, currentState.timerRequest));

            } else if (asapOrdering) {
                //The timestamp should be attributed to ASAP ordering
                ZoneId utc = ZoneOffset.UTC;
                // In the ASAP case no "timewanted" is used; TimeUtil supplies the timestamp in
                // UTC, and later checks tell it apart with TimeUtil.isAsap.
                ZonedDateTime reservedTimeslot = TimeUtil.getAsapTimeStamp(utc);
                moveToState(new TimeslotState(reservedTimeslot, currentState.reservationInstant, currentState.originalIndex, currentState.timerRequest));
            } else {
                //Determine we have no timeslot
                moveToState(INIT);
            }
        } else if (!StringUtil.isUsable(timewanted) && !TimeUtil.isAsap(currentState.reservedTimeslot)){
            //The timestamp is cleared; it should be eliminated unequivocally.
            moveToState(INIT);
        }
    }

    /**
     * Returns null when there is no reservation instant, and a fresh ASAP timestamp for an ASAP
     * timeslot. Otherwise it returns the instant plus timeslotReservationMinutes plus 2 seconds:
     * an instant of 12:00:00 with 10 minutes gives 12:10:02.
     */
    public ZonedDateTime getReservationExpiry() {
        ZonedDateTime reservationInstant = currentState.reservationInstant;
        ZonedDateTime result = null;

        if (reservationInstant != null) {
            if (TimeUtil.isAsap(currentState.reservedTimeslot)) {
                result = TimeUtil.getAsapTimeStamp(ZoneOffset.UTC);
            } else {
                long reservationTimeMinutes = basketConfig.timeslotReservationMinutes;
                reservationInstant = reservationInstant.plusMinutes(reservationTimeMinutes);

                /* hack to make sure we are on or beyond the instant including the leniency period */
                reservationInstant = reservationInstant.plusSeconds(2L);

                result = reservationInstant;
            }
        }

        return result;
    }

    @Override
    public TimeslotState getCurrentState() {
        return currentState;
    }

    /**
     * Every transition, including reset, goes through this one synchronized write.
     */
    public synchronized void moveToState(TimeslotState state) {
        currentState = state;
    }

    @Override
    public void reset() {
        moveToState(INIT);
    }
}
