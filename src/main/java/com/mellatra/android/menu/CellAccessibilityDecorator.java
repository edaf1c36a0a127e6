/*
 * Sets a view's spoken description by joining the "name", "description" and "calories" values from
 * the cursors with ". ". A calorie range written with "-" is reworded through the
 * calories_ranges_from string resource. Empty description or calorie parts are left out.
 */
package com.mellatra.android.menu;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Decorator;
import com.priviza.android.form.FieldInput;
import com.mellatra.android.R;

public class CellAccessibilityDecorator implements Decorator<View> {

    @Override
    public void decorate(View view, Bundle payloadSrc, FieldInput fieldInput, Cursor... srcCursors) {
        // Builds a spoken description from the name, description and calories.
        String name = ViewGroupUtilsApi14.getValue("name", srcCursors);
        String description = ViewGroupUtilsApi14.getValue("description", srcCursors);
        String caloriesText = ViewGroupUtilsApi14.getValue("calories", srcCursors);

        // Every hyphen becomes "to", so "250 - 430" reads "250 to 430" inside the resource text.
        if (caloriesText.contains("-")) {
            Context context = view.getContext();
            caloriesText = context.getString(R.string.calories_ranges_from, caloriesText.replace("-", "to"));
        }

        if (! TextUtils.isEmpty(description)) {
            name = name + ". " + description;
        }
        String contentDescription = name;
        if (! TextUtils.isEmpty(caloriesText)) {
            contentDescription = contentDescription + ". " + caloriesText;
        }
        view.setContentDescription(contentDescription);
    }
}
