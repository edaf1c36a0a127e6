package com.priviza.android.form;

/**
 * The text and error of a view that holds text, whatever view holds it.
 */
public interface TextViewProxy {
    String getText();

    void setError(String message);
}
