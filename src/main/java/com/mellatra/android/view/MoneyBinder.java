package com.mellatra.android.view;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.BinderWithArguments;
import com.priviza.android.bind.BundleCursor;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.util.StringUtil;

import java.text.NumberFormat;
import java.util.Locale;

/** Formats the currency based upon the binding context. */
public class MoneyBinder implements Binder<TextView>, BinderWithArguments<TextView> {
    public static final String PLACEHOLDER_TEXT = "-";

    /**
     * Always US currency, whatever the device locale: 3.5 formats as "$3.50". NumberFormat is not
     * thread-safe, so this instance should stay on one thread.
     */
    public NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);

    /**
     * Assigns the text to the view, formatted as currency. If formatting fails, the
     * placeholder text is assigned instead.
     * @param viewToBind the view to assign the formatted value to.
     * @param text the raw text to be (optionally) formatted and assigned.
     */
    public void assignValue(TextView viewToBind, String text) {
        try {
            String newText = formatAsCurrency(viewToBind, text);
            // setText is skipped when the text already matches, which avoids a needless text
            // change on rebinds.
            if(!StringUtil.areEqualAsStrings(newText, viewToBind.getText()))
                viewToBind.setText(newText);
        } catch(Exception e){
            // failed to parse the amount.
            viewToBind.setText(PLACEHOLDER_TEXT);
        }
    }

    /**
     * Formats the raw string as currency immediately before it is assigned to the host
     * view.  By default the text is parsed as a number and formatted as US currency.
     * Subclasses can override this method to format the value differently.
     * @param viewToBind the view that will receive the formatted value.
     * @param text the raw text to be (optionally) formatted.
     * @return the formatted value as it will appear in the viewToBind.
     */
    public String formatAsCurrency(View viewToBind, String text) {
        // Throws NumberFormatException for non-numeric text and NullPointerException for null.
        // assignValue turns either into PLACEHOLDER_TEXT.
        double amount = Double.parseDouble(text);
        return nf.format(amount);
    }

    /**
     * Gets the unformatted text that should be assigned to the host view.
     * @param viewToBind the view that will receive the (unformatted) value.
     * @param viewInfo the viewInfo used to extract the value.
     * @param data the cursors used when attempting to extract the viewInfo.
     * @return the unformatted text to be assigned; might be null to suppress binding.
     */
    public String getUnformattedValue(TextView viewToBind, ViewInfo viewInfo, Cursor... data) {
        return viewInfo.getValue(data);
    }

    @Override
    public boolean onBind(TextView viewToBind, ViewInfo viewInfo, Cursor data, Bundle args) {
        // args are wrapped as a second cursor after data. Null text leaves the view as it was,
        // while the three-argument form shows PLACEHOLDER_TEXT for null or unusable text.
        String text = getUnformattedValue(viewToBind, viewInfo, data, BundleCursor.create(args));
        if(text != null) assignValue(viewToBind, text);
        return true;
    }

    @Override
    public boolean onBind(TextView viewToBind, ViewInfo viewInfo, Cursor data) {
        String text = getUnformattedValue(viewToBind, viewInfo, data);
        if(StringUtil.isUsable(text))
            assignValue(viewToBind, text);
        else
            viewToBind.setText(PLACEHOLDER_TEXT);
        return true;
    }
}
