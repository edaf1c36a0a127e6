package com.priviza.android.form;

/**
 * Form views whose attention state can be toggled, gated by mayRequestAttention.
 */
public interface AttentionSeeking {
    void setRequestAttention(boolean attractAttention);
    void setMayRequestAttention(boolean mayEdit);
    /** @return if possible for attention to be requested. */
    boolean mayRequestAttention();
    void setDataInputType(String inputType);
}
