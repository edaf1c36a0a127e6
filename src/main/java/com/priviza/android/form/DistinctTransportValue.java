package com.priviza.android.form;

/**
 * A form view whose sent (transport) value may differ from the text it shows (display value).
 */
public interface DistinctTransportValue {
    void setValue(String transportValue);

    void setValue(String transportValue, String displayValue);
}
