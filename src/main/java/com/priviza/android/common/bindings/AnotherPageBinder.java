package com.priviza.android.common.bindings;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.Layout;
import com.priviza.android.model.AdapterViewInfo;
import com.priviza.android.model.Page;
import com.priviza.android.model.Spec;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.parse.Specs;

/**
 * This combines two useful concepts:
 *  Reference resolution at runtime.
 *  Prepopulation of views.
 */
public class AnotherPageBinder implements Binder {

    /**
     * Given the info, we obtain the target page if available.
     */
    public Page obtainTargetPage(Context context, ViewInfo info) {
        // srcResId names the spec resource that holds the target page.
        int pageResId = info.srcResId;
        Spec spec = Specs.loadIfNecessary(context, null, pageResId);
        Page subPage = null;
        if (spec != null) {
            String target = info.name;
            subPage = spec.getPage(target);
            // List views fall back to the spec's list page when no page matches the view's name.
            if (subPage == null && info instanceof AdapterViewInfo) {
                subPage = spec.getListPage();
            }
        }
        // Null when the spec cannot be loaded or holds no matching page.
        return subPage;
    }

    @Override
    public boolean onBind(View view, ViewInfo info, Cursor cursor) {
        ViewGroup target = (ViewGroup)view;
        Context context = target.getContext();
        Page subPage = obtainTargetPage(context, info);
        Layout layout = subPage != null ? subPage.getLayout() : null;
        if (layout != null) {
            int resId = layout.getId();
            // A container that already has children is not inflated again, so rebinding reuses the
            // existing views instead of adding a second copy.
            boolean hasChildren = target.getChildCount() > 0;
            // Inflate only into an empty container and only from a layout resource.
            boolean okayToInflate = !hasChildren && resId != 0
                    && "layout".equals(context.getResources().getResourceTypeName(resId));
            if (okayToInflate) {
                LayoutInflater.from(context).inflate(resId, target, true);
            }
            // Now, construct the best bindings.
            layout.bind(target, cursor);
        }
        // Reports bound whenever a layout was found, even if nothing was inflated.
        return layout != null;
    }
}
