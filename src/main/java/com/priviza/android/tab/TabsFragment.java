/*
 * Base for tabbed screens: it inflates a layout holding a pager view, wraps that view in a
 * ViewPagerProxy and lazily creates the adapter through createAdapter, which subclasses must
 * supply. Tab controls are either a TabLayout or the children of R.id.tab_controls, each tagged
 * with its page index. Tapping a control moves the pager, and a page change checks the matching
 * control back, with isInOnPageChange breaking that loop. When the adapter's data changes, the
 * default observer re-links the TabLayout and shows, relabels or hides the control children to
 * match the page count.
 */
package com.priviza.android.tab;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priviza.android.R;
import com.priviza.android.analytics.EventSender;
import com.google.android.material.tabs.TabLayout;

/**
 * Base fragment for screens that present its information using tabs.
 */
public class TabsFragment extends Fragment {
    public PagerAdapter mAdapter;
    public ViewPagerProxy mViewPager;
    public int mCurrentPosition = 0;
    public TabLayout mSlidingTabLayout;
    /**
     * True only while onPageSelected checks a control, so checkedChangeListener ignores that
     * change made in code.
     */
    public boolean isInOnPageChange;
    public ViewGroup mTabControls;

    /**
     * force=true builds a fresh adapter even if one exists and registers a new observer on it; the
     * observer reads the mAdapter field, so it acts on whichever adapter is current.
     */
    public PagerAdapter getAdapter(boolean force) {
        if (mAdapter == null || force) {
            mAdapter = createAdapter(getActivity());
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // A subclass returning true from onDataSetChanged takes over and skips all of
                    // the default control updates below.
                    if (!onDataSetChanged(mAdapter)) {
                        if (mSlidingTabLayout != null && mViewPager.getPager() instanceof ViewPager) {
                            mSlidingTabLayout.setupWithViewPager(((ViewPager) mViewPager.getPager()));
                        }

                        if (mTabControls != null) {
                            // Hide everything past the count
                            int min = Math.min(mTabControls.getChildCount(), mAdapter.getCount());
                            for (int i = 0; i < min; i++) {
                                final View child = mTabControls.getChildAt(i);
                                child.setVisibility(View.VISIBLE);
                                if (child instanceof TextView) {
                                    ((TextView) child).setText(mAdapter.getPageTitle(i));
                                }
                            }
                            if (min < mTabControls.getChildCount()) {
                                for (int i = min; i < mTabControls.getChildCount(); i++) {
                                    final View child = mTabControls.getChildAt(i);
                                    child.setVisibility(View.GONE);
                                }
                            }

                        }
                    }
                }
            });
        }
        return mAdapter;

    }

    public boolean onDataSetChanged(PagerAdapter adapter) {
        return false;
    }

    public int getTabMode() {
        return TabLayout.MODE_SCROLLABLE;
    }

    public PagerAdapter createAdapter(Activity host) {
        // Subclasses must override this; the base class has no adapter to build.
        throw new NullPointerException();
    }


    public int getLayoutId() {
        return R.layout.screen_tabs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View viewPager = view.findViewById(R.id.viewpager);
        if (viewPager instanceof ViewPager) {
            mViewPager = new SupportViewPagerProxy(((ViewPager) viewPager));
        } else if (viewPager instanceof ViewPagerProxy) {
            mViewPager = (ViewPagerProxy) viewPager;
        } else {
            // The view with id R.id.viewpager must be a ViewPager or a ViewPagerProxy; the message
            // names the layout when the view is missing, or the offending view's id otherwise.
            throw new IllegalStateException("View" + (viewPager == null ? " null (which should have id R.id.viewpager inside " + getResources().getResourceName(getLayoutId()) + ")" : " with id " + getResources().getResourceName(viewPager.getId())) + " needs to be a ViewPager or implement ViewPagerProxy");
        }
        mViewPager.addOnPageChangeListener(new TabOnPageChangeListener());
        // Routes every page transform to onTransformPage so subclasses can animate pages without
        // supplying their own transformer.
        mViewPager.setPageTransformer(true, this::onTransformPage);
        // When this is false, the pager is left without an adapter at this point.
        if (shouldSetAdapterOnViewCreated()) {
            mViewPager.setAdapter(getAdapter());
        }
        if (onCreateCustomTabsControl(view, mViewPager)) {
            // The subclass set up its own tab controls.
        } else {
            mSlidingTabLayout = ((TabLayout) view.findViewById(R.id.sliding_tabs));
            if (mSlidingTabLayout != null) {
                mSlidingTabLayout.setTabMode(getTabMode());
            }
            mTabControls = (ViewGroup) view.findViewById(R.id.tab_controls);
            if (mTabControls != null) {
                for (int i = 0; i < mTabControls.getChildCount(); i++) {
                    final View child = mTabControls.getChildAt(i);
                    if (child instanceof CompoundButton) {
                        // Only the first CompoundButton starts checked, matching page 0; it is
                        // checked before its listener is attached, so no navigation fires.
                        if (i == 0) {
                            ((CompoundButton) child).setChecked(true);
                        }
                        ((CompoundButton) child).setOnCheckedChangeListener(checkedChangeListener);
                    } else {
                        child.setOnClickListener(pageNavigation);
                    }
                    // The index stored here is what both the click and the check listeners read
                    // back as the target page.
                    child.setTag(R.id.position, i);
                }
            }
        }
    }

    public boolean onCreateCustomTabsControl(View parent, ViewPagerProxy pager) {
        return false; // Not handled; use the default tab controls
    }

    public void onTransformPage(View page, float position) {
        // Subclasses can override
    }

    public class TabOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            getAdapter().getPageTitle(position);
            mCurrentPosition = position;

            // Pages beyond the number of control children have no control to check.
            if (mTabControls != null && position < mTabControls.getChildCount()) {
                final View child = mTabControls.getChildAt(position);
                if (child instanceof CompoundButton) {
                    // Without the flag, setChecked would run checkedChangeListener, which would
                    // send an event and set the current item a second time.
                    isInOnPageChange = true;
                    ((CompoundButton) child).setChecked(true);
                    isInOnPageChange = false;
                }
            }
        }
    }

    public View.OnClickListener pageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views reach this listener only after onViewCreated has tagged them with their index,
            // so the cast finds an Integer.
            int newPosition = (int) v.getTag(R.id.position);
            sendEvent(v.getContext(), newPosition);
            mViewPager.setCurrentItem(newPosition, true);
        }
    };

    /**
     * Reads the target section's event id from the SectionPager's extras and sends it; a missing
     * or empty id, or any other adapter type, sends nothing. A SectionPager must hold a non-null
     * cursor here.
     */
    private void sendEvent(Context context, int newPosition) {
        if (mAdapter instanceof SectionPager) {
            final SectionPager mAdapter = (SectionPager) this.mAdapter;
            mAdapter.mData.moveToPosition(newPosition);
            String eventId = mAdapter.getValueFromExtras(newPosition, "com.priviza.event_id");
            if (eventId == null) {
                eventId = "";
            }
            if (!TextUtils.isEmpty(eventId)) {
                new EventSender(context).clearQuery().appendQueryParameter("event-id", eventId).execute();
            }
        }
    }

    public boolean shouldSetAdapterOnViewCreated() {
        return true;
    }

    public boolean isCurrentPage(View page) {
        throw new NullPointerException();
    }

    public ViewPagerProxy getPager() {
        return mViewPager;
    }

    public PagerAdapter getAdapter() {
        return getAdapter(false);
    }

    public void moveToNextSection() {
        if (mSlidingTabLayout != null) {
            // On the last tab, getTabAt gets an index past the end and returns null, so nothing
            // happens.
            TabLayout.Tab tab = mSlidingTabLayout.getTabAt(mViewPager.getCurrentItem() + 1);
            if (tab != null) {
                tab.select();
            }
        }
    }

    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Unchecked events are ignored, so only the newly checked control navigates.
            if (!isInOnPageChange && isChecked) {
                int newPosition = (int) compoundButton.getTag(R.id.position);

                sendEvent(compoundButton.getContext(), newPosition);
                mViewPager.setCurrentItem(newPosition, true);
            }
        }
    };
}
