package com.priviza.android.step;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManagerImpl;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.ViewGroupUtilsApi14;

public abstract class FragmentedCursorActivity extends AppCompatActivity {
    public static final String TRACKER_TAG = "fragment tracker";

    /**
     * Adds the tracker once per fragment manager and makes it primary. On recreation, the existing
     * tracker gets the new arguments merged into its own.
     */
    public static void ensure(FragmentManager manager, Bundle bundle) {
        Fragment tracker = manager.findFragmentByTag(TRACKER_TAG);
        if (tracker == null) {
            tracker = new FragmentedTrackerFragment();
            tracker.setArguments(bundle);

            // Requires the manager to be a FragmentManagerImpl. The record is built directly so
            // that adding and becoming primary happen in one transaction.
            FragmentManagerImpl fragmentManager = (FragmentManagerImpl)manager;
            BackStackRecord record = new BackStackRecord(fragmentManager);
            record.doAddOp(0, tracker, TRACKER_TAG, 1);
            FragmentManagerImpl tempFragmentManager = tracker.mFragmentManager;
            // The tracker must not already belong to another manager before becoming primary here.
            if (tempFragmentManager != null && tempFragmentManager != record.mManager) {
                throw new IllegalStateException("Cannot setPrimaryNavigation for Fragment attached to a different FragmentManager. Fragment " + tracker.toString() + " is already attached to a FragmentManager.");
            }
            // make the tracker the primary navigation fragment
            record.addOp(new FragmentTransaction.Op(8, tracker));
            // commitNow makes the tracker attached and primary before ensure returns. FormFragment
            // and FragmentedAction look it up as the primary fragment.
            record.commitNow();
        } else {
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
        arguments.putInt("com.priviza.spec_res_id", getSpecId());
        arguments.putInt(FragmentedTrackerFragment.ACTION_NAME_INTERMEDIATE,
                getIntermediateActionName());
        arguments.putInt(FragmentedTrackerFragment.ACTION_NAME_FINAL,
                getFinalActionName());
        // The layout is set first, so R.id.content exists when the tracker later adds form steps.
        ensure(getSupportFragmentManager(), arguments);
        ViewGroupUtilsApi14.registerSupportActionBar(this);
    }
}
