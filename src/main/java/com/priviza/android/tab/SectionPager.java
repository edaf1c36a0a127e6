/*
 * Turns a Cursor of sections into ViewPager pages, one fragment of listClass per row. Per-section
 * settings such as the content uri, spec name, title and event id are not read from cursor columns
 * but from the cursor's extras, in a nested Bundle keyed by the row position as a string.
 * swapCursor installs a new cursor and notifies observers, while setPrimaryItem records the
 * visible fragment so getCurrentView can return its view.
 */
package com.priviza.android.tab;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.cell.CellListFragment;
import com.priviza.android.logging.Logger;
import com.priviza.android.model.Page;

/**
 * Handles sections being stored in a {@link android.database.Cursor}.
 */
public class SectionPager extends FragmentPagerAdapter {

    public final Bundle arguments;
    /**
     * Set only by setPrimaryItem, so it stays null until the pager reports a primary item.
     */
    public Fragment mCurrentFragment;
    public Cursor mData;
    public Class<? extends CellListFragment> listClass;
    public Page page;

    public SectionPager(@NonNull FragmentManager fm, Bundle arguments) {
        super(fm);
        this.arguments = arguments;
        listClass = CellListFragment.class;
    }

    public SectionPager(@NonNull FragmentManager fm, Bundle arguments, @NonNull Class<? extends CellListFragment> listClass) {
        super(fm);
        this.arguments = arguments;
        this.listClass = listClass;
    }


    @Override
    public int getCount() {
        // A null cursor, as after swapCursor(null), yields zero pages.
        return mData != null ? mData.getCount() : 0;
    }

    public View getCurrentView() {
        return mCurrentFragment == null ? null : mCurrentFragment.getView();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        mData.moveToPosition(position);
        String uri = getValueFromExtras(position, "com.priviza.uri");
        String specName = getValueFromExtras(position, "com.priviza.spec_name");

        Logger.getGlobal().log("Page: " + position + " " + uri);
        Bundle arguments = this.arguments;
        if (arguments == null) {
            arguments = new Bundle();
        }
        // Page 3 gets an "@idm" of 1003. When a Bundle was passed to the constructor, that same
        // instance is written to for every page; a new one is made only when none was given.
        arguments.putInt("@idm", 1000+position); // Offset gives each page its own id
        if (page != null && !page.getCells().isEmpty()) {
            arguments.putString("com.priviza.page_name", page.getPageIdentifier());
        }
        return CellListFragment.newInstance(listClass, CellListFragment.HomogeneousAdapter.class
                , uri == null ? null : Uri.parse(uri),
                specName, arguments);
    }

    public String getValueFromExtras(int position, String name) {
        String res = null;
        // Position 2 reads the Bundle stored under the key "2"; when there is no such Bundle the
        // result is null.
        final Bundle sectionExtras = mData.getExtras().getBundle(String.valueOf(position));
        if (sectionExtras != null) {
            res = sectionExtras.getString(name);
        }
        return res;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        mData.moveToPosition(position);
        String title = getValueFromExtras(position, "title");
        // With no title, position 2 is labelled "2".
        return title == null ? String.valueOf(position) : title;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof Fragment) {
            mCurrentFragment = (Fragment) object;
        }
    }

    public void swapCursor(@Nullable Cursor cursor) {
        // The old cursor is closed (unless already closed) and replaced only when areEqual is
        // false for the old and new cursor, so passing the current cursor again neither closes it
        // nor notifies observers.
        if (!ViewGroupUtilsApi14.areEqual(mData, cursor)) {
            if (mData != null && !mData.isClosed()) {
                mData.close();
            }
            mData = cursor;
            notifyDataSetChanged();
        }
    }


}
