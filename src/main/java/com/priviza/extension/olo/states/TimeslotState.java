/*
 * Immutable record of a reserved timeslot: the slot itself, the moment the reservation was made,
 * an index and a timer-request flag, each final and set only by the constructor.
 */
package com.priviza.extension.olo.states;

import com.priviza.android.state.ImmutableState;

import org.threeten.bp.ZonedDateTime;

/**
 * Immutable.
 */
public final class TimeslotState implements ImmutableState {
    public final ZonedDateTime reservedTimeslot;
    public final ZonedDateTime reservationInstant;
    public final int originalIndex;
    public final boolean timerRequest;

    public TimeslotState(ZonedDateTime reservedTimeslot, ZonedDateTime reservationInstant, int originalIndex, boolean timerRequest) {
        this.reservedTimeslot = reservedTimeslot;
        this.reservationInstant = reservationInstant;
        this.originalIndex = originalIndex;
        this.timerRequest = timerRequest;
    }
}
