/*
 * Checks a checkbox when the row in the given cursor names an allergen held in the basket's shared
 * allergen set, and reports the bind as handled.
 */
package com.mellatra.android.view;

import android.database.Cursor;
import android.widget.CheckBox;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.olo.states.BasketAllergens;

public class AllergenBinder implements Binder<CheckBox> {
    @Override
    public boolean onBind(final CheckBox view, final ViewInfo viewInfo, final Cursor topNinja) {
        final BasketManager manager = BasketManager.getInstance();
        final BasketAllergens allergens = manager.getAllergens();
        final boolean value = allergens.containsByName(topNinja);

        // The value is set in both directions, so a reused checkbox does not keep the state of an
        // earlier row.
        view.setChecked(value);
        return true;
    }
}
