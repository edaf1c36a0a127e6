/*
 * Shows the time left on a reservation as a countdown inside a TextView. Binding either sets a
 * zero or "as soon as possible" state, then registers an inner listener with ReservationTimer, or
 * clears the content description when no slot is known. The listener rewrites the text and its
 * spoken description on each tick or expiry change. It removes itself once its view has been
 * collected, or once the view has been attached and later detached. The minutes-and-seconds
 * formatter is built lazily and cached on the binder, so every listener created by one binder
 * shares it.
 */
package com.mellatra.android.timeslot;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.BinderWithArguments;
import com.priviza.android.bind.BindingClass;
import com.priviza.android.model.ViewInfo;
import com.priviza.extension.olo.basket.BasketManager;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.mellatra.android.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.threeten.bp.Clock;
import org.threeten.bp.Duration;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeFormatterBuilder;
import org.threeten.bp.format.SignStyle;
import org.threeten.bp.temporal.ChronoField;

@BindingClass
public class TimeRemainingBinder implements Binder<TextView>, BinderWithArguments<TextView> {

    /**
     * Minutes-and-seconds formatter, built on the first call to getCountdownFormatter and reused
     * after that.
     */
    public DateTimeFormatter countdownFormatter;

    public ReservationTimer.ReservationTimeListener createNewListener(TextView textView) {
        return new PassiveTextReservationListener(textView);
    }

    /**
     * Builds the cached formatter only once, after initialising the time-zone data it needs. With
     * hours, 01:02:03 formats as "1:02:03"; without hours, 00:05:07 formats as "5:07".
     */
    public DateTimeFormatter getCountdownFormatter(Context context, boolean includeHours) {
        if (countdownFormatter == null) {
            AndroidThreeTen.init(context);
            countdownFormatter = new DateTimeFormatterBuilder()
                    .appendValue(ChronoField.MINUTE_OF_HOUR, 1, 2, SignStyle.NEVER)
                    .appendLiteral(':')
                    .appendValue(ChronoField.SECOND_OF_MINUTE, 2)
                    .toFormatter();
        }
        // The hours variant is not cached, so a new formatter is built on each call that asks for
        // hours.
        if (includeHours) {
            return new DateTimeFormatterBuilder()
                    .appendValue(ChronoField.HOUR_OF_DAY)
                    .appendLiteral(':')
                    .appendValue(ChronoField.MINUTE_OF_HOUR, 2)
                    .appendLiteral(':')
                    .appendValue(ChronoField.SECOND_OF_MINUTE, 2)
                    .toFormatter();
        } else {
            return countdownFormatter;
        }
    }

    public void showNoTimeLeftOn(TextView textView) {
        showNoTimeLeftOn(textView, null);
    }

    /**
     * An ASAP basket expiry, meaning null or the epoch marker, shows the ASAP label. A null basket
     * expiry paired with a preselected slot falls through to "0:00" instead. The preselected slot
     * itself is only tested for null here.
     */
    public void showNoTimeLeftOn(TextView textView, ZonedDateTime preselectedSlot) {
        ZonedDateTime basketSlot = BasketManager.getInstance().getReservationExpiry();
        if (TimeUtil.isAsap(basketSlot) && (basketSlot
                != null || preselectedSlot == null)) { // the basket timeslot is a 'soonest available' reservation...
            textView.setText(R.string.action_asap_brief);
            textView.setContentDescription(
                    textView.getContext().getText(R.string.desc_no_time_remaining_asap));
        } else {
            textView.setText(getCountdownFormatter(textView.getContext(), false)
                    .format(LocalTime.ofNanoOfDay(0)));
            textView.setContentDescription(
                    textView.getContext().getString(R.string.desc_no_time_remaining));
        }
    }

    @Override
    public boolean onBind(TextView object, ViewInfo viewInfo, Cursor cursor) {
        return onBind(object, viewInfo, cursor, null);
    }

