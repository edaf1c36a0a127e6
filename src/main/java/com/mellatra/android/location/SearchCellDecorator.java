/*
 * Styles a search result TextView with a fixed height, vertical centering and the primary text
 * color, then sets a background on its parent or, if it has no parent, a start padding.
 */
package com.mellatra.android.location;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.priviza.android.bind.Decorator;
import com.priviza.android.form.FieldInput;
import com.mellatra.android.R;

public class SearchCellDecorator implements Decorator<TextView> {

    @Override
    public void decorate(TextView view, Bundle fragmentArgs, FieldInput oldConfig, Cursor... results) {
        view.setHeight(view.getResources().getDimensionPixelOffset(R.dimen.search_cell_height));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.textColorPrimary));
        // The cast assumes any parent is a ViewGroup.
        ViewGroup parent = (ViewGroup) view.getParent();
        // With a parent, only the parent's background changes; without one, setPaddingRelative
        // sets the start padding and zeroes top, end and bottom.
        if (parent != null) {
            parent.setBackground(AppCompatResources.getDrawable(view.getContext(), R.drawable.color_secondary));
        } else
            view.setPaddingRelative(view.getResources().getDimensionPixelOffset(R.dimen.search_cell_padding_start), 0, 0, 0);
    }
}
