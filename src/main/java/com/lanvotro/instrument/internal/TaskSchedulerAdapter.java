/*
 * Exposes DelayedRunner's static scheduling calls as a DelayedTaskRunner instance, forwarding each
 * method unchanged, so SurveyController and SurveyViewFactory can hold it as an object.
 */
package com.lanvotro.instrument.internal;

public final class TaskSchedulerAdapter implements DelayedTaskRunner {
    @Override
    public final DelayedRunner.ScheduledTask schedule(final Runnable task, final int delayMs) {
        return DelayedRunner.schedule(task, delayMs);
    }

    @Override
    public final void cancel(DelayedRunner.ScheduledTask task) {
        DelayedRunner.cancel(task);
    }

    @Override
    public final void post(Runnable task) {
        DelayedRunner.post(task);
    }

    @Override
    public final void remove(Runnable task) {
        DelayedRunner.remove(task);
    }

    @Override
    public final void postDelayed(Runnable task, int delayMs) {
        DelayedRunner.postDelayed(task, delayMs);
    }
}
