/*
 * Base activity for a multi-step form. Subclasses supply the layout, spec id and both action-label
 * ids. onCreate packs these into arguments and ensures a FragmentedTrackerFragment exists, added
 * without a container as the primary navigation fragment.
 */
package com.priviza.android.step;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.transition.ViewGroupUtilsApi14;

public abstract class FragmentedCursorActivity extends AppCompatActivity {
    public static final String TRACKER_TAG = "fragment tracker";

    /**
     * If the tracker is already found by TRACKER_TAG, for example after recreation, no second one
     * is added; its arguments just take the new values.
     */
    public static void ensure(FragmentManager manager, Bundle bundle) {
        Fragment tracker = manager.findFragmentByTag(TRACKER_TAG);
        if (tracker == null) {
            tracker = new FragmentedTrackerFragment();
            tracker.setArguments(bundle);

            // Adding and becoming primary happen in one transaction. setPrimaryNavigationFragment
            // throws if the tracker already belongs to another FragmentManager.
            // commitNow makes the tracker attached and primary before ensure returns. FormFragment
            // and FragmentedAction look it up as the primary fragment.
            manager.beginTransaction()
                    .add(tracker, TRACKER_TAG)
                    .setPrimaryNavigationFragment(tracker)
                    .commitNow();
        } else {
            // A tracker added by ensure always received arguments, so getArguments is non-null
            // here for it.
            tracker.getArguments().putAll(bundle);
        }
    }

    public abstract int getLayout();
    public abstract int getSpecId();
    public abstract String getUrl();

    public abstract int getIntermediateActionName();
    public abstract int getFinalActionName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layout = getLayout();
        setContentView(layout);

        Bundle arguments = new Bundle();
        // onCreateLoader reads this same key to give FormTemplateLoader its spec.
        arguments.putInt("com.priviza.spec_res_id", getSpecId());
        arguments.putInt(FragmentedTrackerFragment.ACTION_NAME_INTERMEDIATE,
                getIntermediateActionName());
        arguments.putInt(FragmentedTrackerFragment.ACTION_NAME_FINAL,
                getFinalActionName());
        ensure(getSupportFragmentManager(), arguments);
        ViewGroupUtilsApi14.registerSupportActionBar(this);
    }
}
