/*
 * Validates form field values and shows the result on the field's view. isValid(id, value, view)
 * checks the value, takes an error message when it fails, then sends that message according to the
 * view's type: to a TextView or its enclosing TextInputLayout, or to temporal, externally bound or
 * proxy form groups. Two flags shape this. showErrorsOnTextInputLayout selects the layout path for
 * TextViews, and shouldFocus decides whether an error takes focus; it applies to one isValid call
 * and is then reset to true.
 */
package com.mellatra.android.account;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.form.ExternallyBoundInputLayout;
import com.priviza.android.form.FormValidation;
import com.priviza.android.form.PieceOfFormViewGroup;
import com.priviza.android.form.TextViewProxy;
import com.priviza.android.form.validation.ValidationError;
import com.priviza.android.form.validation.Validator2;
import com.priviza.android.util.StringUtil;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.util.Cards;

public class ViewFormValidation extends FormValidation<String> implements Validator2<String,View> {
    /**
     * Read by the three-argument applyError; isValid sets it back to true before returning, so a
     * false value covers a single validation.
     */
    public boolean shouldFocus = true;
    public boolean showErrorsOnTextInputLayout;

    /**
     * Accepts a value only when it is usable and the string from
     * Cards.StringHelper.getDigitsOnlyString has exactly 10 characters.
     */
    public static class PhoneValidator implements Valid{
        private PhoneValidator() {}

        @Override
        public boolean isValid(String original) {
            return StringUtil.isUsable(original) && Cards.StringHelper.getDigitsOnlyString(original).length() == 10;
        }
    }

    @Override
    public Valid createValidator(String validatorId){
        // Maps the id "phone_number" to PhoneValidator and passes every other id to the
        // superclass; validatorId must be non-null because equals is called on it.
        return validatorId.equals("phone_number") ? new PhoneValidator() : super.createValidator(validatorId);
    }

    public void setShouldFocusIfInvalid(boolean shouldFocus){
        this.shouldFocus = shouldFocus;
    }

    public interface ErrorDisplay{
        void setError(String error);
    }

    @Override
    public boolean isValid(String currentId, String currentCursor, View view) throws ValidationError {
        // errorMessage stays null for a valid value, and passing null to setError below clears any
        // error shown earlier.
        boolean valid = isValid(currentCursor);
        String errorMessage = valid ? null : getInvalidMessage();
        if(view instanceof TextView){
            TextView tv = (TextView)view;
            if(showErrorsOnTextInputLayout){
                TextInputLayout parent = ViewGroupUtilsApi14.getFirstAncestorOfType(tv, TextInputLayout.class);
                showMessageOnProxy(currentCursor, errorMessage, tv, parent, shouldFocus);
            }else{
                applyError(tv, tv::setError, errorMessage);
            }
        }
        else if(view instanceof PieceOfFormViewGroup && view instanceof ViewGroup){
            // A date field whose display string is empty counts as valid, so a blank date passes;
            // setError is called here only with a usable message, so this branch does not clear an
            // error already shown.
            if (view instanceof TextInputTemporalInputLayout) {
                TextInputTemporalInputLayout tiv = (TextInputTemporalInputLayout) view;
                String displayString = tiv.getDataAdapter().getDisplayString();
                boolean empty = TextUtils.isEmpty(displayString);
                if (tiv.isDate() && empty) {
                    valid = true;
                    errorMessage = null;
                }
                if(StringUtil.isUsable(errorMessage)){
                    applyError(tiv, tiv::setError, errorMessage);
                }
            }
            else if(view instanceof ExternallyBoundInputLayout){
                // Externally bound layouts are reported valid whatever the value, and nothing is
                // displayed on them.
                valid = true;
            }
            else if(view instanceof TextViewProxy){
                if(StringUtil.isUsable(errorMessage))
                    applyError(view, ((TextViewProxy) view)::setError, errorMessage);
            }
        }
        // Ends any focus suppression set through setShouldFocusIfInvalid(false); views of other
        // types reach this point with valid unchanged.
        shouldFocus = true;
        return valid;
    }

    public void showMessageOnProxy(String candidate, String errorMessage, TextView view, TextInputLayout parent, boolean shouldFocus) {
        // The error goes on the enclosing TextInputLayout when there is one, otherwise on the
        // TextView itself.
        if(parent != null){
            // Helper text is turned off while an error is shown and turned back on when the
            // message is null.
            parent.setHelperTextEnabled(errorMessage == null);
            applyError(parent, parent::setError, errorMessage, shouldFocus);
        }
        else{
            applyError(view, view::setError, errorMessage, shouldFocus);
        }
    }

    /**
     * Focus is requested only when there is an error and focusing is enabled; a null message
     * just clears the display.
     */
    public final void applyError(View view, ErrorDisplay setter, String errorMessage) {
        applyError(view, setter, errorMessage, shouldFocus);
    }

    private void applyError(View view, ErrorDisplay setter, String errorMessage, boolean focus) {
        setter.setError(errorMessage);
        if(errorMessage != null && focus) {
            view.requestFocus();
        }
    }
    public void showErrorsOnTextInputLayout(){
        showErrorsOnTextInputLayout = true;
    }
}
