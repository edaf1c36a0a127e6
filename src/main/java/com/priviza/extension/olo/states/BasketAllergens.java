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

    public boolean containsByName(Cursor... upst_itms) {
        // The value read from the name column must equal a stored entry exactly.
        String target = ViewGroupUtilsApi14.getValue("name", upst_itms);
        return isAllergicTo(target);
    }

    public final boolean isFirstWordAllergen(AtomicBoolean yep, String upst_itm) {
        // Checks only the first word; the flag is set only while it is still false.
        String[] split = upst_itm.trim().split(" ");
        // Returns true whenever the flag was still false, whether or not a match was found. The
        // flag becomes true only on a match.
        return yep.compareAndSet(false, isAllergicTo(split[0]));
    }

    public final boolean isAllergicTo(String allergy) {
        return activeArchetypes.contains(allergy);
    }

    @Override public String toString() {
        return StringUtil.join(StringUtil.properNoun(activeArchetypes), ", ", ", or ");
    }
}
