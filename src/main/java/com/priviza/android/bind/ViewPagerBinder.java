/*
 * Binds a ViewPager to pages built from data. The data is either a JSON array read from the state
 * column named by the view info or rows queried from the view info's source URI. In both cases it
 * becomes a DataAccessor inside a CursorPagerAdapter. That adapter makes one page per item,
 * inflating the first cell layout that accepts the item and binding it. Subclasses can change the
 * title key and release a replaced adapter through disposeOf.
 */
package com.priviza.android.bind;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.ViewGroupUtilsApi14;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priviza.android.content.AsyncQuery;
import com.priviza.android.cursor.BasicReader;
import com.priviza.android.logging.Logger;
import com.priviza.android.model.AdapterViewInfo;
import com.priviza.android.model.CellInfo;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.DataAccessorCursor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.ThereIsNoResultAccessor;

import java.util.List;

/**
 * ViewPager Binder
 */
public class ViewPagerBinder implements Binder<ViewPager> {

    @Override
    public boolean onBind(ViewPager viewPager,
                          ViewInfo viewInfo,
                          Cursor state) {
        // Names take precedence over a source; an absent column leaves the current adapter as it
        // is.
        if (viewInfo.hasNames()) {
            int cursorIndex = state.getColumnIndex(viewInfo.name);
            if (cursorIndex != -1) {
                String cellArrayAsJson = state.getString(cursorIndex);
                AdapterViewInfo adViewInfo = (AdapterViewInfo) viewInfo;
                viewPager.setAdapter(new CursorPagerAdapter(
                        new JSONDataAccessor(cellArrayAsJson),
                        adViewInfo.cellsInfo.cells,
                        getPageTitleKey()));
            }
        } else if (viewInfo.hasSource()) {
            new AsyncQuery<BasicReader>(viewPager.getContext(), Uri.parse(viewInfo.src)).query(reader -> {
                AdapterViewInfo adViewInfo = (AdapterViewInfo) viewInfo;
                PagerAdapter oldAdapter = viewPager.getAdapter();
                DataAccessor cursorHolder = ViewGroupUtilsApi14.unwrapCursor(reader.toCursor());
                // The unwrapped accessor goes through guarantee, with an empty-result accessor as
                // the alternative.
                DataAccessor dataAccessor = ViewGroupUtilsApi14.guarantee(cursorHolder, new ThereIsNoResultAccessor());
                // The reader's cursor is closed once its data has been taken into the accessor.
                reader.toCursor().close();
                viewPager.setAdapter(new CursorPagerAdapter(
                        dataAccessor,
                        adViewInfo.cellsInfo.cells,
                        getPageTitleKey()));
                // The previous adapter goes to disposeOf only after the new one is set.
                if (oldAdapter != null) {
                    disposeOf(oldAdapter);
                }
            });
        }
        return true;
    }

    /**
     * Empty hook that subclasses can override to release a replaced adapter.
     */
    public void disposeOf(PagerAdapter oldAdapter) {
    }


    /**
     * Key read from each item for its page title; an override returning empty disables titles.
     */
    public String getPageTitleKey() {
        return "title";
    }

    /**
     * CursorPagerAdapter is a view pager adapter backed by a DataAccessor,
     * with one page per item.
     */
    public static class CursorPagerAdapter extends PagerAdapter {
        public final DataAccessor data;
        public final List<CellInfo> cells;
        public final String titleKey;

        public CursorPagerAdapter(DataAccessor data, List<CellInfo> cells, String titleKey) {
            this.data = data;
            this.cells = cells;
            this.titleKey = titleKey;

            // Empty data is allowed; it only logs, and the pager shows zero pages.
            if (data.size() <= 0) {
                Logger.getGlobal().log("CursorPagerAdapter -- Not displaying any content, as there is none at this time.");
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return this.data.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An empty title key gives no title; a missing item logs a warning and also gives
            // null.
            if (!TextUtils.isEmpty(titleKey)) {
                DataAccessor item = this.data.getItemAt(position);
                if (item != null) {
                    return item.getAsString(this.titleKey);
                } else {
                    Log.w("Circuitry", "ViewPagerBinder.CursorPagerAdapter: title key not found: " + this.titleKey);
                }
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets its own cursor over its item, moved to the first row before the cells
            // test it.
            DataAccessorCursor pageCursor = new DataAccessorCursor(this.data.getItemAt(position));
            pageCursor.moveToFirst();

            CellInfo cellInfo = null;
            // The first cell whose accepts returns true wins, so list order sets priority.
            for (CellInfo ci : this.cells) {
                if (ci.accepts(pageCursor)) {
                    cellInfo = ci;
                    break;
                }
            }

            View view = null;
            if (cellInfo != null) {
                // Inflated without attaching so it can be added to the container explicitly before
                // binding.
                view = LayoutInflater.from(container.getContext())
                        .inflate(cellInfo.layout.getId(), container, false);
                container.addView(view);
                cellInfo.bind(view, pageCursor);
            }

            // The page cursor is closed once binding has finished.
            pageCursor.close();

            // The view is the key that isViewFromObject compares by identity and destroyItem
            // removes; with no accepting cell it is null.
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
