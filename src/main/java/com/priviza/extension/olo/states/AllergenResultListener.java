/*
 * Refreshes a BasketAllergens list from a user record delivered as a BasicReader result. The list
 * is cleared whenever the record's id differs from the last one seen, and each profile allergen
 * name not already present is then appended, so repeated results for one user only add entries.
 */
package com.priviza.extension.olo.states;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.AsyncOperation;
import com.priviza.android.cursor.BasicReader;

public class AllergenResultListener implements AsyncOperation.ResultListener {

    public final BasketAllergens allergens;
    public String userId;

    public AllergenResultListener(BasketAllergens allergens) {
        this.allergens = allergens;
    }

    @Override public void onResult(Object result) {
        Cursor usr = ((BasicReader)result).toCursor();

        String maybeNewUserId = ViewGroupUtilsApi14.getValue("id", usr);
        // equals is called on the fetched id, so it must not be null here; the first result always
        // clears, because userId starts null.
        if (!maybeNewUserId.equals(userId)) {
            allergens.activeArchetypes.clear();
            userId = maybeNewUserId;
        }

        // Keep updating list.
        ViewGroupUtilsApi14.getList("userprofile_allergens", usr).forEachItem(dataAccessor -> {
            String allergenName = dataAccessor.getAsString("allergen.name");
            if (!allergens.activeArchetypes.contains(allergenName)) {
                allergens.activeArchetypes.add(allergenName);
            }
            // Returning false lets the walk go on, so every allergen item is visited.
            return false;
        });
        usr.close();
    }
}
