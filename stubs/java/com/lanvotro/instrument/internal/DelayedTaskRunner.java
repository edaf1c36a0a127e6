// Stand-in for a piece of the session-analytics SDK's internals (outside code, not served by any registry):
// scheduling on the main thread, as an instance that can be passed in.
package com.lanvotro.instrument.internal;

public interface DelayedTaskRunner {
    DelayedRunner.ScheduledTask schedule(Runnable task, int delayMs);

    void cancel(DelayedRunner.ScheduledTask task);

    void post(Runnable task);

    void remove(Runnable task);

    void postDelayed(Runnable task, int delayMs);
}
