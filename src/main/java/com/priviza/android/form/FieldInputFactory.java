package com.priviza.android.form;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.model.ViewInfo;
import com.priviza.android.script.VariableUtil;
import com.priviza.android.util.StringUtil;

import java.util.Map;

/**
 * A factory for creating (bare bones) and caching data input (a model intended to delay or transform data input) instances keyed by name.
 */
public final class FieldInputFactory {

    ////////////////////////////////////////////////////////////////////////////
    // Members
    ////////////////////////////////////////////////////////////////////////////

    public final Map<String, FieldInput> inputCache;

    ////////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Creates a new instance given a cache of {@link FieldInput} instances mapped by name (the name of the questions
     * when used with {@link FormRelative} instances could serve as this key).
     *
     * @param inputCache The cache to map field names to named data input instances
     */
    public FieldInputFactory(@NonNull final Map<String, FieldInput> inputCache) {
        // The caller's map is used directly, so inputs created here appear in it.
        this.inputCache = inputCache;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Public Methods
    ////////////////////////////////////////////////////////////////////////////

    public FieldInput obtain(final String name, final ViewInfo viewInfo, final Cursor... cursors) {
        // Look up the cached input.
        FieldInput input = inputCache.get(name);

        // Create the input if it isn't cached.
        if (input == null) {
            final FieldInput created;
            // The named class must be a FieldInput subclass, or the cast throws. A null result
            // falls back to a plain FieldInput.
            if (StringUtil.isUsable(viewInfo.input)) {
                created = (FieldInput) ViewGroupUtilsApi14.newInstance(viewInfo.input);
            } else {
                created = null;
            }

            input = created != null ? created : new FieldInput();

            input.setName(name);

            // The default value is resolved against the cursors only on creation. Cached inputs
            // keep their current values on later calls. No listener is set yet, so nothing is
            // notified.
            input.setValue(VariableUtil.replaceInString(viewInfo.defaultValue, cursors));

            inputCache.put(name, input);
        }

        return input;
    }

    /**
     * This overload ignores any view info and sets no default value. Whichever overload first runs
     * for a name decides the input's class and its default.
     */
    public FieldInput obtain(final String name) {
        // Look up the cached input.
        FieldInput input = inputCache.get(name);

        // Create the input if it isn't cached.
        if (input == null) {
            input = new FieldInput();
            input.setName(name);
            inputCache.put(name, input);
        }

        return input;
    }
}
