package com.priviza.android.bind;

import android.database.Cursor;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.priviza.android.form.FormSubmitter;
import com.priviza.android.model.Page;

/**
 * This interface allows for custom configuration and options on a particular
 * recycler view.
 */
public interface RecyclerViewConfigurator {
    /**
     * Called when a new recycler view binding is created
     *
     * @param view                  the recycler view
     * @param state                 the overall state
     * @param cellsInfo             the cells of the recycler view
     * @param cell                  the cell of the recycler view being configured
     * @param cellIndex             the index of the cell
     * @param adapterViewArguments the arguments,if there are any, for this recycler view instance
     * @param submitter             the submitter
     */
    void onConfigure(RecyclerView view, Cursor state, Page.CellsInfo cellsInfo, Cursor cell,
                     int cellIndex, Bundle adapterViewArguments, FormSubmitter submitter);
}
