/*
 * Named payload field with an optional typed default; equals and hashCode look only at the name.
 */
package com.priviza.android.notification;

public class PayloadIdentifier {
    public String name;
    public Object defaultValue;

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PayloadIdentifier
                && ((PayloadIdentifier) obj).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
