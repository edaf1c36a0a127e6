/*
 * Base for samplers that receive raw values from a hooked field, turn them into scroll changes on
 * a shared SessionState and notify an EventSink. Subclasses install the hook in initReflection.
 * computeDelta, isIncremental and needsDelayedCommit decide how each value is converted and
 * whether a settled notice follows.
 */
package com.lanvotro.instrument.internal;

import android.os.Handler;
import android.os.Looper;

public abstract class EventSampler implements EventCallback<Object> {

    private final EventSink target;

    private final SessionState state;

    /**
     * Created on the first event that needs a delayed commit and reused afterwards.
     */
    private DelayedTask throttler;

    // Hash of the object referenced by the state when this sampler was created
    private final int snapshotId;

    public EventSampler(EventSink target, SessionState state) {
        this.target = target;
        this.state = state;
        // If the reference yields null at construction, snapshotId stays 0.
        Object screenRef = state.scrollableRef.get();
        this.snapshotId = (screenRef != null)
            ? screenRef.hashCode() : 0;
    }

    public abstract void initReflection()
        throws NoSuchFieldException;

    public abstract int computeDelta(Object raw);

    public abstract boolean needsDelayedCommit();

    public abstract boolean isIncremental();

    protected final SessionState getState() {
        return state;
    }

    @Override
    public void onEvent(Object raw) {
        try {
            final int val = computeDelta(raw);
            // A zero result, including one for an unrecognized value, is dropped before any state
            // change or notification.
            if (val == 0) {
                return;
            }
            // Incremental values go to the axis chosen by state.vertical and add to the running
            // totals; otherwise val replaces the offset.
            if (isIncremental()) {
                final int dH = state.vertical ? 0 : val;
                final int dV = state.vertical ? val : 0;
                state.totalDeltaX += dH;
                state.totalDeltaY += dV;
                Metrics.recordScroll(dH, dV);
            } else {
                state.setOffset(val);
            }
            // Notify the target immediately
            target.onStateChanged(state, snapshotId);
            if (needsDelayedCommit()) {
                // Marks the state as settling and hands commitState to a DelayedTask bound to the
                // main looper, which calls onStateSettled on the target when it runs.
                state.setSettling(true);
                if (throttler == null) {
                    throttler = new DelayedTask(
                        new Handler(Looper.getMainLooper()), 200);
                }
                throttler.schedule(
                    () -> commitState(this));
            } else {
                state.setSettling(false);
            }
        } catch (Throwable ignore) {
        }
    }

    private static final void commitState(EventSampler sampler) {
        sampler.target.onStateSettled(sampler.state);
    }

}
