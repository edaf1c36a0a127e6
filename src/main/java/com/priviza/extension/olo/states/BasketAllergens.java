package com.priviza.extension.olo.states;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.analytics.EventSender;
import com.priviza.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Allergen names for the current user. A match requires exact, case-sensitive equality with a list
 * entry.
 */
public class BasketAllergens {

    public final List<String> activeArchetypes = new ArrayList<>();
    public EventSender analyticsSender;

    public BasketAllergens() {
    }

    public boolean containsByName(Cursor... cursors) {
        // The value read from the name column must equal a stored entry exactly.
        String target = ViewGroupUtilsApi14.getValue("name", cursors);
        return isAllergicTo(target);
    }

    public final boolean isFirstWordAllergen(AtomicBoolean found, String allergenText) {
        // Checks only the first word. The flag becomes true on a match and then stays true.
        String[] split = allergenText.trim().split(" ");
        if (isAllergicTo(split[0])) {
            found.set(true);
        }
        // True once a match has been found, which ends a walk over the items.
        return found.get();
    }

    public final boolean isAllergicTo(String allergy) {
        return activeArchetypes.contains(allergy);
    }

    @Override public String toString() {
        return StringUtil.join(StringUtil.properNoun(activeArchetypes), ", ", ", or ");
    }
}
