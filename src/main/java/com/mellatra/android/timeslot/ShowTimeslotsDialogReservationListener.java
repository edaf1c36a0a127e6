package com.mellatra.android.timeslot;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.priviza.android.content.AsyncQuery;
import com.priviza.android.dialog.DialogFactory;
import com.priviza.android.util.ContextUtil;
import com.mellatra.android.R;

import java.lang.ref.WeakReference;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZonedDateTime;

/**
 * Handles events associated with showing the 'timeslot expired' dialog. This callback
 * is invoked at specific times with respect to an active countdown.
 */
public class ShowTimeslotsDialogReservationListener implements ReservationTimer.ReservationTimeListener {

    /**
     * Held weakly so registration with the timer never keeps the view alive. A cleared reference
     * is the signal to unregister.
     */
    public WeakReference<View> viewRef;

    public ShowTimeslotsDialogReservationListener(View anchor) {
        viewRef = new WeakReference<>(anchor);
    }

    @Override
    public void onCountdownCancelled() {
        // timer cancelled...
    }

    /**
     * The dialog is keyed by this class name. The stored timeslot is released only if one is set,
     * and always on the main thread.
     */
    private void proposeChangeOfTimeslot(View anchor, Context context) {
        DialogFactory.show(context, ShowTimeslotsDialogReservationListener.class.getName());

        // release any stored timeslot...
        if (TimeslotManager.currentTimeslotRef.get() != null) {
            // if the method is called from the main UI thread...
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // do the action synchronously...
                releaseCurrentTimeslot(context);
            } else {
                // otherwise post the action to be performed on the main UI thread.
                anchor.post(() -> {
                    // Posting through the anchor moves the release onto the main thread when this
                    // runs on another thread.
                    releaseCurrentTimeslot(context);
                });
            }
        }
    }

    /**
     * The stored timeslot is cleared only when the release query calls back. The result itself is
     * not inspected.
     */
    private void releaseCurrentTimeslot(Context context) {
        new AsyncQuery<>(context, "timeslot/release")
                .query((result) -> TimeslotManager.currentTimeslotRef.set(null));
    }

    @Override
    public void onCountdownFinished() {
        // Once the view is collected or detached (no window token), the listener unregisters
        // instead of showing anything.
        View anchor = viewRef.get();
        if (anchor == null || anchor.getWindowToken() != null == false) {
            ReservationTimer.removeTimerListener(this);
        } else { // this controller (and its view) is still attached and in view...

            // if the current host of this dialog is a compatible Activity...
            Context context = anchor.getContext();
            // Only AppCompatActivity hosts are checked for STARTED. Any other host goes straight
            // on to claim the dialog.
            Activity activity = ContextUtil.getActivity(context);
            if (activity instanceof AppCompatActivity) {
                AppCompatActivity destination = (AppCompatActivity) activity;
                // it must be 'STARTED' before attempting to load a dialog into it.
                if (!isHostActivityStarted(destination)) {
                    // if not, wait for the activity to be started, then retry.
                    waitForOnStart(destination);
                    // Nothing is shown on this call. The listener is re-registered once the
                    // activity starts.
                    return;
                }
            }

            // Only one listener process-wide can claim the dialog host slot, and only while it is
            // null. Every other listener leaves the dialog alone.
            boolean showThisTime = ReservationTimer.currentDialogHost
                    .compareAndSet(null, this);
            if (showThisTime) {
                // update internal state to reflect that the dialog has been found.
                ReservationTimer.setDialogHostFound(true);

                // this is a request to show the timeslot dialog
                proposeChangeOfTimeslot(anchor, context);
            } // else leave to the next-valid dialog host to handle.
        }
    }

    /**
     * Reads the registry's current state. If getLifecycle() is not a LifecycleRegistry, the cast
     * throws ClassCastException.
     */
    private boolean isHostActivityStarted(AppCompatActivity destination) {
        return ((LifecycleRegistry) destination.getLifecycle()).getCurrentState()
                .isAtLeast(Lifecycle.State.STARTED);
    }

    /**
     * Unregisters first so no timer callbacks arrive while the activity is stopped.
     */
    private void waitForOnStart(@NonNull AppCompatActivity appCompatActivity) {
        ReservationTimer.removeTimerListener(this);
        LifecycleObserver startObserver = new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                // The observer removes itself on the first onStart, so the listener is re-added
                // only once per wait.
                Lifecycle lifecycle = owner.getLifecycle();
                ((LifecycleRegistry) lifecycle).removeObserver(this);
                // Add our listener again...
                ReservationTimer.addTimerListener(ShowTimeslotsDialogReservationListener.this);
            }
        };
        appCompatActivity.getLifecycle().addObserver(startObserver);
    }

    @Override
    public void onNewTimeslotExpiry(@NonNull ZonedDateTime timeslotExpiry) {
        // Rebinds only while attached. Unlike the other callbacks, this one does not unregister
        // when detached.
        View anchor = viewRef.get();
        if (anchor != null && anchor.getWindowToken() != null) {
            // this controller (and its view) is still attached and in view...
            TimeslotManager.rebindMenuTimer(ContextUtil.getActivity(anchor.getContext()), anchor);
        }
    }

    @Override
    public void onTimerTick(long millisRemaining) {
        // A collected view unregisters the listener. A view that is only detached stays registered
        // and skips this tick.
        View view = viewRef.get();
        if (view == null) {
            ReservationTimer.removeTimerListener(this);
        } else {
            if (view.getWindowToken() != null) {
                // mayAnnounce and onAnnouncementComplete are paired. The completion call is made
                // even when no announcement is spoken.
                boolean notifyNow = ReservationTimer.mayAnnounce(this, millisRemaining);
                if (notifyNow) {
                    Context context = view.getContext();
                    // express the time left in the timeslot as a time of day...
                    LocalTime timeRemaining = TimeUtil.asLocalTime(Duration.ofMillis(millisRemaining));
                    // zero-out the seconds
                    if (timeRemaining.getMinute() >= 0) {
                        // Seconds are dropped, so 754,000 ms (00:12:34) is spoken as 00:12:00.
                        timeRemaining = timeRemaining.withSecond(0);
                    }
                    if (shouldAnnounce(timeRemaining)) {
                        String timeslotLeftInWords = TimeUtil.describeAsText(timeRemaining,
                            R.string.desc_timeslot_release_format, context);
                        AccessibilityManager accessibilityManager = (AccessibilityManager)
                                context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                        if (accessibilityManager != null && accessibilityManager.isEnabled()) {
                            try {
                                // Cuts off current spoken feedback before the new phrase. A
                                // NullPointerException from interrupt() is swallowed so the
                                // announcement still runs.
                                accessibilityManager.interrupt();
                            } catch (NullPointerException nullPointerException) {
                                // ignored
                            }
                        }
                        view.announceForAccessibility(timeslotLeftInWords);
                    }
                    ReservationTimer.onAnnouncementComplete(this, millisRemaining);
                }
            }
        }
    }

    @Override
    public boolean isObsolete() {
        boolean isDestroyed = true;
        // Check for this listener to be 'obsolete', meaning its inner ref is cleared...
        View anchor = viewRef.get();
        if (anchor == null) {
            // the view is gone
        } else {
            // otherwise it's obsolete once the hosting activity is gone
            Activity activity = ContextUtil.getActivity(anchor.getContext());
            // Obsolete once the view is collected, or its activity is missing or destroyed.
            isDestroyed = activity == null || activity.isDestroyed();
        }
        return isDestroyed;
    }

    /**
     * The generic return type lets this stand as the return expression of any method. It always
     * throws.
     */
    public <T> T throwOnFailure() {
        throw new IllegalStateException(
                "App state does not allow for showing the timeslot dialog " +
                        "as expected.");
    }

    /**
     * Only the listener holding the dialog host slot gets its view, which may still be null if
     * collected. Any other caller gets IllegalStateException.
     */
    public View getTargetView() {
        if (ReservationTimer.currentDialogHost.get() == this) {
            return viewRef.get();
        } else {
            return throwOnFailure();
        }
    }

    public static boolean shouldAnnounce(LocalTime timeRemaining) {
        int currentMinute = timeRemaining.getMinute();
        // && binds before ||. With hour 0, minutes 12, 15, 18 … 57, plus 8, 5, 2 and 1 are
        // announced, so 20 is not but 21 is. With an hour left, any multiple of 5 also qualifies,
        // including minute 0.
        boolean shouldAnnounce = timeRemaining.getHour() != 0 && currentMinute % 5 == 0
                || currentMinute > 10 && currentMinute % 3 == 0
                || currentMinute == 8
                || currentMinute == 5
                || currentMinute == 2
                || currentMinute == 1;
        return shouldAnnounce;
    }
}
