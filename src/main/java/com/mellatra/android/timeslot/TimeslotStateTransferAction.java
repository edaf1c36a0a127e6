/*
 * Builds a JSON request model from row data passed to onDataReady and runs a timeslot request
 * through TimeslotManager behind a progress dialog. Cursors that isProbablyARestaurant accepts are
 * skipped, and any other cursor rebuilds timeslotModel from its current row.
 * doOperationInBackground hands that model to setData, so the data callbacks must run first or
 * null data is set. dialogRef links onActionStart, which shows the dialog, to
 * handleResultOnForeground, which hides it. On success the basket reservation timer starts,
 * cross-sell is resolved for the result and the activity is asked to finish.
 */
package com.mellatra.android.timeslot;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.ChainCompatibleAction;
import com.priviza.android.action.Event;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.DataAccessorCursor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.net.ThereIsNoResultAccessor;
import com.priviza.android.util.Alias;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.basket.BasketManager;
import com.mellatra.android.R;
import com.mellatra.android.basket.xsell.XSellGateway;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class TimeslotStateTransferAction extends ChainCompatibleAction {

    /**
     * Starts with no results, so setData receives null until augmentTimeslotModel stores a
     * non-empty JSON model.
     */
    public DataAccessor timeslotModel = new ThereIsNoResultAccessor();
    public final AtomicReference<ProgressDialog> dialogRef = new AtomicReference<>();

    public static boolean isProbablyARestaurant(final Cursor cursor) {
        // True only for a non-null CursorWrapper or DataAccessorCursor that either has no columns
        // or gives a usable location_olo_id through ViewGroupUtilsApi14.getValue; a zero-column
        // wrapper therefore counts as a restaurant and is never copied.
        return cursor != null &&
                (
                        cursor.getColumnCount() == 0 ||
                                StringUtil.isUsable(ViewGroupUtilsApi14.getValue("location_olo_id", cursor))
                ) &&
                (
                        cursor instanceof CursorWrapper ||
                                cursor instanceof DataAccessorCursor
                );
    }

    /**
     * Reads only the cursor's current row, so the cursor must already be positioned; null and blob
     * columns fall to the default branch and are dropped.
     */
    public void augmentTimeslotModel(Cursor cursor) {
        final JSONObject model = new JSONObject();
        for(int i = 0; i < cursor.getColumnCount(); i++) {
            final String name = cursor.getColumnName(i);
            if(StringUtil.isUsable(name)) {
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        Integer intVal = cursor.getInt(i);
                        try {
                            model.put(name, intVal);
                        } catch(Throwable t) {}
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        Float floatVal = cursor.getFloat(i);
                        try {
                            model.put(name, floatVal);
                        } catch(Throwable t) {}
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        String stringValue = cursor.getString(i);
                        try {
                            model.put(name, stringValue);

                        } catch(Throwable t) {}
                        break;
                    default:
                        break;
                }
            }
        }
        final JSONDataAccessor modelAccessor = new JSONDataAccessor(model);
        // The new model replaces the old one rather than merging with it, and only if at least one
        // column was copied; an all-null row keeps the earlier model.
        if(modelAccessor.size() > 0) timeslotModel = modelAccessor;
    }

    @Override
    public RequestExecutor createRequestExecutor() {
        return new TimeslotManager();
    }

    @Override
    public void makeAnyLastChangesTo(List<Alias> aliases) {

    }

    @Override
    public void onActionStart(Event event, View sender) {
        super.onActionStart(event, sender);
        final Context context = sender.getContext();
        ViewGroupUtilsApi14.showProgressDialog(
                context,
                dialogRef,
                context.getString(R.string.timeslot_selection_in_progress_message));

    }

    @Override
    public void onDataReady(Cursor result) {
        super.onDataReady(result);
        // The null check comes first because isProbablyARestaurant returns false for null, which
        // would otherwise pass the null cursor on to augmentTimeslotModel.
        if(result != null && !isProbablyARestaurant(result)) augmentTimeslotModel(result);
    }

    @Override
    public void onForegroundSuccess(Event event, Cursor result) {
        BasketManager.getInstance().startReservationTimer();
        final Context context = event.getContext();
        if(context != null) {
            new XSellGateway(context).resolveXSellForNewishBasket(result);
        }
        super.onForegroundSuccess(event, result);
        event.finishActivityIfPossible();
    }

    @Override
    public RequestResult<DataAccessor> doOperationInBackground(Event event) {
        // The initial ThereIsNoResultAccessor fails this test, so when no data has arrived the
        // superclass runs the request with null data.
        if(timeslotModel instanceof JSONDataAccessor && timeslotModel.size() > 0) {
            setData(timeslotModel);
        } else {
            setData((DataAccessor)null);
        }
        return super.doOperationInBackground(event);
    }

    @Override
    public void handleResultOnForeground(Event event, RequestResult<DataAccessor> result) {
        try {
            // A failure while hiding the dialog is swallowed, so the superclass still delivers the
            // result.
            ViewGroupUtilsApi14.hideProgressDialog(dialogRef);
        } catch(Exception ex) {}
        super.handleResultOnForeground(event, result);
    }

    @Override
    public void onDataReady(Cursor... results) {
        super.onDataReady(results);
        if(results != null && results.length > 0) {
            for(Cursor r : results) {
                // Each qualifying cursor rebuilds the model, so when there are several, the last
                // one with a copyable column decides what is sent.
                if(r != null && !isProbablyARestaurant(r)) augmentTimeslotModel(r);
            }
        }
    }
}
