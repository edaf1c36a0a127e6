/*
 * Runs at most one survey at a time through the states NONE, PENDING, SHOWING and CLOSING.
 * onConfigLoaded builds the identifier-to-config table and registers each survey's event rule with
 * the validator; onSurveyTriggered claims NONE under the lock and posts session creation to the
 * scheduler; show moves to SHOWING and hands the view to the dialog host; closeSurvey and
 * hideSurvey move to CLOSING. The pending and closing phases share one timeoutTask that calls
 * endSurvey, which cancels the timer, dismisses the dialog, destroys the session and returns to
 * NONE.
 */
package com.lanvotro.instrument.internal;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SurveyController implements ConfigLoadedListener, SurveyRuntime.SurveyListener {
    private final SurveyViewFactory surveyFactory;
    /**
     * Read by onSurveyTriggered and rebuilt by onConfigLoaded.
     */
    private final Map<Integer, SurveyConfig> surveys = new ConcurrentHashMap<>();
    /**
     * Guards only the NONE-to-PENDING check and set, so two triggers cannot both start a survey.
     */
    private final Object lock = new Object();
    private final SurveyValidator ruleValidator;
    private final SurveyDialogHost surveyDialog;
    private final TaskSchedulerAdapter scheduler;
    private volatile State2 state = State2.NONE;
    private SurveySession currentSurvey;
    private int pendingTimeoutMs;
    private int closingTimeoutMs;
    /**
     * Every path that arms a new timeout cancels the previous one first, so at most one is
     * outstanding.
     */
    private DelayedRunner.ScheduledTask timeoutTask;

    public SurveyController(SurveyViewFactory surveyFactory, SurveyDialogHost surveyDialog, TaskSchedulerAdapter scheduler, SurveyValidator ruleValidator, EventBus sdkEventBusClient) {
        this.surveyFactory = surveyFactory;
        this.surveyDialog = surveyDialog;
        this.scheduler = scheduler;
        this.ruleValidator = ruleValidator;
        surveyDialog.attachListener(this);
        sdkEventBusClient.subscribe(sdkEvent -> {
            switch (sdkEvent) {
                case SDK_STOP:
                case SDK_STOP_INTERNAL:
                    this.surveyDialog.detachListener();
                    // The end is posted rather than run here, so it goes through the scheduler as
                    // session creation does.
                    this.scheduler.post(() -> endSurvey("session_stop"));
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Resets whatever the current state; if no session exists only the timer and dialog are
     * cleared.
     */
    private void endSurvey(String reason) {
        if (timeoutTask != null) {
            scheduler.cancel(timeoutTask);
        }
        timeoutTask = null;
        surveyDialog.dismissSurvey();
        if (currentSurvey != null) {
            currentSurvey.destroy(reason);
        }

        currentSurvey = null;
        state = State2.NONE;
    }

    @Override
    public final void show() {
        // Ignored with no session or once closing has begun, so a late show cannot reopen a survey
        // being closed.
        if (currentSurvey == null || state == State2.CLOSING) {
            return;
        }
        // Cancelling the pending timeout means a survey in SHOWING stays up with no timeout until
        // closed or hidden.
        if (timeoutTask != null) {
            scheduler.cancel(timeoutTask);
        }
        timeoutTask = null;

        state = State2.SHOWING;
        currentSurvey.getTracker().onShown();
        surveyDialog.showSurvey(currentSurvey.getView());
    }

    /**
     * An unknown identifier leaves the state at NONE; a null session from the factory resets it to
     * NONE on the scheduler.
     */
    public final void onSurveyTriggered(final int identifier) {
        final SurveyConfig config;
        synchronized (lock) {
            if (state != State2.NONE) {
                DebugLog.debug("voc blocked " + identifier);
                return;
            }
            config = surveys.get(identifier);
            if (config == null) {
                return;
            }
            state = State2.PENDING;
        }

        scheduler.post(() -> {
            currentSurvey = surveyFactory.createSurvey(config.url, config.surveyId, identifier, this);
            if (currentSurvey != null) {
                final int delay = pendingTimeoutMs;
                if (timeoutTask != null) {
                    scheduler.cancel(timeoutTask);
                }
                timeoutTask = null;
                // If the survey has not been shown when pendingTimeoutMs elapses, it is ended with
                // reason "timeout".
                timeoutTask = scheduler.schedule(() -> {
                    if (currentSurvey != null && state != State2.SHOWING) {
                        endSurvey("timeout");
                    }
                }, delay);
            } else {
                state = State2.NONE;
            }
        });
    }

    /**
     * Timeouts default to 5000 ms. The table is rebuilt only when a "surveys" object is present,
     * and each array entry under a survey id takes the next identifier, counting down from
     * IdOffset.SURVEY_ID_OFFSET.value.
     */
    @Override
    public final void onConfigLoaded(RemoteConfig2 config) {
        pendingTimeoutMs = config.optInt("voc_pending_timeout_ms", 5000);
        closingTimeoutMs = config.optInt("voc_closing_timeout_ms", 5000);
        JSONObject surveys = config.optJSONObject("surveys");
        if (surveys != null) {
            this.surveys.clear();
            int identifier = IdOffset.SURVEY_ID_OFFSET.value;
            Iterator<String> iterator = surveys.keys();
            while (iterator.hasNext()) {
                String id = iterator.next();
                JSONArray surveyArray = surveys.optJSONArray(id);
                if (surveyArray != null) {
                    for (int i = 0; i < surveyArray.length(); i++) {
                        try {
                            JSONObject data = surveyArray.getJSONObject(i);
                            String url = data.getString("surveyUrl");
                            JSONObject eventDetails = data.getJSONObject("eventDetails");
                            String eventId = eventDetails.getString("event_id");
                            // Added before registration and removed if registerRule returns null,
                            // so only entries with a registered rule remain.
                            this.surveys.put(identifier, new SurveyConfig(id, eventId, url));

                            if (ruleValidator.registerRule(eventDetails, identifier) == null) {
                                this.surveys.remove(identifier);
                            }
                        } catch (Exception ignore) {
                        }
                        // Decremented even when an entry fails to parse, so each array entry
                        // consumes its own identifier.
                        identifier--;
                    }
                }
            }
        }
    }

    /**
     * Records a dismissal, removes the dialog, asks the session to hide and arms the closing
     * timeout; calls while already CLOSING do nothing.
     */
    @Override
    public final void closeSurvey(String reason) {
        if (currentSurvey != null && state != State2.CLOSING) {
            state = State2.CLOSING;
            currentSurvey.getTracker().onDismissed(reason);
            surveyDialog.dismissSurvey();
            currentSurvey.requestHide(reason);

            final int delay = closingTimeoutMs;
            if (timeoutTask != null) {
                scheduler.cancel(timeoutTask);
            }
            timeoutTask = null;
            timeoutTask = scheduler.schedule(() -> {
                if (currentSurvey != null && state != State2.SHOWING) {
                    endSurvey("timeout");
                }
            }, delay);
        }
    }

    @Override
    public final void onDestroy() {
        endSurvey("destroyed");
    }

    /**
     * Like closeSurvey but records a hide and leaves the dialog alone; SurveyDialogHost calls it
     * after its dialog is already gone.
     */
    public final void hideSurvey(String reason) {
        if (currentSurvey != null && state != State2.CLOSING) {
            currentSurvey.getTracker().onHidden(reason);
            state = State2.CLOSING;
            currentSurvey.requestHide(reason);

            final int delay = closingTimeoutMs;
            if (timeoutTask != null) {
                scheduler.cancel(timeoutTask);
            }

            timeoutTask = null;
            timeoutTask = scheduler.schedule(() -> {
                if (currentSurvey != null && state != State2.SHOWING) {
                    endSurvey("timeout");
                }
            }, delay);
        }
    }

    enum State2 {
        NONE, PENDING, SHOWING, CLOSING
    }

    /**
     * eventId is used only by toString.
     */
    static final class SurveyConfig {
        final String surveyId;
        final String url;
        private String eventId;

        SurveyConfig(String surveyId, String eventId, String url) {
            this.surveyId = surveyId;
            this.eventId = eventId;
            this.url = url;
        }

        @Override
        public final String toString() {
            return "SurveyConfig{" + "surveyId=" + surveyId + ", eventId=" + eventId + ", url=" + url + '}';
        }
    }
}
