/*
 * A default View validator that accepts every view and supplies helpers for subclasses: a stored
 * error message and getValue, which reads a view's current value as a string.
 */
package com.priviza.android.form.validation;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.priviza.android.form.PieceOfFormViewGroup;

public class ViewValidator implements Validator<View> {
    public String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorName() {
        return "";
    }

    @Override
    public void onInitialize(View view) {

    }

    /**
     * Reads a TextView's text or a PieceOfFormViewGroup adapter's transport string; any other view
     * yields an empty string.
     */
    public String getValue(View view) {
        String value = "";
        if(view instanceof TextView) {
            TextView textView = (TextView) view;
            // String.valueOf turns null text into the string "null" rather than an empty value.
            value = String.valueOf(textView.getText());
        } else if(view instanceof PieceOfFormViewGroup) {
            PieceOfFormViewGroup selectable = (PieceOfFormViewGroup) view;
            value = String.valueOf(selectable.getDataAdapter().getTransportString());
        }
        return value;
    }

    @Override
    public void onInitializeValidator(String errorMessage) {
        // Null or empty input keeps any message that is already set.
        if(!TextUtils.isEmpty(errorMessage)) {
            this.errorMessage = errorMessage;
        }
    }

    @Override
    public boolean isValid(String name, View item) throws ValidationError {
        return true;
    }
}
