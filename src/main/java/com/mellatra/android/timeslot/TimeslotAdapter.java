/*
 * Adapts a checkable cell list for picking a timeslot. Toggling a child fills in the dialog's
 * confirm button description and clicks the button a moment later, and every created label gets a
 * colour state list for its checked state.
 */
package com.mellatra.android.timeslot;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.priviza.android.cell.CellAdapter;
import com.mellatra.android.R;
import com.mellatra.android.cell.CheckableCellAdapter;
import com.mellatra.android.collapsible.external.CheckedExpandableGroup;
import com.mellatra.android.collapsible.external.SingleCheckExpandableGroup;

public class TimeslotAdapter extends CheckableCellAdapter {

    /**
     * For a single-check group, the group's selected index is copied into oldPos, so the cell that
     * is already selected counts as the previous position.
     */
    public TimeslotAdapter(CheckedExpandableGroup<Bundle> group) {
        super(group);
        if (group instanceof SingleCheckExpandableGroup) {
            oldPos = ((SingleCheckExpandableGroup) group).getSelectedIndex();
        }
    }

    @Override
    public void onChildCheckToggled(View childView, int checkedIndex) {
        // The confirm button is searched from the root view because it belongs to the surrounding
        // dialog, not to this list; if it is missing or not a TextView, the toggle has no further
        // effect.
        View confirmBtn = childView.getRootView().findViewById(R.id.dialog_confirm);
        if (confirmBtn instanceof TextView) {
            CharSequence time = childView.getContentDescription();
            String selectionDesc = confirmBtn.getContext().getString(R.string.desc_confirm_timeslot_selection_specific, time);
            confirmBtn.setContentDescription(selectionDesc);
            // The 700 ms delay lets the checked state show before the click confirms the selection
            // automatically.
            confirmBtn.postDelayed(confirmBtn::performClick, 700L);
        }
    }

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CellAdapter.CellViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Only CheckTextViewHolder labels are recoloured; other holders are returned unchanged.
        if (holder instanceof CheckTextViewHolder) {
            ((CheckTextViewHolder) holder).label.setTextColor(
                    ContextCompat.getColorStateList(parent.getContext(), R.color.checkable_text_color));

        }

        return holder;
    }
}
