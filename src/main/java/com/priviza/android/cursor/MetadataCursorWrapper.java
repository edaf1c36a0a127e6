package com.priviza.android.cursor;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;

/**
 * A {@link CursorWrapper} that includes a {@link Bundle} for metadata.
 */
public class MetadataCursorWrapper extends CursorWrapper {
    public final Bundle bundle = new Bundle();

    public MetadataCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    @Override
    public Bundle getExtras() {
        return bundle;
    }
}
