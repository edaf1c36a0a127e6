/*
 * Inflates a pager page's layout on a background executor and tags the view so the adapter can
 * match it to its page object. The layout id comes from the CellInfo. When that id is 0, it comes
 * instead from a field, named by position, on a class loaded reflectively. If no id is found, the
 * task yields a null view.
 */
package com.mellatra.android.view;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.model.CellInfo;

public class InflateViewForCellAsyncTask extends AsyncTask<Object,Void,View> {
    /**
     * Shared by every task. It is cached after the first successful class lookup and looked up
     * again while it is still null.
     */
    public static Class<?> resourcesClass;

    public final int position;
    public final Object tag;

    public InflateViewForCellAsyncTask(int position, Object tag) {
        this.position = position;
        this.tag = tag;
    }

    private int getLayoutResIdDynamically() {
        int id = 0;
        if (resourcesClass == null) resourcesClass = ViewGroupUtilsApi14.getClassForName("com.mellatra.android.about.R$layout");
        if (resourcesClass != null) {
            // Positions are zero-based but the names are one-based, so position 0 looks up
            // view_tutorial_page_1.
            String layoutResName = "view_tutorial_page_" + (position + 1);
            Object object = null;
            if (layoutResName != null) try {
                object = resourcesClass.getField(layoutResName).get(null);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            if (object != null) id = (Integer) object;
        }
        return id;
    }

    @Override
    public View doInBackground(Object... params) {
        // params must be the parent ViewGroup followed by the CellInfo, in that order, as
        // instantiateItem passes them.
        ViewGroup parent = (ViewGroup) params[0];
        CellInfo cellInfo = (CellInfo) params[1];

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layoutResId = cellInfo.layout.getId();
        if (layoutResId == 0) {
            layoutResId = getLayoutResIdDynamically();
        }
        if (layoutResId == 0) return null;
        // With attachToRoot set to false, the parent supplies only layout params. finishUpdate
        // adds the view itself.
        View view = inflater.inflate(layoutResId, parent, false);
        // The tag is the CellInfo that instantiateItem returns, which is what isViewFromObject and
        // destroyItem match against.
        view.setTag(tag);

        return view;
    }
}
