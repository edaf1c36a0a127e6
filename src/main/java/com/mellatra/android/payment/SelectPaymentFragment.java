/*
 * Displays the billing-account list between a fixed toolbar at the top and a fixed proceed view at
 * the bottom. It also keeps the form submitter passed in the list arguments.
 */
package com.mellatra.android.payment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.cell.CellListFragment;
import com.priviza.android.form.FormSubmitter;
import com.mellatra.android.R;

import java.util.Map;

public class SelectPaymentFragment extends CellListFragment {
    public FormSubmitter formSubmitter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Retain-instance is set before super.onActivityCreated; the support action bar is
        // registered only once a view exists.
        setRetainInstance(true);
        super.onActivityCreated(savedInstanceState);
        if (getView() != null) {
            ViewGroupUtilsApi14.registerSupportActionBar(this);
        }
    }

    @Override
    public View onCreateFixedBottomView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.view_proceed, parent, false);
    }

    @Override
    public View onCreateFixedTopView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.view_toolbar, parent, false);
    }

    @Override
    public void onListLoaded(Cursor cursor, Map<String, Object> arguments) {
        if (arguments != null) {
            // The submitter is stored under FormSubmitter's class name, and null arguments keep
            // the previous one. The cursor is rebound before the base class handles the load.
            this.formSubmitter = (FormSubmitter) arguments.get(FormSubmitter.class.getName());
        }
        if (cursor != null) {
            rebindWithCursor(cursor, arguments);
        }
        super.onListLoaded(cursor, arguments);
    }
}
