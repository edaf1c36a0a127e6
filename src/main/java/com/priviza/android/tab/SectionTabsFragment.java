package com.priviza.android.tab;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.priviza.android.util.PublishFieldUtil;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Tabs Fragment whose adapter loads a list of optional Fragments. The position of a tab in a
 * {@link Cursor} determines the placing of the Fragment.
 * This does not need to be loaded with a list of tabs. It can self load as well. See
 * {@link #isSelfLoadable()}.
 */
public class SectionTabsFragment extends TabsFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final String TAG = "@SectionTabs";
    public AppBarLayout mAppbar;
    public ArgbEvaluator mEvaluator = new ArgbEvaluator();
    /**
     * -1 means no current page has been seen by the transformer yet.
     */
    public float mCurrentViewPosition = -1f;
    public Bundle extras;

    public SectionTabsFragment() {
    }

    @Override
    public SectionPager createAdapter(Activity host) {
        return new SectionPager(getFragmentManager(), getExtras());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // Loader id 0. Subclasses that return false supply data through swapCursor instead.
        if (isSelfLoadable()) {
            getLoaderManager().initLoader(0, null, this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onTransformPage(View page, float position) {
        super.onTransformPage(page, position);
        // Pages to the left report negative positions; only the distance from centre matters here.
        position = Math.abs(position);
        if (((SectionPager) getAdapter()).getCurrentView() == page) {
            mCurrentViewPosition = position;
        }
        // Zero means the current page is centred, so the app bar background is made transparent
        // (ARGB 0).
        if (mCurrentViewPosition == 0f) {
            if (mAppbar != null) {
                mAppbar.setBackgroundColor(0);
            }
        } else {
            if (position < 1f) {
            } else if (position == 1f) {
            } else {
            }
        }
    }

    public void swapCursor(@Nullable Cursor cursor) {
        ((SectionPager) getAdapter()).swapCursor(cursor);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        ((SectionPager) getAdapter()).swapCursor(null);
    }

    public View getCurrentView() {
        return ((SectionPager) getAdapter()).getCurrentView();
    }

    @Override
    public boolean isCurrentPage(View page) {
        return page == ((SectionPager) getAdapter()).getCurrentView();
    }

    /**
     * Determines if this loads its own data using a {@link Cursor}. True by default; if false,
     * this assumes that data is supplied via
     * {@link #swapCursor(Cursor)}
     *
     * @return true if it is
     */
    public boolean isSelfLoadable() {
        return true;
    }

    public void moveToTabWithId(String tabId) {
        Cursor c = ((SectionPager) getAdapter()).mData;
        // Rewinds before the first row so the scan checks every row in column 0. With no match,
        // the current tab stays as it is. The cursor is left on the match or past the end. The
        // adapter must already have a cursor.
        c.moveToPosition(-1);
        while (c.moveToNext()) {
            if (tabId.equals(c.getString(0))) {
                getPager().setCurrentItem(c.getPosition(), true);
                break;
            }
        }
    }

    public Bundle getExtras() {
        // Built once and cached; later changes to the activity or arguments are not picked up.
        if (extras == null) {
            extras = PublishFieldUtil.getBundle(getActivity(), this);
        }
        return extras;
    }
}
