/*
 * Builds the prompt shown when nothing is chosen: the nothing-selected string, tinted with the
 * info text color whenever it is non-empty.
 */
package com.priviza.android.form;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.mellatra.android.auth.R;

public final class StaticChoiceInputLayoutBinder extends ChoiceInputLayoutBinder
{
    @Override
    public CharSequence choosePromptText(Context context, FormItemReader reader)
    {
        SpannableString sourceText = new SpannableString(context.getString(R.string.prompt_nothing_selected));
        if (sourceText.length() > 0)
        {
            // ContextCompat.getColor returns a resolved color value, which the span takes
            // directly.
            int infoTextColorResId = ContextCompat.getColor(context, com.mellatra.theme.R.color.info_text);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(infoTextColorResId);
            // EXCLUSIVE_INCLUSIVE lets text appended at the end take the same color.
            sourceText.setSpan(foregroundColorSpan, 0, sourceText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return sourceText;
    }
}
