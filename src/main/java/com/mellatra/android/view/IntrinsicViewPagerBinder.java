package com.mellatra.android.view;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priviza.android.bind.BundleCursor;
import com.priviza.android.bind.ViewPagerBinder;
import com.priviza.android.model.AdapterViewInfo;
import com.priviza.android.model.CellInfo;
import com.priviza.android.model.ViewInfo;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

/** ViewPager binder that builds static pages from the space-separated keys in the view's src. */
public class IntrinsicViewPagerBinder extends ViewPagerBinder {
    public IntrinsicViewPagerBinder() {}

    /**
     * Only adapters implementing Closeable are closed, and an IOException from close is dropped.
     */
    @Override
    public void disposeOf(PagerAdapter oldAdapter) {
        if(oldAdapter instanceof java.io.Closeable){
            try{
                ((java.io.Closeable)oldAdapter).close();
            }catch(IOException e){
                // closing failures are ignored.
            }
        }
    }

    @Override
    public boolean onBind(ViewPager viewPager, ViewInfo viewInfo, Cursor data) {
        if(viewInfo.src != null){
            // Each token becomes one page, stored under its index. Example: src "a b c" gives keys
            // "0", "1", "2" and a count of 3. Repeated spaces yield empty tokens that still count
            // as pages.
            String[] keys = viewInfo.src.split(" ");
            // The cast assumes viewInfo is an AdapterViewInfo whenever src is set. Otherwise it
            // throws ClassCastException.
            AdapterViewInfo adapterViewInfo = (AdapterViewInfo) viewInfo;
            Bundle sampleData = new Bundle();
            int i = 0;
            for(String key : keys) sampleData.putString(Integer.toString(i++), key);
            // The old adapter is captured before replacement and disposed only after the new one
            // is installed, so the pager never holds a closed adapter.
            PagerAdapter oldAdapter = viewPager.getAdapter();
            viewPager.setAdapter(new CursorPagerAdapter(i, BundleCursor.create(sampleData), adapterViewInfo.cellsInfo.cells));
            if(oldAdapter != null) disposeOf(oldAdapter);
        }
        return false;
    }

    /** Loads views for each of the CellInfo objects to populate the ViewPager. */
    public static class CursorPagerAdapter extends PagerAdapter implements Closeable {
        /** The number of pages to display. */
        public final int count;

        /** The data set that provides the arguments to bind into each of the AdapterCells. */
        public final Cursor data;

        /** The cells that will be bound for each of our pages. */
        public final List<CellInfo> cells;

        /**
         * Pending inflation tasks keyed by page position. An entry lives from instantiateItem
         * until finishUpdate has added and bound its view, or has reported its failure.
         */
        public SparseArray<AsyncTask<Object,Void,View>> currentInstantiation = new SparseArray<>();

        /**
         * Creates the CursorPagerAdapter to serve the given number of pages.
         * @param count the number of pages to display.
         * @param data the data set bound into each of the pages.
         * @param cells the cells that will be bound for each of our pages.
         * @throws IllegalArgumentException if count is not greater than zero.
         */
        public CursorPagerAdapter(int count, Cursor data, List<CellInfo> cells) {
            if(count <= 0)
                throw new IllegalArgumentException("Your adapter must have at least one page.");
            this.count = count;
            this.data = data;
            this.cells = cells;
        }

        @Override
        public void close() {
            data.close();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Positions without a matching cell never got a view in instantiateItem, so there is
            // nothing to remove.
            if (position < 0 || position >= cells.size()) return;
            CellInfo cellInfo = cells.get(position);
            // Page views are found by the CellInfo tag they were inflated with.
            View view = container.findViewWithTag(cellInfo);
            if (view != null) container.removeView(view);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // *** This code makes the tightrope assumption that cells should be matched up with positions.
            // job.get() blocks until each pending inflation finishes, so pages are added in
            // position order. If an exception occurs, that entry is logged and dropped, and the
            // later pages are still added.
            for (int position = 0; position < count; position++){
                AsyncTask<Object,Void,View> job = currentInstantiation.get(position);
                if (job != null) {
                    try {
                        View view = job.get();
                        container.addView(view);
                        // The cursor is moved to the page's row before binding, so page i reads
                        // the key stored under "i".
                        data.moveToPosition(position);
                        ((CellInfo) view.getTag()).bind(view, data);
                        // On success the entry is removed after binding.
                        currentInstantiation.remove(position);
                    } catch (Exception e) {
                        // an error skips only this page.
                        currentInstantiation.remove(position);
                        Log.e("IntrinsicViewPagerBinder", "Failed to add page " + position, e);
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CellInfo cellInfo = null;
            // Positions beyond the cell list start no task and return null as their page object.
            if (position >= 0 && position < cells.size()) {
                cellInfo = cells.get(position);
                AsyncTask<Object,Void,View> task = new InflateViewForCellAsyncTask(position, cellInfo);
                // Uses the shared thread pool so several pages can inflate in parallel. The params
                // match what InflateViewForCellAsyncTask.doInBackground casts.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, container, cellInfo);
                currentInstantiation.put(position, task);
            }
            return cellInfo;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // This is an identity check. instantiateItem returns the CellInfo, which is also the
            // tag set on the inflated view.
            return view.getTag() == obj;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }
}
