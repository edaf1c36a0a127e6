/*
 * Holds one process-wide countdown to the reserved order timeslot and relays new-expiry, tick,
 * finish and cancel events to registered listeners. It also decides which listener hosts the
 * expiry dialog or makes an announcement. setTimeSlot replaces the timer, and startOrderTimer
 * starts it. StandardCountDownTimer callbacks update lastTime, and lastTime above zero means
 * running. If a countdown finishes with no dialog host and the slot was not ASAP,
 * tellNextListenerToShowADialog makes the next added listener trigger notifyOnFinish again.
 */
package com.mellatra.android.timeslot;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import org.threeten.bp.jdk8.Jdk8Methods;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.threeten.bp.Duration;
import org.threeten.bp.ZonedDateTime;

public class ReservationTimer {
    public interface ReservationTimeListener {
        void onNewTimeslotExpiry(ZonedDateTime proposal);

        void onTimerTick(long millisLeft);

        default boolean isObsolete() {
            return false;
        }

        void onCountdownFinished();

        void onCountdownCancelled();
    }

    public static final int ONE_SECOND = 1000;
    /**
     * The copy-on-write list lets the notify loops iterate a snapshot while listeners add or
     * remove themselves in callbacks. Listeners are inserted at the front, so the newest is
     * notified first.
     */
    public static List<ReservationTimeListener> listenerList = new CopyOnWriteArrayList<>();
    public static volatile CountDownTimer timer;
    /**
     * Holds the remaining milliseconds at the last granted announcement. Zero allows the next
     * announcement.
     */
    public static AtomicLong lastAnnouncedTime = new AtomicLong();
    public static long lastTime;
    public static boolean dialogHostFound;
    public static AtomicReference<ReservationTimeListener> currentDialogHost = new AtomicReference<>();
    public static AtomicReference<ReservationTimeListener> currentAnnouncer = new AtomicReference<>();
    public static AtomicBoolean tellNextListenerToShowADialog = new AtomicBoolean(false);
    public static boolean wasLastTimeslotASAP;
    public static boolean timerStarted;
    public static boolean isTimeSlotActive;

    static {
        // Both the static initializer and the constructor replace timer with a zero-length timer.
        init();
    }

    public ReservationTimer() {
        init();
    }

    public static void addTimerListener(ReservationTimeListener listener) {
        // A duplicate is not added again, but it still gets the replay below. A running timer
        // replays lastTime as a tick right away.
        if (!listenerList.contains(listener)) {
            listenerList.add(0, listener);
        }
        if (isRunning()) {
            listener.onTimerTick(lastTime);
        } else {
            checkDialogHost();
            if (!wasLastTimeslotASAP && tellNextListenerToShowADialog.compareAndSet(true, false)) {
                notifyOnFinish();
            }
        }
    }

