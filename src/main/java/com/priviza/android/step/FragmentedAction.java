/*
 * Handles the form's next action. It logs an analytics event for the current row. If the bound
 * fields are valid, it advances the cursor and either submits after the last row or shows that
 * row's FormFragment inside the primary FragmentedTrackerFragment. Until onFormActionAvailable
 * supplies a FormSubmitter, only the logging runs.
 */
package com.priviza.android.step;

import android.app.Activity;
import android.database.Cursor;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.priviza.android.action.Action;
import com.priviza.android.action.Event;
import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.form.FormActionAware;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.logging.Logger;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.DataAccessorCursor;
import com.priviza.android.net.JSONDataAccessor;
import com.mellatra.android.auth.R;

public class FragmentedAction implements Action, FormActionAware {
    public FormSubmitter submitter;

    @Override
    public void onAction(Event event) {
        Cursor cursor = event.getCursor();
        Activity activity = event.getActivity();

        // Logging catches every Throwable, so a failure there cannot stop the navigation below.
        if (cursor instanceof DataAccessorCursor && activity != null) {
            try {
                DataAccessor accessor = ((DataAccessorCursor)cursor).accessor;
                DataAccessor item = accessor.getItemAt(cursor.getPosition());

                JSONDataAccessor jsonAccessor = new JSONDataAccessor(item);
                jsonAccessor.put("index", cursor.getPosition());
                AnalyticsLogger.instance
                        .logEvent("create_account_next", jsonAccessor);
            } catch (Throwable t) {
                Logger.getGlobal().log("Couldn't log form event.", t);
            }
        }

        // Requires the event to carry a non-null cursor and an AppCompatActivity.
        if (submitter != null && cursor.getCount() > 0 && activity instanceof AppCompatActivity) {
            FragmentManager manager = ((AppCompatActivity)activity).getSupportFragmentManager();
            if (submitter.isBoundFieldsValid()) {
                // Stepping past the final row is how the last page submits: with 3 rows, Next on
                // row 2 moves to 3, isAfterLast becomes true, and the form is submitted.
                cursor.moveToNext();
                if (cursor.isAfterLast()) {
                    submitter.submit(event.getView());
                } else {
                    FragmentedTrackerFragment primary = (FragmentedTrackerFragment)manager.getPrimaryNavigationFragment();

                    FragmentManager currentManager = primary.requireFragmentManager();
                    // Mirrors FragmentedTrackerFragment.onSectionComplete: an existing page with
                    // this tag is rebound, otherwise a new FormFragment replaces the content.
                    String tag = "Form#" + primary.data.getPosition();

                    Fragment fragment = currentManager.findFragmentByTag(tag);
                    if (fragment != null) {
                        primary.configureFormItem((FormFragment) fragment, tag);
                    } else {
                        FragmentTransaction transaction = currentManager.beginTransaction();
                        // The first page gets no slide and no back-stack entry, so Back never
                        // returns to an empty container.
                        if (!primary.data.isFirst()) {
                            // slide directions, read as nextAnim by FormFragment.onCreateAnimation
                            transaction.setCustomAnimations(1, -1, -1, 1);
                            transaction.addToBackStack(tag);
                        }

                        transaction.replace(R.id.content, new FormFragment(), tag);
                        transaction.commit();
                    }
                }
            }
        }
    }

    @Override
    public void onFormActionAvailable(FormSubmitter submitter) {
        this.submitter = submitter;
    }
}
