// Stand-in for a piece of the session-analytics SDK's internals (outside code, not served by any registry):
// scheduling on the main thread's Handler.
package com.lanvotro.instrument.internal;

import android.os.Handler;
import android.os.Looper;

public final class DelayedRunner {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private DelayedRunner() {
    }

    /** A runnable wrapped in its own object, so that it can be removed alone. */
    public static class ScheduledTask implements Runnable {
        private final Runnable task;

        public ScheduledTask(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.run();
        }
    }

    public static ScheduledTask schedule(Runnable task, int delayMs) {
        final ScheduledTask scheduled = new ScheduledTask(task);
        HANDLER.postDelayed(scheduled, delayMs);
        return scheduled;
    }

    public static void cancel(ScheduledTask task) {
        if (task != null) HANDLER.removeCallbacks(task);
    }

    public static void post(Runnable task) {
        HANDLER.post(task);
    }

    public static void remove(Runnable task) {
        HANDLER.removeCallbacks(task);
    }

    public static void postDelayed(Runnable task, int delayMs) {
        HANDLER.postDelayed(task, delayMs);
    }
}
