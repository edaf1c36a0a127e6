/*
 * Shows the children of a CheckedExpandableGroup of Bundles as cells and keeps their checked state
 * in step with a form's selection input. Each bind wraps the item's Bundle in a cursor for the
 * holder, syncs the group's check state from the input through the storage, and installs a toggle
 * listener. That listener updates the group, the remembered selected position and the input. The
 * form submitter and field input reach the storage only through the overridden setters, so they
 * must be set before binding for the input sync to happen.
 */
package com.mellatra.android.cell;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.priviza.android.bind.BundleCursor;
import com.priviza.android.cell.CellAdapter;
import com.priviza.android.form.FieldInput;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.model.CellInfo;
import com.priviza.android.model.Page;
import com.mellatra.android.collapsible.ExpandableCard;
import com.mellatra.android.collapsible.external.CheckableChildViewHolder;
import com.mellatra.android.collapsible.external.CheckedExpandableGroup;

public class CheckableCellAdapter extends CellAdapter<String> {
    public final CheckedExpandableGroup<Bundle> group;
    public final CheckableCellAdapterStorage storage;
    /**
     * Position of the last checked child, or -1 when the last toggle unchecked a child or nothing
     * has been checked.
     */
    public int oldPos = -1;

    public CheckableCellAdapter(CheckedExpandableGroup<Bundle> group) {
        super(group.getTitle(), 1);
        this.group = group;
        storage = new CheckableCellAdapterStorage(group);
    }

    @Override
    public int getItemCount() {
        return group.getItemCount();
    }

    public Bundle getSelectedItem() {
        // Gives Bundle.EMPTY when nothing is selected or the position is stale, for example oldPos
        // 3 after the group shrank to 2 items.
        return oldPos == -1 || oldPos >= getItemCount() ?
                Bundle.EMPTY :
                group.getItems().get(oldPos);
    }

    @Override
    public void onCreateCells(Context context, Bundle initialArguments, Page.CellsInfo cellsInfo) {
        for (CellInfo cellInfo : cellsInfo.cells) {
            final ExpandableCard child = new ExpandableCard<String>(cellInfo);
            child.initialize(initialArguments);
            addCell(child);
        }
    }

    @Override
    public void setFormSubmitter(FormSubmitter formSubmitter) {
        super.setFormSubmitter(formSubmitter);
        storage.formSubmitter = formSubmitter;
    }

    @Override
    public void setSelectionFieldInput(FieldInput input) {
        super.setSelectionFieldInput(input);
        storage.input = input;
    }

    @Override
    public void onBindViewHolder(CellAdapter.CellViewHolder holder, int position) {
        BundleCursor cursor = BundleCursor.create(group.getItems().get(position));
        holder.setData(() -> cursor, 0, storage.formSubmitter, null);
        if (holder instanceof CheckableChildViewHolder) {
            final CheckableChildViewHolder childViewHolder = (CheckableChildViewHolder) holder;
            // Runs before the holder is bound, so the holder shows the check state just copied
            // from the input.
            storage.bindFromInput(position);
            childViewHolder.onBindViewHolder(group.isChildChecked(position));
            childViewHolder.setOnChildCheckedListener((v, isChecked, clickedPosition) -> {
                group.onChildClicked(clickedPosition, isChecked);
                if (isChecked) {
                    // The previously checked row is redrawn so its view picks up the group's new
                    // state; checking row 1 and then row 4 refreshes row 1 and sets oldPos to 4.
                    if (oldPos != -1) {
                        notifyItemChanged(oldPos);
                    }
                    oldPos = clickedPosition;
                } else {
                    // Any uncheck clears oldPos, even when the unchecked row is not the remembered
                    // one.
                    oldPos = -1;
                }
                storage.recordInInput(clickedPosition, isChecked);
                onChildCheckToggled(v, clickedPosition);
            });
        }
    }

    /**
     * Does nothing here; subclasses override it to react after the group, oldPos and the input
     * have been updated.
     */
    public void onChildCheckToggled(View v, int position) {
    }
}
