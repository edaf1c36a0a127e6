/*
 * Connects group items to a form FieldInput by turning each item's Bundle into a JSON string and
 * using that string as the list value. Strings are cached by position on first use. bindFromInput
 * copies the input's state into the group, and recordInInput copies a toggle from the group into
 * the input. Both do nothing while input is null.
 */
package com.mellatra.android.cell;

import android.os.Bundle;

import com.priviza.android.form.FieldInput;
import com.priviza.android.form.FormSubmitter;
import com.priviza.extension.BundleJSONConverter;
import com.mellatra.android.collapsible.external.CheckedExpandableGroup;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckableCellAdapterStorage {
    public final CheckedExpandableGroup<Bundle> group;
    /**
     * Maps an item position to its JSON string; the shown code never removes entries.
     */
    public final Map<Integer, String> flattenedGroupItems = new HashMap<>();

    public FieldInput input;

    public FormSubmitter formSubmitter;

    public CheckableCellAdapterStorage(CheckedExpandableGroup<Bundle> group) {
        this.group = group;
    }

    private synchronized String getSelectValue(int position) {
        String selectValue = flattenedGroupItems.get(position);

        if (selectValue == null) {
            // Out-of-range positions convert Bundle.EMPTY, so they all get the same value.
            final Bundle data = (position >= 0 && position < group.getItemCount()) ?
                    group.getItems().get(position) :
                    null;
            selectValue = convertToString((data != null) ? data : Bundle.EMPTY);
            // A failed conversion is not cached, so the next call for that position tries to
            // convert again.
            if (selectValue != null) {
                flattenedGroupItems.put(position, selectValue);
            }
        }

        return selectValue;
    }

    public void bindFromInput(int position) {
        final String optionVal = getSelectValue(position);
        if (input != null && optionVal != null) {
            if (input.containsListValue(optionVal)) {
                group.checkChild(position);
            } else {
                group.unCheckChild(position);
            }
        }
    }

    /**
     * Returns null when the converter throws JSONException, which leaves the item out of input
     * syncing.
     */
    public String convertToString(Bundle bundle) {
        JSONObject initialSelection = null;
        try {
            initialSelection = BundleJSONConverter.convertToJSON(bundle);
        } catch (JSONException e) {
            // Unconvertible bundles yield no value
        }

        return initialSelection != null ? initialSelection.toString() : null;
    }

    public void recordInInput(int position, boolean isChecked) {
        final String name = getSelectValue(position);
        if (input != null && name != null) {
            if (isChecked) {
                input.addListValue("", name);
            } else {
                input.removeListValue(name);
            }
        }
    }
}
