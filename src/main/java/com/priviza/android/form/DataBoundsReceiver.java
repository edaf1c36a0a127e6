package com.priviza.android.form;

/**
 * A temporal field whose lower or upper bound follows another field's time, in milliseconds.
 */
public interface DataBoundsReceiver {
    void onLowerBoundsChange(long bounds, long offset);

    void onUpperBoundsChange(long bounds, long offset);
}
