/*
 * Keeps at most one runnable posted on the given Handler after a fixed delay: schedule removes the
 * previously posted wrapper before posting a new one, and cancel removes the last one posted.
 */
package com.lanvotro.instrument.internal;

import android.os.Handler;

public final class DelayedTask {
    private final Handler handler;
    private final int delayMs;
    private DelayedRunner.ScheduledTask pendingTask;

    public DelayedTask(Handler handler, int delayMs) {
        this.handler = handler;
        this.delayMs = delayMs;
    }

    public final void cancel() {
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
    }

    public final void schedule(Runnable runnable) {
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }

        pendingTask = new DelayedRunner.ScheduledTask(runnable);
        handler.postDelayed(pendingTask, delayMs);
    }
}
