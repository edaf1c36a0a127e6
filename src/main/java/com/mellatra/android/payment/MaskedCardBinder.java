/*
 * Shows a redacted card number built from the row's card type and suffix. It returns true only
 * when both values are usable and the text was set. Otherwise the view keeps its old text and
 * false is returned.
 */
package com.mellatra.android.payment;

import android.database.Cursor;
import android.widget.TextView;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.util.StringUtil;
import com.mellatra.android.util.Cards;

import java.util.Locale;

public class MaskedCardBinder implements Binder<TextView> {

    @Override
    public boolean onBind(TextView view, ViewInfo info, Cursor cursor) {
        String suffix = ViewGroupUtilsApi14.getValue("cardsuffix", cursor);
        String cardTypeId = ViewGroupUtilsApi14.getValue("cardtype", cursor);
        boolean added = false;
        if (StringUtil.isUsable(suffix) && StringUtil.isUsable(cardTypeId)) {
            // Upper-case independently of the device locale
            cardTypeId = cardTypeId.toUpperCase(Locale.ROOT);
            // The card type is upper-cased before the lookup, so a lower-case value such as "visa"
            // is passed as "VISA".
            String maskedNumber = Cards.getRedactedCardNumber(cardTypeId, suffix);
            view.setText(maskedNumber);
            added = true;
        }
        return added;
    }
}
