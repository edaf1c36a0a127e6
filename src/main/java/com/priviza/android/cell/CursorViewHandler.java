package com.priviza.android.cell;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.priviza.android.model.Page;

import java.util.Map;

/**
 * Shows a list's cursor in a list view, such as a RecyclerView, for CellListFragment. Named by
 * class in the list's arguments.
 */
public interface CursorViewHandler<V extends View> {
    void initialize(Context context, Bundle arguments, Page.CellsInfo cellsInfo);

    boolean canHandleView(View view);

    boolean setupView(V view);

    void swapCursor(Cursor cursor);

    void swapCursor(Cursor cursor, Map<String, ?> extras);

    int getItemCount();
}
