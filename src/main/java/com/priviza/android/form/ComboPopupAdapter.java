/*
 * Supplies String items to a list or spinner, with item ids equal to positions and an empty list
 * until items is replaced. getView reuses a given row, or else inflates listItemResId or creates a
 * plain AppCompatTextView. The row is cast to TextView before its text is set.
 */
package com.priviza.android.form;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Arrays;
import java.util.List;

/**
 * List adapter for choice inputs.
 * <p>Operates on {@link String} items.</p>
 *
 */
public class ComboPopupAdapter extends BaseAdapter {
    public int choiceTextStyle;
    public List<String> items = Arrays.asList();
    public int listItemResId;

    public ComboPopupAdapter(int choiceTextStyle, int listItemResId) {
        super();
        this.choiceTextStyle = choiceTextStyle;
        this.listItemResId = listItemResId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView newView;
        if (convertView == null) {
            if (listItemResId != 0) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                convertView = layoutInflater.inflate(listItemResId, parent, false);
            } else {
                convertView = new AppCompatTextView(parent.getContext());
            }

            newView = (TextView) convertView;
            int textStyle = choiceTextStyle;
            // The text appearance is applied only to newly created rows, using the Context-free
            // overload from API level 23 (M) on; a style of 0 keeps the default look.
            if (textStyle != 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    newView.setTextAppearance(textStyle);
                } else {
                    newView.setTextAppearance(parent.getContext(), choiceTextStyle);
                }
            }
        } else {
            newView = (TextView) convertView;
        }

        String item = items.get(position);
        newView.setText(item);
        return newView;
    }
}
