package com.mellatra.android.view;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.model.ViewInfo;
import com.priviza.android.util.StringUtil;

/**
 * Assigns a modifier's name, followed by its cost and calorie range when present,
 * to the Text property of a TextView.
 */
public class ModifierNameBinder extends MoneyBinder {
    /**
     * Gets a boolean indicating whether the text is a number other than zero.
     * @param value the value that could be a zero or non-zero number.
     * @return true if the value is a non-zero number, false if it is zero or not a number.
     */
    public static boolean isNonZeroNumber(String value) {
        double dval = ViewGroupUtilsApi14.asDouble(value);
        return !Double.isNaN(dval) && dval != 0d;
    }

    @Override
    public String formatAsCurrency(View viewToBind, String value) {
        return value;
    }

    @Override
    public String getUnformattedValue(TextView viewToBind, ViewInfo viewInfo, Cursor... cursors) {
        String nameText = ViewGroupUtilsApi14.getValue("name", cursors);
        String cost = ViewGroupUtilsApi14.getValue("cost", cursors);
        String baseCalories = ViewGroupUtilsApi14.getValue("basecalories", cursors);
        String maxCalories = ViewGroupUtilsApi14.getValue("maxcalories", cursors);
        String calorieSeparator = ViewGroupUtilsApi14.getValue("caloriesseparator", cursors);

        // nameText must not be null, because StringBuilder(String) throws on null.
        StringBuilder sb = new StringBuilder(nameText);

        if(StringUtil.isUsable(cost) && isNonZeroNumber(cost))
            sb.append(" - ").append(super.formatAsCurrency(viewToBind, cost));

        // Example: cost "1.5", base 250, max 500, separator "-" gives "Name - $1.50 | 250 - 500
        // Cal.". If base equals max, it gives "Name - $1.50 | 250 Cal.". A zero base drops the
        // whole calorie part, even when max is set.
        if(StringUtil.isUsable(baseCalories) && isNonZeroNumber(baseCalories)) {
            sb.append(" | ").append(baseCalories);
            if (StringUtil.isUsable(maxCalories) && StringUtil.isUsable(calorieSeparator) &&
                    !baseCalories.equals(maxCalories))
                sb.append(' ').append(calorieSeparator).append(' ').append(maxCalories);
            sb.append(" Cal.");
        }

        return sb.toString();
    }
}
