/*
 * Presents a possibly null Cursor as a DataSetInsulation, passing observer calls through to it.
 * Without a cursor, position and count are 0 and observers are ignored.
 */
package com.priviza.android.step;

import android.database.Cursor;
import android.database.DataSetObserver;

public class CursorInsulation implements DataSetInsulation {
    public final Cursor backing;

    /**
     * -1 means no override. After setPosition, getPosition returns that fractional value until -1
     * is set again.
     */
    public float positionOverride = -1f;
    public CursorInsulation(Cursor backing) {
        this.backing = backing;
    }

    @Override
    public boolean canRegister(DataSetObserver observer) {
        return backing != null;
    }

    @Override
    public float getPosition() {
        if (positionOverride != -1f) {
            return positionOverride;
        }
        return backing == null ? 0 : backing.getPosition();
    }

    @Override
    public int getTotalCount() {
        return backing == null ? 0 : backing.getCount();
    }

    @Override
    public void register(DataSetObserver observer) {
        if (backing != null) {
            backing.registerDataSetObserver(observer);
        }
    }

    @Override
    public void setPosition(float position) {
        positionOverride = position;
    }

    @Override
    public void unregister(DataSetObserver observer) {
        if (backing != null) {
            backing.unregisterDataSetObserver(observer);
        }
    }
}
