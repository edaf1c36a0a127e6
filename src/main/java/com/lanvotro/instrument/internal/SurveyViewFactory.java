/*
 * Builds a SurveySession with the stored context and scheduler; any Throwable from construction
 * yields null, which SurveyController handles by returning to NONE.
 */
package com.lanvotro.instrument.internal;

import android.content.Context;

public final class SurveyViewFactory {
    private final Context context;
    private final TaskSchedulerAdapter scheduler;

    public SurveyViewFactory(Context context, TaskSchedulerAdapter scheduler) {
        this.context = context;
        this.scheduler = scheduler;
    }

    public final SurveySession createSurvey(String surveyUrl, String surveyId, int identifier, SurveyController controller) {
        try {
            return new SurveySession(context, surveyUrl, surveyId, identifier, scheduler, controller);
        } catch (Throwable e) {
            return null;
        }
    }
}
