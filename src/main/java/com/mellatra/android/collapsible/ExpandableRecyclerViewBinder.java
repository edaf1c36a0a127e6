/*
 * Binds a RecyclerView to a Cursor by turning each usable, non-header row into a checkable
 * expandable group and installing a CollapsibleAdapter built from those groups. onBind first asks
 * isBackedBy whether the current CellAdapter already holds the same cursor and skips all work if
 * so. Otherwise it reads name, options and requires_this_id for each row, with a BundleCursor
 * built from defaultValues passed alongside, parses the options JSON through buildOptionsList and
 * picks the group type through createGroup. The cursor is then rewound, and the adapter is
 * created, initialized, attached and given the cursor, in that order.
 */
package com.mellatra.android.collapsible;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.BinderWithArguments;
import com.priviza.android.bind.BundleCursor;
import com.priviza.android.cell.CellAdapter;
import com.priviza.android.model.AdapterViewInfo;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.BundleJSONConverter;
import com.mellatra.android.collapsible.external.CheckedExpandableGroup;
import com.mellatra.android.collapsible.external.MultiCheckExpandableGroup;
import com.mellatra.android.collapsible.external.SingleCheckExpandableGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * An implementation of [Binder] for a [RecyclerView].
 * For data, the expected [Cursor] should match that as needed by [BundleCursor].
 * If using a [ViewInfo], only    an [AdapterViewInfo] is expected.
 */

public class ExpandableRecyclerViewBinder implements Binder<RecyclerView>, BinderWithArguments<RecyclerView> {

    /**
     * Returns true if the provided [Adapter] is backed by the provided [Cursor]
     *
     * @param adapter the [Adapter] to query
     * @param cursor  the [Cursor] which may or may not be backing the provided [Adapter]
     *
     * @return true if the provided [Adapter] is backed by the provided [Cursor]
     */
    public static boolean isBackedBy(RecyclerView.Adapter adapter, Cursor cursor) {
        // A null adapter or any adapter that is not a CellAdapter gives false, so onBind rebuilds.
        if (adapter instanceof CellAdapter) {
            return ViewGroupUtilsApi14.areEqual(((CellAdapter) adapter).getCursor(), cursor);
        }
        return false;
    }

    public List<Bundle> buildOptionsList(String options, String id) {
        List<Bundle> result = new ArrayList<>();
        // Only text that starts with "[" and ends with "]" is parsed, so null, "" or "{...}" all
        // yield an empty list.
        if (!TextUtils.isEmpty(options) && options.startsWith("[") && options.endsWith("]")){
            try {
                JSONArray json = new JSONArray(options);
                for (int i = 0; i < json.length(); ++i) {
                    Bundle bundle = BundleJSONConverter.convertToBundle(json.getJSONObject(i));
                    // Each option bundle is stamped with the id of the row it came from.
                    bundle.putString("requires_this_id", id);
                    result.add(bundle);
                }
            } catch (Exception e) {
                // A parse failure partway through keeps the bundles already added and drops the
                // rest.
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    @Deprecated
    public boolean onBind(RecyclerView view, ViewInfo viewInfo, Cursor cursor) {
        return onBind(view, viewInfo, cursor, null);
    }

    @Override
    public boolean onBind(RecyclerView view, ViewInfo viewInfo, Cursor cursor, Bundle defaultValues) {
        RecyclerView.Adapter adapter = view.getAdapter();
        // Returning early keeps the existing adapter and its expand and check state when the same
        // cursor is bound again.
        if (isBackedBy(adapter, cursor)) {
            return true;
        }
        List<CheckedExpandableGroup<Bundle>> groups = new ArrayList<>();
        BundleCursor bundleCursor = BundleCursor.create(defaultValues);
        // An empty cursor skips the loop, so an adapter with no groups is still installed.
        if (cursor.getCount() > 0) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String key = ViewGroupUtilsApi14.getValue("name", cursor, bundleCursor);
                String options = ViewGroupUtilsApi14.getValue("options", cursor, bundleCursor);
                String bundleKey = ViewGroupUtilsApi14.getValue("requires_this_id", cursor, bundleCursor);
                // The header flag is read without the defaults, and Boolean.parseBoolean treats
                // anything but "true" (any case) as false.
                boolean isHeader = Boolean.parseBoolean(ViewGroupUtilsApi14.getValue("isHeader", cursor));
                List<Bundle> items = buildOptionsList(options, bundleKey);

                if (StringUtil.isUsable(key) && !isHeader) {
                    groups.add(createGroup(key, items));
                }
            }

            // The loop leaves the cursor after the last row, so it is rewound before being passed
            // on.
            cursor.moveToFirst();
        }

        // The cast fails with a ClassCastException for any ViewInfo that is not an
        // AdapterViewInfo.
        AdapterViewInfo adapterViewInfo = (AdapterViewInfo) viewInfo;
        CollapsibleAdapter cellAdapter = createCollapsibleAdapter(adapterViewInfo, groups, cursor, defaultValues);
        // initialize runs before setAdapter and swapCursor, so the adapter has its context,
        // defaults and cell info before it is attached and given data.
        cellAdapter.initialize(view.getContext(), defaultValues, adapterViewInfo.cellsInfo);
        view.setAdapter(cellAdapter);
        cellAdapter.swapCursor(cursor);
        return true;
    }

    public CheckedExpandableGroup<Bundle> createGroup(String key, List<Bundle> items) {
        // For example, "Select size" with three options becomes a SingleCheckExpandableGroup,
        // while "Select size" with one option or "Toppings" with five becomes a
        // MultiCheckExpandableGroup.
        if (!key.startsWith("Select") || items.size() <= 1) {
            return new MultiCheckExpandableGroup<>(key, items);
        }
        return new SingleCheckExpandableGroup<>(key, items);
    }

    /**
     * Public hook for building the adapter; here the cursor and defaultValues are not used.
     */
    public CollapsibleAdapter createCollapsibleAdapter(AdapterViewInfo viewInfo, List<CheckedExpandableGroup<Bundle>> groups,
                                                       Cursor cursor, Bundle defaultValues) {
        return new CollapsibleAdapter(viewInfo, groups);
    }
}
