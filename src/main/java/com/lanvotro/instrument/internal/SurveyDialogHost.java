/*
 * Shows one survey view in a full-screen transparent Dialog over the last attached Activity, held
 * weakly. A survey requested while no Activity is held waits in pendingSurvey until
 * attachActivity; a dialog that is cancelled, fails to show or loses its Activity is cleared and
 * reported to the attached SurveyController through hideSurvey.
 */
package com.lanvotro.instrument.internal;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public final class SurveyDialogHost implements SurveyDisplay {
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private Dialog dialog;
    private volatile SurveySession.SurveyView pendingSurvey;
    private volatile SurveyController controller;

    @Override
    public final void showSurvey(SurveySession.SurveyView surveySession) {
        // A second survey is ignored while a dialog exists.
        if (this.dialog == null) {
            this.pendingSurvey = surveySession;

            Activity surveyActivity = activityRef.get();

            if (surveyActivity != null) {
                showDialog(surveyActivity);
            }
        }
    }

    @Override
    public final void attachListener(SurveyController listener) {
        this.controller = listener;
    }

    @Override
    public final void dismissSurvey() {
        // Cleared first so a later attachActivity cannot show a dismissed survey.
        this.pendingSurvey = null;
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
                return;
            }
        } catch (Throwable throwable) {
            // If dismiss throws, the reference is still dropped so showSurvey can open a new
            // dialog later.
            dialog = null;
            return;
        }

    }

    @Override
    public final void detachListener() {
        this.controller = null;
    }

    public final void attachActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        // Shows a survey that was requested before an Activity was available.
        if (pendingSurvey != null && dialog == null) {
            showDialog(activity);
        }
    }

    private void showDialog(Activity activity) {
        try {
            this.dialog = new Dialog(activity);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setOwnerActivity(activity);
            dialog.setContentView(pendingSurvey);

            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setDimAmount(0);

            // The dialog has its own window, so FLAG_SECURE is copied from the Activity to keep
            // the same screen-capture protection.
            int flags = activity.getWindow().getAttributes().flags;
            boolean secure = (flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
            if (secure) {
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }

            // Cancel, such as the back key, clears both fields before the controller is told with
            // reason "user_closed".
            dialog.setOnCancelListener((d -> {
                this.dialog = null;
                this.pendingSurvey = null;
                if (controller != null) {
                    controller.hideSurvey("user_closed");
                }
            }));
            dialog.show();

        } catch (Throwable throwable) {
            this.dialog = null;
            this.pendingSurvey = null;

            if (controller != null) {
                controller.hideSurvey("display_failed");
            }
        }
    }

    public final void detachActivity(Activity activity) {
        // Only the Activity currently held is cleared, so a late detach from an older Activity
        // does not drop a newer one.
        if (activityRef.get() == activity) {
            activityRef.clear();
        }
    }

    public final void onActivityDestroyed(final Activity activity) {
        try {
            // Only a dialog owned by the destroyed Activity is closed, and its survey is reported
            // hidden with reason "activity_destroyed".
            if (dialog != null && dialog.getOwnerActivity() == activity) {

                dialog.dismiss();
                this.dialog = null;
                this.pendingSurvey = null;
                if (controller != null) {
                    controller.hideSurvey("activity_destroyed");
                }
            }
        } catch (Throwable throwable) {
            this.dialog = null;
            this.pendingSurvey = null;
        }
    }
}