    public static void cancelOrderTimer() {
        // Waits in 50 ms steps until init's helper thread assigns timer. This blocks for as long
        // as timer stays null.
        while (ReservationTimer.timer == null) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                //continue, nothing special
            }
        }
        ReservationTimer.timer.cancel();
        timerStarted = false;
        isTimeSlotActive = false;
        Iterator<ReservationTimeListener> runner = listenerList.iterator();
        while (runner.hasNext()) {
            runner.next().onCountdownCancelled();
        }
        // Zeroing lastTime makes isRunning false.
        lastTime = 0L;
        lastAnnouncedTime.set(0L);
    }

    public static void checkDialogHost() {
        ReservationTimeListener checkedOut = currentDialogHost.get();
        // An obsolete host is removed, and the dialog duty passes to the next listener added.
        if (checkedOut != null && checkedOut.isObsolete() && currentDialogHost.compareAndSet(checkedOut, null)) {
            removeTimerListener(checkedOut);
            tellNextListenerToShowADialog.compareAndSet(false, true);
        }
    }

    public static boolean hasActiveTimeSlot() {
        return isTimeSlotActive;
    }

    public static void init() {
        // Without a Looper on this thread, a temporary looper thread builds the timer and then
        // quits. timer is therefore assigned asynchronously.
        if (Looper.myLooper() == null) {
            Thread timerThread = new Thread(() -> {
                Looper.prepare();
                new Handler(Looper.myLooper()).post(() -> {
                    timer = new StandardCountDownTimer(0, ONE_SECOND);
                    Looper.myLooper().quit();
                });
                Looper.loop();
            }, "ReservationTimer");
            timerThread.start();
        } else {
            timer = new StandardCountDownTimer(0, ONE_SECOND);
        }
    }

    public static boolean isRunning() {
        return lastTime > 0L;
    }

    /**
     * Grants the announcement only when currentTime differs from the last granted time by more
     * than 60000 ms. For example, last 0 and current 300000 is granted, 250000 is refused (diff
     * 50000), and 239000 is granted (diff 61000). compareAndSet lets only one concurrent candidate
     * win. currentTime of zero or less is never granted.
     */
    public static boolean mayAnnounce(ReservationTimeListener candidate, long currentTime) {
        long last = lastAnnouncedTime.get();
        if (last >= 0L && currentTime > 0L) {
            if (Math.abs(currentTime - last) > 60000 && lastAnnouncedTime.compareAndSet(last, currentTime)) {
                currentAnnouncer.set(candidate);
                return true;
            }
        }
        return false;
    }

    public static void notifyOnFinish() {
        checkDialogHost();
        // With no host after the check, dialogHostFound is reset. Listeners may call
        // setDialogHostFound(true) during onCountdownFinished. If none does and the slot was not
        // ASAP, the flag is raised.
        if (currentDialogHost.get() == null) {
            setDialogHostFound(false);
        }
        Iterator<ReservationTimeListener> runner = listenerList.iterator();
        while (runner.hasNext()) {
            runner.next().onCountdownFinished();
        }
        if (!dialogHostFound && !wasLastTimeslotASAP) {
            tellNextListenerToShowADialog.set(true);
        }
        // Resetting lets the next countdown announce immediately.
        lastAnnouncedTime.set(0L);
    }

    public static void notifyOnNewExpiry(ZonedDateTime proposedTime) {
        Iterator<ReservationTimeListener> runner = listenerList.iterator();
        while (runner.hasNext()) {
            runner.next().onNewTimeslotExpiry(proposedTime);
        }
    }

    public static void notifyOnTick(long ticksLeft) {
        Iterator<ReservationTimeListener> runner = listenerList.iterator();
        while (runner.hasNext()) {
            runner.next().onTimerTick(ticksLeft);
        }
    }

    public static void onAnnouncementComplete(ReservationTimeListener announcer, long currentAnnounced) {
        // Clears the announcer only if no newer announcement was granted since.
        if (lastAnnouncedTime.get() == currentAnnounced) {
            currentAnnouncer.compareAndSet(announcer, null);
        }
    }

    public static void removeTimerListener(ReservationTimeListener listener) {
        listenerList.remove(listener);
    }

    public static void requestDialog() {
        if (!isRunning()) {
            tellNextListenerToShowADialog.compareAndSet(false, true);
        }
    }

    public static void setDialogHostFound(boolean found) {
        dialogHostFound = found;
        // Either way, the pending-dialog flag is cleared.
        tellNextListenerToShowADialog.set(false);
    }

    public static void setTimeSlot(ZonedDateTime tentativeTimeslot) {
        CountDownTimer previous = timer;
        if (previous != null) {
            // Cancelling stops the old timer's ticks. The new timer does not run until
            // startOrderTimer.
            previous.cancel();
        }
        if (TimeUtil.isAsap(tentativeTimeslot)) {
            timer = new StandardCountDownTimer(0, ONE_SECOND);
            wasLastTimeslotASAP = true;
        } else {
            ZonedDateTime now = ZonedDateTime.now();
            Duration difference = Duration.between(now, tentativeTimeslot);
            long durationInMillis;
            {
                // Converts the Duration to milliseconds with overflow checks. For example, 90 s
                // and 500000000 ns gives 90000 + 500 = 90500. A past timeslot gives a negative
                // value, and CountDownTimer finishes at once for a non-positive value when
                // started.
                long seconds = Jdk8Methods.safeMultiply(difference.getSeconds(), ONE_SECOND);
                long subSecondMillis = difference.getNano() / 1000000L;
                durationInMillis = Jdk8Methods.safeAdd(seconds, subSecondMillis);
            }
            timer = new StandardCountDownTimer(durationInMillis, ONE_SECOND);
            wasLastTimeslotASAP = false;
        }
        lastAnnouncedTime.set(0L);
        isTimeSlotActive = true;
        tellNextListenerToShowADialog.set(false);
        notifyOnNewExpiry(tentativeTimeslot);
    }

    public static void startOrderTimer() {
        timer.start();
        timerStarted = true;
    }

    public static class StandardCountDownTimer extends CountDownTimer {
        public StandardCountDownTimer(long millisInFuture, int countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Cleared before notifying so listeners see isRunning as false.
            lastTime = 0L;
            notifyOnFinish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            lastTime = millisUntilFinished;
            notifyOnTick(millisUntilFinished);
        }
    }
}
