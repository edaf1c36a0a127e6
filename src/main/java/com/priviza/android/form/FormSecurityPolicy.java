package com.priviza.android.form;

/**
 * By default every transport value stays masked; implementations opt in per field.
 */
public interface FormSecurityPolicy {
    /**
     * Whether the transport value of the given field may be shown to the user.
     * @param field the database field to consider.
     * @return true to unmask the value, false otherwise.
     */
    default boolean shouldUnmaskTransportText(String field) {
        return false;
    }
}
