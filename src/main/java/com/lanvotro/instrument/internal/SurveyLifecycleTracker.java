/*
 * Records when one survey was created, shown and dismissed or hidden, writes a debug line per
 * step, and in onDestroyed picks a final result and logs a "lifecycle" JSON payload with phase
 * durations through Analytics2.
 */
package com.lanvotro.instrument.internal;

import org.json.JSONException;
import org.json.JSONObject;

public final class SurveyLifecycleTracker {
    private final String surveyId;
    private final long createdAtMs;
    /**
     * Zero means never shown; onDestroyed relies on this.
     */
    private long shownAtMs;
    private long dismissedAtMs;
    private Status status;
    private String reason;

    SurveyLifecycleTracker(String surveyId) {
        this.surveyId = surveyId;
        createdAtMs = System.currentTimeMillis();
    }

    private enum Status {
        SUPPRESSED("suppressed"),
        DISMISSED("dismissed"),
        HIDDEN("hidden"),
        SESSION_STOP("session_stop"),
        DESTROYED("destroyed");

        final String label;

        Status(String label) {
            this.label = label;
        }
    }

    final void onCreated(int identifier) {
        DebugLog.debug("voc " + surveyId + " created " + identifier);
    }

    final void onShown() {
        shownAtMs = System.currentTimeMillis();
        DebugLog.debug("voc " + surveyId + " shown");
    }

    final void onDismissed(String reason) {
        dismissedAtMs = System.currentTimeMillis();
        this.status = Status.DISMISSED;
        this.reason = reason;
        DebugLog.debug("voc " + surveyId + " dismissed reason=" + reason);
    }

    final void onHidden(String reason) {
        dismissedAtMs = System.currentTimeMillis();
        this.status = Status.HIDDEN;
        this.reason = reason;
        DebugLog.debug("voc " + surveyId + " hidden reason=" + reason);
    }

    final void onReceivedDismiss(String reason) {
        DebugLog.debug("voc " + surveyId + " received dismiss reason=" + reason);
    }

    final void onReceivedShow() {
        DebugLog.debug("voc " + surveyId + " received show");
    }

    final void onReceivedDestroy() {
        DebugLog.debug("voc " + surveyId + " received destroy");
    }

    final void onSentStart() {
        DebugLog.debug("voc " + surveyId + " sent start");
    }

    final void onSentHide(String reason) {
        DebugLog.debug("voc " + surveyId + " sent hide reason=" + reason);
    }

    /**
     * "session_stop" overrides everything and drops the stored reason, a never-shown survey is
     * suppressed, a shown survey with no dismissal or hide is destroyed, and otherwise the
     * dismissed or hidden result stands. The destroy reason only sets the timedOut flag; the
     * payload's reason is the one stored by onDismissed or onHidden.
     */
    final void onDestroyed(String reason) {
        long now = System.currentTimeMillis();
        boolean isTimedOut = "timeout".equals(reason);

        if ("session_stop".equals(reason)) {
            status = Status.SESSION_STOP;
            this.reason = null;
        } else if (shownAtMs == 0) {
            status = Status.SUPPRESSED;
        } else if (status == null) {
            status = Status.DESTROYED;
        }

        String s = "destroyed " + status.label;
        if (this.reason != null) s += " reason=" + this.reason;
        if (isTimedOut) s += " timeout";
        DebugLog.debug("voc " + surveyId + " " + s);

        try {
            JSONObject payload = new JSONObject();
            payload.put("type", "lifecycle");
            payload.put("surveyId", surveyId);
            payload.put("result", status.label);
            if (this.reason != null) payload.put("reason", this.reason);
            payload.put("totalMs", now - createdAtMs);
            if (isTimedOut) payload.put("timedOut", true);

            // Created 0, shown 1000, dismissed 4000 and destroyed 4500 give pendingMs 1000,
            // showingMs 3000, closingMs 500 and totalMs 4500; a survey hidden before being shown
            // gets closingMs but no showingMs.
            if (shownAtMs > 0) {
                payload.put("pendingMs", shownAtMs - createdAtMs);
            }
            if (shownAtMs > 0 && dismissedAtMs > 0) {
                payload.put("showingMs", dismissedAtMs - shownAtMs);
            }
            if (dismissedAtMs > 0) {
                payload.put("closingMs", now - dismissedAtMs);
            }

            Analytics2.log("VOC", payload.toString());
        } catch (JSONException e) {}
    }
}
