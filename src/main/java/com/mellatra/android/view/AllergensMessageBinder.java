/*
 * Fills a text view with a message that lists the basket's allergens and keeps the view out of
 * accessibility. The text is an asterisk and the contains-allergens prompt, followed by a colon
 * and the list when there are any allergens. The whole text is red, with the prompt range also
 * given the secondary text color.
 */
package com.mellatra.android.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.olo.states.BasketAllergens;
import com.mellatra.android.R;

/**
 * Sets the "contains" allergens message.
 */
public class AllergensMessageBinder implements Binder<TextView> {
    @Override
    public boolean onBind(final TextView view, final ViewInfo viewInfo, final Cursor topNinja) {
        /*
         * Ignore this view so its not Accessible.
         */
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        /*
         * Build the region of the String that is the actual allergen list.
         */
        final BasketManager manager = BasketManager.getInstance();
        final BasketAllergens allergens = manager.getAllergens();
        String list = allergens.toString();
        if (!list.isEmpty()) {
            // An empty list adds nothing, so the text ends right after the prompt with no colon.
            list = ": " + list;
        }

        /*
         * Build the prefix that is the common part.
         */
        final Context context = view.getContext();
        final int promptColor = ContextCompat.getColor(context, R.color.textColorSecondary);
        final String prompt = context.getString(R.string.contains_allergens);
        final Spannable spannable = new SpannableString("* " + prompt + list);
        spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, spannable.length(), 0);
        // The range runs from 1 to the prompt length plus 2, which covers the space after the
        // asterisk and the prompt. For example, an 8-character prompt gives 1 to 10, so the
        // asterisk at 0 and everything from the colon on get only the red span.
        spannable.setSpan(new ForegroundColorSpan(promptColor), 1, prompt.length() + 2, 0);
        view.setText(spannable);
        return true;
    }
}
