/*
 * Covers a data set's observers, item count and a float position that can sit between items.
 */
package com.priviza.android.step;

import android.database.DataSetObserver;

public interface DataSetInsulation {
    boolean canRegister(DataSetObserver observer);

    float getPosition();

    int getTotalCount();

    void register(DataSetObserver observer);

    void setPosition(float position);

    void unregister(DataSetObserver observer);
}