    @Override
    public boolean onBind(TextView target, ViewInfo viewInfo, Cursor cursor,
            Bundle bindArguments) {
        // A preselected slot passed in the bind arguments takes priority, and when one is present
        // the basket expiry is never read.
        ZonedDateTime preselectedSlot = bindArguments != null ?
                (ZonedDateTime) bindArguments.getSerializable("preselected_timeslot") : null;
        ZonedDateTime basketReservationExpiry =
                preselectedSlot == null ? BasketManager.getInstance()
                        .getReservationExpiry() : null;
        // The zero or ASAP state is drawn straight away, so the view shows something before the
        // first timer callback arrives.
        if (preselectedSlot != null || basketReservationExpiry != null) {
            showNoTimeLeftOn(target, preselectedSlot);
            // setup auto updating and removal of the observer upon detach.
            ReservationTimer.ReservationTimeListener timerTicker = createNewListener(target);
            // Each bind registers a new listener. Listeners left over from earlier binds of the
            // same view drop out only through removeSelfIfObsolete.
            ReservationTimer.addTimerListener(timerTicker);
        } else {
            target.setContentDescription(null);
        }
        return false;
    }

    public static void showTimeOn(TextView displayArea, DateTimeFormatter formatter,
            LocalTime asLocalTime) {
        displayArea.setText(formatter.format(asLocalTime));
        String descAsText = TimeUtil.describeAsText(asLocalTime, R.string.desc_time_remaining,
                displayArea.getContext());
        displayArea.setContentDescription(descAsText);
    }

    /**
     * Inner (non-static) class, so it uses the enclosing binder's cached formatter and its
     * showNoTimeLeftOn.
     */
    public class PassiveTextReservationListener implements ReservationTimer.ReservationTimeListener {

        public final WeakReference<TextView> viewRef;
        /**
         * Records whether the view has ever been seen attached, so that a view bound before it is
         * attached is not treated as obsolete.
         */
        public final AtomicBoolean wasViewEverAttached = new AtomicBoolean(false);

        public PassiveTextReservationListener(TextView target) {
            this.viewRef = new WeakReference<>(target);
        }

        @Override
        public void onCountdownCancelled() {
            TextView textView = viewRef.get();
            if (!removeSelfIfObsolete(textView)) {
                // stop the countdown immediately
                showNoTimeLeftOn(textView);
            }
        }

        @Override
        public void onCountdownFinished() {
            TextView textView = viewRef.get();
            if (!removeSelfIfObsolete(textView)) {
                // set to 0 immediately
                showNoTimeLeftOn(textView);
            }
        }

        @Override
        public void onNewTimeslotExpiry(@NonNull ZonedDateTime expiresOn) {
            // An ASAP expiry has no countdown and shows the zero or ASAP state. Any other expiry
            // is measured from the current UTC instant. A past expiry gives a negative duration,
            // which asLocalTime turns into midnight, so it shows "0:00".
            Duration timeLeft;
            if (TimeUtil.isAsap(expiresOn)) {
                timeLeft = null;
            } else {
                timeLeft = Duration.between(ZonedDateTime.now(Clock.system(ZoneOffset.UTC)), expiresOn);
            }
            TextView textView = viewRef.get();
            if (!removeSelfIfObsolete(textView)) {
                if (timeLeft == null) {
                    showNoTimeLeftOn(textView);
                } else {
                    showRemainingTimeOn(timeLeft, textView);
                }
            }
        }

        @Override
        public void onTimerTick(long millisRemaining) {
            Duration remainingTime = Duration.ofMillis(millisRemaining);
            TextView textView = viewRef.get();
            if (!removeSelfIfObsolete(textView)) {
                showRemainingTimeOn(remainingTime, textView);
            }
        }

        /**
         * A collected view (null) counts as obsolete without calling isObsolete, and either case
         * unregisters this listener from the timer.
         */
        public boolean removeSelfIfObsolete(View textView) {
            boolean remove = textView == null || isObsolete(textView);
            if (remove) {
                ReservationTimer.removeTimerListener(this);
            }
            return remove;
        }

        /**
         * Example: not yet attached returns false; first attached call sets the flag and returns
         * false; a later detached call returns true. The flag is never set back to false.
         */
        public boolean isObsolete(View textView) {
            IBinder windowToken = textView.getWindowToken();
            boolean currentlyAttached = windowToken != null;
            if (!wasViewEverAttached.get()) {
                wasViewEverAttached.set(currentlyAttached);
                return false;
            } else {
                return !currentlyAttached;
            }
        }

        /**
         * The hours format is chosen only when at least one whole hour remains, so 59:59 still
         * shows without an hours field.
         */
        public void showRemainingTimeOn(Duration duration, TextView displayArea) {
            LocalTime asLocalTime = TimeUtil.asLocalTime(duration);
            DateTimeFormatter formatter = getCountdownFormatter(displayArea.getContext(),
                    asLocalTime.getHour() > 0);
            showTimeOn(displayArea, formatter, asLocalTime);
        }
    }
}
