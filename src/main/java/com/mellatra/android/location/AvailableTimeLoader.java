/*
 * Drives a time-slot request for a bound location. At the start it shows the progress bar and
 * hides the error text; when the result arrives it either shows the list, or shows an error
 * message and clears the list's adapter. Availability state comes from two sources: the bound
 * data, which onDataReady snapshots into private fields, and the response, which is scanned after
 * each run. Each run first restores the snapshot, so a closed or error state read from one
 * response does not carry into the next. An unavailable location or any error message turns the
 * result into a LocationClosedException before the superclass handles it.
 */
package com.mellatra.android.location;

import android.database.Cursor;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.AsyncAction;
import com.priviza.android.action.Event;
import com.priviza.android.bind.BindView;
import com.priviza.android.bind.BindingClass;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.DataAccessorCursor;
import com.priviza.android.net.ErrorWrappingDataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.util.StringUtil;
import com.mellatra.android.R;

import org.json.JSONObject;

/**
 * {@link AsyncAction} for displaying local timeslots depending on focused shack's availability.
 */
@BindingClass
public class AvailableTimeLoader extends AsyncAction
{
    @BindView(android.R.id.progress)
    public ProgressBar progressBar;

    @BindView(android.R.id.text1)
    public TextView    errorText;

    /**
     * Starts as true, and is set from is_available or supports_online_ordering when either is
     * present.
     */
    public boolean isAvailable = true;

    public String locationErrorMessage;

    // What the bound data says; each run starts from it, so an earlier result doesn't stay.
    private boolean dataIsAvailable = true;

    private String dataErrorMessage;

    /**
     * A closed order-ahead flag wins over a "location_error" message. is_available wins over
     * supports_online_ordering. Neither field is reset here; a new bind or run resets them.
     */
    public void lookForErrors(Cursor... data)
    {
        String isOrderAheadEnable = ViewGroupUtilsApi14.getValue("is_order_ahead_available", data);
        // Matches only the exact lowercase string "false"; "False" does not close ordering here.
        if (StringUtil.isUsable(isOrderAheadEnable) && isOrderAheadEnable.equals("false"))
        {
            this.locationErrorMessage = "Online Ordering Unavailable";
        }
        else if (StringUtil.isUsable(ViewGroupUtilsApi14.getValue("location_error", data)))
        {
            // Reads the message field from the location_error JSON.
            this.locationErrorMessage = new JSONDataAccessor(ViewGroupUtilsApi14.getValue("location_error", data)).getAsString("message");
        }

        String isAvailable = ViewGroupUtilsApi14.getValue("is_available", data);
        String supportsOnlineOrdering = ViewGroupUtilsApi14.getValue("supports_online_ordering", data);
        if (StringUtil.isUsable(isAvailable))
        {
            // Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" or "1"
            // count as unavailable.
            this.isAvailable = Boolean.parseBoolean(isAvailable);
        }
        else if (StringUtil.isUsable(supportsOnlineOrdering))
        {
            this.isAvailable = Boolean.parseBoolean(supportsOnlineOrdering);
        }
    }

    @Override
    public void onActionStart(Event event, View view)
    {
        // A ContentLoadingProgressBar uses its own show, which applies its show delay; any other
        // bar is made visible at once.
        if (progressBar instanceof ContentLoadingProgressBar)
            ((ContentLoadingProgressBar)progressBar).show();
        else
            progressBar.setVisibility(View.VISIBLE);

        errorText.setVisibility(View.INVISIBLE);

        // Restores what the bound data said and drops any result from the previous run.
        this.locationErrorMessage = dataErrorMessage;
        this.isAvailable = dataIsAvailable;
    }

    private void lookForBoundErrors(Cursor... data)
    {
        // Defaults are reset first because lookForErrors only writes a field when its source value
        // is present; the outcome then becomes the snapshot. Example: bound data with is_available
        // "false" makes dataIsAvailable false for every later run.
        this.locationErrorMessage = null;
        this.isAvailable = true;
        lookForErrors(data);
        dataErrorMessage = locationErrorMessage;
        dataIsAvailable = isAvailable;
    }

    @Override
    public void onDataReady(Cursor... data)
    {
        super.onDataReady(data);
        lookForBoundErrors(data);
    }

    @Override
    public void handleResultOnForeground(final Event event, RequestResult<DataAccessor> result)
    {
        // Replace an error result with a JSON object carrying the error message
        if (result != null && result.result instanceof ErrorWrappingDataAccessor)
        {
            // The exception's message is stored under enter_error_key so the message lookup below
            // can find it; any error thrown by put is dropped.
            Throwable ex = ((ErrorWrappingDataAccessor)result.result).ex;

            JSONObject obj = new JSONObject();
            String message = ex.getMessage();
            try
            {
                obj.put("enter_error_key", message);
            }
            catch (Throwable ignored) {}

            result.result = new JSONDataAccessor(obj);
        }

        // Response values override the restored snapshot only where they are present; absent
        // fields keep the bound data's verdict.
        if (result != null && result.hasSuccessResults())
            lookForErrors(new DataAccessorCursor(result.result));

        // Runs before super, so the superclass receives the result with this error already set.
        if (result != null && (StringUtil.isUsable(locationErrorMessage) || !isAvailable))
        {
            result.error = new LocationClosedException(locationErrorMessage);
        }

        super.handleResultOnForeground(event, result);

        // The error text prefers enter_error_key, then locationErrorMessage, then the timeslot
        // warning string. Example: a successful response with an empty available_timeslots and no
        // error fields shows the warning string.
        if (result == null || result.isError() || !hasAnyTimes(result.result))
        {
            if (result != null)
            {
                String error = result.result.getAsString("enter_error_key");
                if (!StringUtil.isUsable(error))
                    error = this.locationErrorMessage;

                if (!StringUtil.isUsable(error))
                    error = errorText.getContext().getString(R.string.timeslot_warning_title);

                if (StringUtil.isUsable(error)) {
                    errorText.setText(error);
                }
            }

            errorText.setVisibility(View.VISIBLE);

            View list = event.getView();
            if (list instanceof RecyclerView)
            {
                ((RecyclerView)list).setAdapter(null); //so that the accessibility node will be removed
                list.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        }
        else
        {
            errorText.setVisibility(View.INVISIBLE);

            View list = event.getView();
            if (list != null)
                list.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }

        // The progress bar is hidden on both branches.
        if (progressBar instanceof ContentLoadingProgressBar)
            ((ContentLoadingProgressBar)progressBar).hide();
        else
            progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onForegroundFailure(Event event, Cursor cursor, Throwable t)  { /* Do nothing, there will always be a proper result */ }

    private boolean hasAnyTimes(DataAccessor data)
    {
        DataAccessor times;

        // An array response is the slot list itself; an object response carries the list under
        // available_timeslots.
        if (data.isArray())
            times = data;
        else
            times = data.getReader("available_timeslots");

        return times.size() > 0;
    }

    @Override
    public void onDataReady(Cursor data)
    {
        // The single-cursor overload snapshots bound errors the same way as the varargs overload.
        super.onDataReady(data);
        lookForBoundErrors(data);
    }

    /**
     * @return False always.
     */
    public static boolean alwaysFalse(String columnName, float value, String message, View view) { return false; }

}
