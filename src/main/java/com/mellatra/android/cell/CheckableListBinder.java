/*
 * Binds a RecyclerView as a checkable list. onBind only installs a CheckableListConfigurator on
 * the view info and returns false, so the default binding still runs. When onConfigure is called,
 * it picks which cursor supplies the options and which is added as an extra cursor. It converts
 * the options into a MultiCheckExpandableGroup, with the cursor's checked positions already
 * checked, and builds a CheckableCellAdapter around that group. The same group is given to a
 * CheckableLayoutManager, so accessibility selection and the adapter's check state read one
 * object.
 */
package com.mellatra.android.cell;

import android.database.Cursor;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.RecyclerViewConfigurator;
import com.priviza.android.cursor.CheckableAndIdentifiableCursor;
import com.priviza.android.form.FieldInput;
import com.priviza.android.form.FormItemReader;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.model.AdapterViewInfo;
import com.priviza.android.model.Page;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.extension.BundleJSONConverter;
import com.mellatra.android.collapsible.external.CheckedExpandableGroup;
import com.mellatra.android.collapsible.external.MultiCheckExpandableGroup;
import com.mellatra.android.view.RecyclerViewKeyboardListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class CheckableListBinder implements Binder<RecyclerView> {
    /**
     * Installs a {@link CheckableListConfigurator} on the view info.
     *
     * @param view   The {@link RecyclerView} to bind the cursor data into
     * @param viewInfo Receives the {@link RecyclerViewConfigurator} when it is an
     *               {@link AdapterViewInfo}
     * @param cursor The data to bind into the view
     */
    @Override
    public boolean onBind(RecyclerView view, ViewInfo viewInfo, Cursor cursor) {
        // The configurator gets a null input, so onConfigure passes a null FieldInput to the
        // adapter's storage.
        if (viewInfo instanceof AdapterViewInfo) {
            ((AdapterViewInfo) viewInfo).recyclerViewConfigurator =
                    new CheckableListConfigurator(null);
        }

        // Always fall back on default view binding logic
        return false;
    }

    /**
     * Holds the FieldInput that onConfigure forwards to the adapter for selection syncing.
     */
    public static class CheckableListConfigurator implements RecyclerViewConfigurator {
        public final FieldInput input;

        public CheckableListConfigurator(FieldInput input) {
            this.input = input;
        }

        /**
         * Only JSON-backed items are converted. Others, and items that fail conversion, are left
         * out. Checked positions from the cursor are then mapped to their converted items.
         */
        public CheckedExpandableGroup<Bundle> asCheckableGroup(Cursor cursor) {
            // When the unwrapped root is null or not an array, no items are added and the group is
            // empty.
            DataAccessor root = ViewGroupUtilsApi14.unwrapCursor(cursor);
            List<Integer> checkedPositions = cursor instanceof CheckableAndIdentifiableCursor ?
                    ((CheckableAndIdentifiableCursor) cursor).getCheckedPositions() :
                    Collections.emptyList();
            final List<Bundle> crumbs = new ArrayList<>();
            // Holds the source index of each converted item, so crumb i came from source position
            // sourcePositions.get(i).
            final List<Integer> sourcePositions = new ArrayList<>();
            if (root != null && root.isArray()) {
                for (int position = 0; position < root.size(); position++) {
                    final DataAccessor accessor = root.getItemAt(position);
                    if (accessor instanceof JSONDataAccessor) {
                        try {
                            crumbs.add(BundleJSONConverter.convertToBundle(((JSONDataAccessor) accessor).object));
                            sourcePositions.add(position);
                        } catch (JSONException e) {
                            // Items that can't be converted are skipped
                        }
                    }
                }
            }

            // The group is always multi-check, whatever cursor it was built from.
            CheckedExpandableGroup<Bundle> group = new MultiCheckExpandableGroup<>("", crumbs);
            for (Integer position : checkedPositions) {
                // Maps source positions to group positions. With source items 0, 1 and 2, where
                // item 1 is not JSON-backed, sourcePositions is [0, 2]; checked position 2 becomes
                // child 1, and checked position 1 gives -1 and is skipped.
                final int child = sourcePositions.indexOf(position);
                if (child >= 0) {
                    group.checkChild(child);
                }
            }

            return group;
        }

        @Override
        public void onConfigure(RecyclerView recyclerView, Cursor parent, Page.CellsInfo cellsInfo, Cursor initialSelection, int type, Bundle adapterViewArguments, FormSubmitter formSubmitter) {
            // A non-empty CheckableAndIdentifiableCursor selection becomes the options cursor
            // itself. Any other non-empty selection supplies its form options when there are some,
            // and is kept as an extra cursor. A null or empty selection leaves the parent as the
            // options cursor.
            Cursor finalCursor = parent;
            if (initialSelection != null && initialSelection.getCount() > 0) {
                if (initialSelection instanceof com.priviza.android.cursor.CheckableAndIdentifiableCursor) {
                    parent = initialSelection;
                } else {
                    final FormItemReader formItemReader = new FormItemReader(initialSelection);
                    final Cursor options = formItemReader.getOptions();
                    if (options.getCount() > 0) {
                        parent = options;
                    } else {
                        // Empty options are closed here because they are not handed to the
                        // adapter; non-empty ones reach it through swapCursor.
                        options.close();
                    }
                    finalCursor = initialSelection;
                }
            } else {
                finalCursor = initialSelection;
            }

            final CheckedExpandableGroup<Bundle> group = asCheckableGroup(parent);
            final CheckableCellAdapter adapter = new CheckableCellAdapter(group);
            recyclerView.setOnKeyListener(new RecyclerViewKeyboardListener());
            adapter.setCloseOnNewCursor(true);
            // Holds for a null or empty selection and for a non-checkable selection; a
            // CheckableAndIdentifiableCursor selection is not added, since it already serves as
            // the parent.
            if (finalCursor == initialSelection) {
                adapter.addAdditionalCursor(finalCursor, type);
            }
            adapter.initialize(recyclerView.getContext(), adapterViewArguments, cellsInfo);
            adapter.setupView(recyclerView);
            // These setters also forward the submitter and the input to the adapter's storage, so
            // they run before swapCursor binds any rows.
            adapter.setFormSubmitter(formSubmitter);
            adapter.setSelectionFieldInput(input);
            final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // Shares the adapter's group, so the accessibility state matches the check state the
            // adapter changes.
            if (manager instanceof CheckableLayoutManager) {
                ((CheckableLayoutManager) manager).setBackingGroup(group);
            }
            // Done last, after the group has been built from this same cursor.
            adapter.swapCursor(parent);
        }
    }
}
