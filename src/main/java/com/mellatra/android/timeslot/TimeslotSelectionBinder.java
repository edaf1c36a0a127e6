/*
 * Binds the list of available timeslots. onBind installs a configurator and a
 * TimeRestrictionResponseTransformer on the binding info; the configurator later calls reallyBind
 * with the page cells, the available-times cursor and the arguments built by
 * TimeslotSelectionAction. reallyBind copies each cursor row into a Bundle, puts the rows in a
 * single-check group with the preferred slot checked, and installs a TimeslotAdapter over it. When
 * a viewport count is given, the list's parent is given a height of exactly that many slot
 * heights.
 */
package com.mellatra.android.timeslot;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.BinderWithArguments;
import com.priviza.android.bind.RecyclerViewConfigurator;
import com.priviza.android.cell.CellAdapter;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.model.AdapterViewInfo;
import com.priviza.android.model.Page;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.BundleJSONConverter;
import com.mellatra.android.R;
import com.mellatra.android.collapsible.external.CheckedExpandableGroup;
import com.mellatra.android.collapsible.external.SingleCheckExpandableGroup;
import com.mellatra.android.view.RecyclerViewKeyboardListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

@SuppressWarnings("WeakerAccess")
public class TimeslotSelectionBinder implements Binder<RecyclerView>,
        BinderWithArguments<RecyclerView> {

    /**
     * Connects the recycler configuration callback to reallyBind. A null arguments bundle is
     * replaced by Bundle.EMPTY, so the reads in reallyBind fall back to their defaults.
     */
    public class TimeslotConfigurator implements RecyclerViewConfigurator{

        @Override
        public void onConfigure(@NonNull RecyclerView recyclerView, Cursor publishData, Page.CellsInfo cellsInfo, Cursor recyclerViewData, int retainedViewType, Bundle arguments, FormSubmitter formSubmitter) {
            if(arguments == null){
                arguments = Bundle.EMPTY;
            }
            reallyBind(cellsInfo, recyclerView, publishData, arguments);
        }
    }

    @Override
    public boolean onBind(@NonNull RecyclerView viewToBind, @NonNull ViewInfo bindingInfo, Cursor data) {
        // The three-argument form delegates with null arguments.
        return onBind(viewToBind, bindingInfo, data, null);
    }

    @Override
    public boolean onBind(@NonNull RecyclerView viewToBind, @NonNull ViewInfo bindingInfo, Cursor data, Bundle arguments) {
        ((AdapterViewInfo)bindingInfo).recyclerViewConfigurator = new TimeslotConfigurator();
        ((AdapterViewInfo) bindingInfo).responseTransformer =
                new TimeRestrictionResponseTransformer();
        return false;
    }

    @SuppressWarnings("WeakerAccess")
    public int getIndexOfPreferredTime(
            @NonNull List<Bundle> availableTimes, @Nullable Serializable
            preselectedTimeslotExpiryCandidate) {
        if(!(preselectedTimeslotExpiryCandidate instanceof ZonedDateTime)){
            return 0;
        }
        ZonedDateTime preselectedTimeslotExpiry = (ZonedDateTime)
                preselectedTimeslotExpiryCandidate;
        ZoneId zoneId = preselectedTimeslotExpiry.getZone();
        int fallbackDatePosition = 0;
        for(int i = 0; i < availableTimes.size(); i++){
            Bundle passBundle = availableTimes.get(i);
            String startDate = passBundle.getString("start_date");
            if(!StringUtil.isUsable(startDate)){
                continue;
            }
            // ZonedDateTime.equals compares local time, offset and zone, so the parsed time is
            // first moved into the candidate's zone. For example, 12:00 UTC matches a candidate of
            // 14:00 in a UTC+2 zone.
            ZonedDateTime timeAsParsed = LocalDateTime.parse(startDate,
                    DateTimeFormatter.ISO_DATE_TIME).atZone(ZoneOffset.UTC)
                    .withZoneSameInstant(zoneId);
            if(preselectedTimeslotExpiry.equals(timeAsParsed)){
                return i;
            }
        }
        return fallbackDatePosition;

    }

    @SuppressWarnings("WeakerAccess")
    public void reallyBind(@NonNull Page.CellsInfo cellsInfo, @NonNull RecyclerView
            view, @Nullable Cursor expectedAvailableTimes, @NonNull Bundle args) {
        if (expectedAvailableTimes == null || expectedAvailableTimes.getCount() <= 0){
            return;
        }
        expectedAvailableTimes.moveToFirst();
        List<Bundle> availableTimes = new ArrayList<>();
        do {
            Bundle bundleOfAvailableTime = new Bundle();
            for(String columnName : expectedAvailableTimes.getColumnNames()){
                int columnIndex = expectedAvailableTimes.getColumnIndex(columnName);
                int type = expectedAvailableTimes.getType(columnIndex);
                Object value;
                // Nulls stay null and integers are read with getInt; floats, strings, blobs and
                // any other type are read with getString.
                switch (type){
                    case Cursor.FIELD_TYPE_NULL:
                        value = null;
                        break;
                    case Cursor.FIELD_TYPE_INTEGER:
                        value = expectedAvailableTimes.getInt(columnIndex);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                    case Cursor.FIELD_TYPE_STRING:
                    case Cursor.FIELD_TYPE_BLOB:
                    default:
                        value = expectedAvailableTimes.getString(columnIndex);
                }
                // A value the converter rejects is skipped, leaving that column out of the row's
                // bundle.
                try {
                    BundleJSONConverter.addToBundle(bundleOfAvailableTime, columnName, value);
                } catch (JSONException ignored) {
                }
            }
            availableTimes.add(bundleOfAvailableTime);
        } while (expectedAvailableTimes.moveToNext());
        Context context = view.getContext();
        int maxViewPortCount = args.getInt("max_viewport_visible_timeslot_count", -1);
        // All rows go into one group with an empty title, and the preferred child is checked
        // below.
        CheckedExpandableGroup parentGroup = new SingleCheckExpandableGroup<>("", availableTimes);
        if(!availableTimes.isEmpty()){
            Serializable preselectedTimeslotExpiryCandidate =
                    args.getSerializable("preselected_timeslot");
            int preselectedTimeslotExpiryIndex = getIndexOfPreferredTime(
                    availableTimes, preselectedTimeslotExpiryCandidate);
            parentGroup.checkChild(preselectedTimeslotExpiryIndex);
        }
        CellAdapter<String> adapter = new TimeslotAdapter(parentGroup);
        adapter.setCloseOnNewCursor(true);
        adapter.initialize(context, args, cellsInfo);
        view.setAdapter(adapter);
        //override the RecyclerView default keyboard behavior for list views
        view.setOnKeyListener(new RecyclerViewKeyboardListener());
        // Sets the parent's height to maxViewPortCount rows. For example, 3 with a timeslot_height
        // of 48px gives 144px, and a count of 0 gives height 0.
        if(maxViewPortCount > -1 && view.getParent() instanceof ViewGroup){
            ViewGroup timeslotParent = (ViewGroup) view.getParent();
            int maxHeight = context.getResources().getDimensionPixelOffset(R.dimen
                    .timeslot_height);
            ViewGroup.LayoutParams params = timeslotParent.getLayoutParams();
            params.height = maxViewPortCount * maxHeight;
            timeslotParent.setLayoutParams(params);
        }
        // The divider drawable for the list comes from TimeslotBridge.
        IntransigentItemDecoration transitionDelay = new IntransigentItemDecoration();
        transitionDelay.setDrawable(TimeslotBridge.createTimeslotDivider(context));
        //add an item decoration to reflect the style the timeslot uses
        view.removeItemDecoration(transitionDelay);
        view.addItemDecoration(transitionDelay);
        adapter.swapCursor(expectedAvailableTimes);
    }
}
