/*
 * Reads one form field from the current row of a cursor, with one getter per column, each going
 * through BasicReader.get. The "options" and "options-selected" columns hold strings that a
 * ViewGroupUtilsApi14 helper turns into cursors, which are then wrapped as
 * CheckableAndIdentifiableCursor. The selected options and the "validators" column can also be
 * read through a JSONDataAccessor. Most getters return the raw column string, and only the option,
 * validator and flag accessors convert it.
 */
package com.priviza.android.form;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.cursor.BasicReader;
import com.priviza.android.cursor.CheckableAndIdentifiableCursor;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.ThereIsNoResultAccessor;

public class FormItemReader extends BasicReader {
    public FormItemReader(Cursor source) {
        super(source);
    }

    public String getAction() {
        return get("action");
    }

    public String getDisplayValue() {
        return get("display_value");
    }

    public String getField() {
        return get("field");
    }

    public String getFormat() {
        return get("format");
    }

    public String getLabel() {
        return get("label");
    }

    public CheckableAndIdentifiableCursor getOptions() {
        final String COLUMN_OPTIONS = get("options");
        return new CheckableAndIdentifiableCursor(ViewGroupUtilsApi14.createDataReaderCursorFromString(COLUMN_OPTIONS));
    }

    public String getOptionsDisplayKey() {
        return get("option_display_key");
    }

    public String getOptionsIdKey() {
        return get("option_id_key");
    }

    // Returns null when no cursor can be built from the selected options.
    public CheckableAndIdentifiableCursor getSelectedOptions() {
        // The same "options-selected" string is also read by getSelectedOptionsAsDataAccessor,
        // which wraps it as an accessor instead of a cursor.
        Cursor cursor = ViewGroupUtilsApi14.createDataReaderCursorFromString(get("options-selected"));

        if (cursor == null) {
            return null;
        }

        return new CheckableAndIdentifiableCursor(cursor);
    }

    public DataAccessor getSelectedOptionsAsDataAccessor() {
        return new JSONDataAccessor(get("options-selected"));
    }

    public String getSelectedOptionsIdKey() {
        return get("selected_option_id_key");
    }

    public String getType() {
        return get("type");
    }

    public String getValidation() {
        return get("validation");
    }

    public String getValidationMessage() {
        return get("validation_message");
    }

    public DataAccessor getValidators() {
        DataAccessor accessor = new JSONDataAccessor(get("validators"));

        // An empty validator list is replaced by a ThereIsNoResultAccessor, so callers get that
        // accessor type when no validators are set.
        if (accessor.size() == 0) {
            return new ThereIsNoResultAccessor();
        }

        return accessor;
    }

    public String getValue() {
        return get("value");
    }

    public boolean hasType() {
        // Both a null and an empty type count as having no type.
        return getType() != null && !getType().isEmpty();
    }

    public boolean isEditable() {
        // True is passed as the default value, so editable is the starting assumption for a field.
        return getBoolean("editable", true);
    }

    public interface Selector {
        String getOptionKey();
        String getSelectionKey();
    }
}
