/*
 * Fails validation when a Selectable tied to the view has no selection. The Selectable is either
 * the view itself or the adapter of an AdapterView or ViewPager.
 */
package com.priviza.android.form.validation;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priviza.android.form.Selectable;

public class HasSelection extends ViewValidator {
    @Override
    public boolean isValid(String name, View view) throws ValidationError {
        Selectable selectable = null;
        if(view instanceof Selectable) {
            selectable = (Selectable)view;
        }
        else if(view instanceof AdapterView) {
            Adapter adapter = ((AdapterView) view).getAdapter();
            if(adapter instanceof Selectable) {
                selectable = (Selectable)adapter;
            }
        }
        else if(view instanceof ViewPager) {
            PagerAdapter adapter = ((ViewPager) view).getAdapter();
            if(adapter instanceof Selectable) {
                selectable = (Selectable)adapter;
            }
        }
        // A null selection means nothing is chosen; views with no Selectable found always pass.
        if(selectable != null && selectable.getSelection() == null) {
            // The message is null unless onInitializeValidator received a non-empty string.
            throw new ValidationError(getErrorMessage());
        }
        return true;
    }
}
