package com.priviza.android.form;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A convenience {@link DataAdapter} implementation that will collect values from the input field.
 */
public class EditTextDataAdapter<T extends FormSecurityPolicy & FieldInputHolder> implements DataAdapter {

    ////////////////////////////////////////////////////////////////////////////
    // Members
    ////////////////////////////////////////////////////////////////////////////

    public TextFrameLayout editText;

    /**
     * True only when a non-null display differs from the transport. For example, transport "01"
     * with display "Jan" sets it. A null display, or display "01", leaves it false.
     */
    public boolean isDifferent;

    public String transport;

    public T formContract;

    ////////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////////


    public EditTextDataAdapter(@NonNull T formContract, @NonNull TextFrameLayout editText, @Nullable String transport, @Nullable String display) {
        this.formContract = formContract;
        this.editText = editText;
        setData(transport, display);
    }

    /**
     * Only the display is set here. Transport stays null and isDifferent stays false, so
     * getTransportString returns the field's text.
     */
    public EditTextDataAdapter(@NonNull T formContract, @NonNull TextFrameLayout editText, @Nullable String display) {
        this.formContract = formContract;
        this.editText = editText;

        editText.forceUpdateDisplay(display);
    }

    /**
     * No data is set. Until setData runs, transport is null and the field's text is the transport.
     */
    public EditTextDataAdapter(@NonNull T formContract, @NonNull TextFrameLayout editText) {
        this.formContract = formContract;
        this.editText = editText;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Public Methods
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public String getDisplayString() {
        return editText.getDisplayText();
    }

    @Override
    public Object getTransportString() {
        // Checks if a display value has been entered different from the actual value.
        // If so, the stored transport value is used instead of the field's text.
        return isDifferent ? transport : editText.getText();
    }

    @Override
    public void setData(Object data, String displayValue) {
        // Non-String data throws ClassCastException here. A null passes through.
        setData((String) data, displayValue);
    }

    public void setData(String transport, final String display) {
        this.transport = transport;

        // Check if we have a region to replace. We do this by first, seeing if a display value
        // has been set at all, then second, seeing if the display value is different.
        isDifferent = (display != null) && !display.equals(transport);

        // When there is no input, or unmasking is not allowed for its name, transport and display
        // are pushed to the field separately.
        final FieldInput input = formContract.getInput();
        if(input != null && formContract.shouldUnmaskTransportText(input.getName())){
            editText.setTextUnconditionally(transport);
        } else {
            // Update the transport and display values individually.
            editText.forceUpdateTransport(transport);
            editText.forceUpdateDisplay(display);
        }
    }

}
