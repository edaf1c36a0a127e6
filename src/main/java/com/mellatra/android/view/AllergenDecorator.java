/*
 * Marks an item's text with a red asterisk when one of its allergens is among those held by the
 * basket manager. decorate reads the item's allergens list from the cursors and lets
 * BasketAllergens set a shared flag for each entry. On a match it appends the marker and installs
 * a delegate that gives accessibility services the text without the marker.
 */
package com.mellatra.android.view;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Decorator;
import com.priviza.android.form.FieldInput;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.ItemFilter;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.olo.states.BasketAllergens;

import java.util.concurrent.atomic.AtomicBoolean;

public class AllergenDecorator implements Decorator<TextView> {
    /**
     * Keeps the text as it was before the allergen marker was appended, so
     * accessibility services read it without the marker.
     */
    public static class AllergenAccessibilityDelegate extends View.AccessibilityDelegate {
        public final CharSequence text;

        public AllergenAccessibilityDelegate(final CharSequence reference) {
            // A copy is taken before the marker is appended, so the announced text stays as it was
            // when the delegate was created.
            text =  new SpannableStringBuilder(reference);
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(final View host, final AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            info.setText(text);
        }
    }

    @Override
    public void decorate(final TextView view, final Bundle arguments, final FieldInput input, final Cursor... cursors) {
        /*
         * Appends a red asterisk when any of the item's allergens matches one
         * of the basket's allergens.
         */
        final BasketManager manager = BasketManager.getInstance();
        final BasketAllergens allergens = manager.getAllergens();
        final DataAccessor source = ViewGroupUtilsApi14.getList("allergens", cursors);
        // An AtomicBoolean lets the lambda report a match, because a captured local variable must
        // be effectively final.
        final AtomicBoolean foundAllergen = new AtomicBoolean(false);
        source.forEach((ItemFilter<String>) item -> allergens.isFirstWordAllergen(foundAllergen, item));
        // The earlier delegate is cleared first so that a reused view with no match does not keep
        // announcing old text.
        view.setAccessibilityDelegate(null);
        if (foundAllergen.get()) {
            final CharSequence base = view.getText();
            view.setAccessibilityDelegate(new AllergenAccessibilityDelegate(base));
            final Spannable suffix = new SpannableString(" *");
            // The span covers index 1 up to 2, which is only the asterisk; the leading space keeps
            // the view's own color.
            suffix.setSpan(new ForegroundColorSpan(Color.RED), 1, 2, 0);
            view.append(suffix);
        }
    }
}
