/*
 * Turns a switch on when the cursor's is_curbside value parses as true.
 */
package com.mellatra.android.view;

import android.database.Cursor;

import androidx.appcompat.widget.SwitchCompat;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;

public class CurbsideSwitchBinder implements Binder<SwitchCompat> {

    @Override
    public boolean onBind(final SwitchCompat view, final ViewInfo viewInfo, final Cursor topNinja) {
        final String isCurbsideValue = ViewGroupUtilsApi14.getValue("is_curbside", topNinja);
        final boolean isCurbside = Boolean.parseBoolean(isCurbsideValue);
        // The switch is only ever turned on here. parseBoolean gives false for null or for
        // anything other than "true" in any case, and false leaves the current state as it is.
        if (!view.isChecked() && isCurbside) {
            view.setChecked(true);
        }

        return true;
    }
}
