/*
 * Builds the checkable child row of an expandable list and reports each toggle to accessibility
 * and analytics. setData binds the row's cursor through cellInfo.layout, copies the label text
 * into the content description and installs innerListener. onBindViewHolder detaches the
 * checkbox's listener while the superclass applies the checked state, then attaches a listener
 * that forwards real toggles to innerListener with the adapter position. Until setData has run,
 * innerListener is null and toggles are dropped.
 */
package com.mellatra.android.collapsible;

import android.database.Cursor;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.cell.CursorGetter;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.model.CellInfo;
import com.priviza.android.net.JSONDataAccessor;
import com.mellatra.android.R;
import com.mellatra.android.collapsible.external.CheckableChildViewHolder;
import com.thoughtbot.expandablecheckrecyclerview.listeners.OnChildCheckChangedListener;

import java.util.List;

import org.json.JSONObject;

public class CellularChildVH<T> extends CheckableChildViewHolder<T> {

    /**
     * Replaced on each setData call; the forwarding lambda reads it at event time, so the latest
     * row's handler is used without reattaching.
     */
    public OnChildCheckChangedListener innerListener;
    public final TextView label;
    public final CellInfo cellInfo;

    public CellularChildVH(View itemView, CellInfo cellInfo) {
        super(itemView);
        this.cellInfo = cellInfo;
        this.label = (TextView) itemView.findViewById(R.id.label);
    }

    private CompoundButton.OnCheckedChangeListener getInnerCheckChangeListener() {
        return (buttonView, isChecked) -> {
            OnChildCheckChangedListener l = CellularChildVH.this.innerListener;
            if (l != null) {
                // getAdapterPosition() is read when the toggle happens, so the position reflects
                // any moves since binding.
                l.onChildCheckChanged(buttonView, isChecked, getAdapterPosition());
            }
        };
    }

    public void announceChange(View checkableView, boolean isChecked, CharSequence lastAnnouncedText) {
        // Appends the new state to the spoken text, e.g. "Milk" checked becomes "Milk Selected".
        checkableView.announceForAccessibility(lastAnnouncedText + (isChecked ? " Selected" : " Deselected"));
    }

    @Override
    public Checkable getCheckable() {
        // May be null or not a CompoundButton; onBindViewHolder then skips the listener swap.
        return itemView.findViewById(R.id.checkbox);
    }

    /**
     * Called when a ChildViewHolder has been bound/unbound.
     * <p>
     * During binding, we need to be sure to override the current inner CheckChangeListener before delegating the checked state to our super (which will
     * eventually forward to the OnChildCheckedChangeListener) so that we don't cause any events to be fired.
     *
     * @param isChecked true if the child is checked, false otherwise.
     */
    @Override
    public void onBindViewHolder(boolean isChecked) {
        Checkable innerCheckable = getCheckable();
        CompoundButton innerCompoundButton = null;
        if (innerCheckable instanceof CompoundButton) {
            innerCompoundButton = (CompoundButton) innerCheckable;
            // Detaching first means the superclass's setChecked during binding does not reach
            // innerListener and cannot log a toggle the user never made.
            innerCompoundButton.setOnCheckedChangeListener(null);
        }

        super.onBindViewHolder(isChecked);

        if (innerCompoundButton != null) {
            innerCompoundButton.setOnCheckedChangeListener(getInnerCheckChangeListener());
        }
    }

    @Override
    public void setData(CursorGetter getter, int position, FormSubmitter submitter, List<Pair<Cursor, Integer>> checkList) {
        Cursor cursor = getter.getCursor();

        // Binding comes first so the label text read below is this row's data, not a recycled
        // row's.
        cellInfo.layout.bind(itemView, cursor);

        final CharSequence announceText = (label != null) ? label.getText() : null;
        itemView.setContentDescription(announceText);

        this.innerListener = (v, checked, layoutPosition) -> {
            // Reads the description at toggle time; a null description skips the announcement but
            // still logs the event.
            final CharSequence contentDescription = itemView.getContentDescription();
            if (contentDescription != null) {
                announceChange(v, checked, contentDescription);
            }

            final JSONObject eventInfo = new JSONObject();

            if (label != null) {
                final String oldText = label.getText().toString();
                try {
                    // Failures are ignored, so the event is still logged without the text key.
                    eventInfo.put("ui.text", oldText);
                } catch (Throwable badKey) {}
            }

            final String key = "ui.checked";
            try {
                eventInfo.put(key, checked);
            } catch (Throwable silent) {}

            // Logged with "ui.checked", plus "ui.text" when a label exists.
            AnalyticsLogger.instance.logEvent(
                    "item_toggled",
                    new JSONDataAccessor(eventInfo)
                );
        };
    }
}
