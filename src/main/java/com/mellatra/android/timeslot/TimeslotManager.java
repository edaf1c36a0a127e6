/*
 * Reserves and releases timeslots against two hosts, SSMA and Olo, through one doRequest entry
 * point that chooses the action from the URL's last path segment. A reserve POSTs to SSMA, except
 * for ASAP slots, then calls Olo through the BasketManager; if Olo fails, both are released again.
 * The reserved slot is kept in the static currentTimeslotRef, shared by every instance. A
 * successful reserve replaces it and releases the old slot at SSMA, while clearCurrentTimeslot
 * moves it into preselectTimeslotRef for later preselection. initialize must run before doRequest,
 * because it sets the hosts, the basket manager and the resolver.
 */
package com.mellatra.android.timeslot;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.BundleCursor;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.data.Request;
import com.priviza.android.data.RequestBuilder;
import com.priviza.android.data.RequestBuilderImpl;
import com.priviza.android.net.AllIsWellAccessor;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.ErrorWrappingDataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestResult;
import com.priviza.android.net.ThereIsNoResultAccessor;
import com.priviza.android.net.ok.OkRequestExecutor;
import com.priviza.android.parse.Specs;
import com.priviza.android.util.PublishFieldUtil;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.auth.OloAuthRequestModifier;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.olo.basket.SSInformation;
import com.priviza.extension.olo.states.TimeslotState;
import com.mellatra.android.R;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.TemporalAccessor;

public class TimeslotManager extends OkRequestExecutor {

    //Constants..

    public static final AtomicInteger quantityOfMinutes = new AtomicInteger(1);

    public static final AtomicReference<ZonedDateTime> preselectTimeslotRef = new AtomicReference<>();

    public static final AtomicReference<DataAccessor> currentTimeslotRef = new AtomicReference<>();

    //Static methods..

    public static void createTimerInMenu(Activity activity, Menu menu, MenuInflater menuInflater) {
        // The inflated action view is bound from the spec first, and only then given the attach
        // listener that starts and stops timer updates.
        menuInflater.inflate(R.menu.time_remaining, menu);
        final MenuItem timeRemainingMenuItem = menu.findItem(R.id.time_remaining_item);
        final View timeRemainingView = timeRemainingMenuItem.getActionView();

        rebindMenuTimer(activity, timeRemainingView);

        ShowTimeslotsDialogReservationListener reservationListener =
                new ShowTimeslotsDialogReservationListener(timeRemainingView.findViewById(R.id.timeslot_container));
        timeRemainingView.addOnAttachStateChangeListener(new AttachOrDetachTimerListener(reservationListener));
    }

    public static synchronized ZonedDateTime getPreferredPreselectTimeslot() {
        SSInformation info = (SSInformation) BasketManager.getInstance().basketInformation;
        // A slot reserved in the basket's timeslot state wins, and the last released slot is only
        // a fallback.
        TimeslotState timeslotState = info.getStateMachine(TimeslotState.class).getCurrentState();
        ZonedDateTime result = timeslotState.reservedTimeslot;
        if (result == null) {
            return preselectTimeslotRef.get();
        }

        return result;
    }

    public static boolean consumeMenuTimerClick(View v) {
        BasketManager basketManager = BasketManager.getInstance();
        // The counter is raised before the null check, so it changes even when this method throws.
        quantityOfMinutes.getAndIncrement();
        if (basketManager == null) {
            throw new NullPointerException();
        }
        return true;
    }

    public static void rebindMenuTimer(Activity activity, View menuItemView) {
        // The "timeslots" spec is loaded from R.xml.timeslots only when it is not loaded yet; its
        // MENU_ITEM page layout is bound to the view using the activity's publish fields.
        Specs.loadIfNecessary(activity, "timeslots", R.xml.timeslots)
                .getPage(TimeslotPageType.MENU_ITEM.pageName)
                .getLayout()
                .bind(menuItemView, null, BundleCursor.create(PublishFieldUtil.getPublishFields(activity)),
                        PublishFieldUtil.getBundle(activity));
    }

    public static DataAccessor restrictToEssentials(DataAccessor original) {
        // Keeps only the four keys that the SSMA calls need, so extra fields from the caller are
        // not sent. Any exception from put is swallowed, so a value that cannot be stored simply
        // leaves its key out.
        JSONObject intermediate = new JSONObject();

        Object temp = original.get("start_date");
        try {
            intermediate.put("start_date", temp);
        } catch (Throwable ignore) { }

        temp = original.get("timeslot");
        try {
            intermediate.put("timeslot", temp);
        } catch (Throwable ignore) { }

        temp = original.get("location_id");
        try {
            intermediate.put("location_id", temp);
        } catch (Throwable ignore) { }

        temp = original.get("julian_time");
        try {
            intermediate.put("julian_time", temp);
        } catch (Throwable ignore) { }

        return new JSONDataAccessor(intermediate);
    }

    //Members..

    public BasketManager manager;

    public ResolverProxy resolverProxy;

    public String hostOlo;

    public String hostSSMA;

    private RequestResult<DataAccessor> unconditionalRelease(String timeslotsUri, DataAccessor timeslot,
            Map<String, String> parameters, Map<String, String> headers) {
        // Posts to SSMA alone, with no Olo call and no change to the stored slot; for example, the
        // host h becomes h/timeslot/release.
        String ssmaUri = timeslotsUri + "/timeslot" + "/release";
        return super.doRequest(ssmaUri, timeslot, MethodEnum.PATCH, parameters, headers);
    }

    public synchronized void clearCurrentTimeslot() {
        // The slot is taken and cleared in one step. Its "timeslot" string becomes the new
        // preselection, or null when the string is not usable.
        DataAccessor timeslot = currentTimeslotRef.getAndSet(null);
        ZonedDateTime newPreselect = null;
        if (timeslot != null) {
            String timeslotString = timeslot.getAsString("timeslot");
            if (StringUtil.isUsable(timeslotString)) {
                newPreselect = DateTimeFormatter.ISO_DATE_TIME.parse(timeslotString, ZonedDateTime.FROM);
            }
        }

        preselectTimeslotRef.set(newPreselect);
    }

    @Override
    public RequestResult<DataAccessor> doRequest(String url, DataAccessor before,
            MethodEnum method, Map<String, String> parameters, Map<String, String> headers) {

        // Before anything else, the stored slot is loaded when none is cached, so a request that
        // arrives with no body can still be rebuilt from it.
        if (currentTimeslotRef.get() == null) {
            new DefineCurrentTimeslotTask(resolverProxy).execSynchronously();
        }

        RequestResult<DataAccessor> result = null;
        Uri origin = Uri.parse(url);

        // The caller's header and parameter maps are changed in place, so they must be mutable.
        headers.put("Content-Type", "application/json");

        // The URL's own host is never used: each branch sends its request to hostSSMA.
        String hostSSMA = this.hostSSMA;
        // restaurant_id may come from the query string instead of the parameters; it is copied
        // into the parameters, where buildOloRequest later reads it.
        String store_uuid = parameters.get("restaurant_id");
        if (store_uuid == null) {
            store_uuid = origin.getQueryParameter("restaurant_id");
            if (store_uuid != null) {
                parameters.put("restaurant_id", store_uuid);
            }
        }

        //This should be a request for a timeslot-release (or reserve)..
        String timeslotLabel = origin.getLastPathSegment();
        // A request with no body always becomes a release of the stored slot, whatever the path
        // says, and with no stored slot it fails.
        if (before == null) {//request has to be reconstructed!
            before = getCurrentTimeslot();

            if (before == null) {
                result = new RequestResult<>();
                IllegalArgumentException ex = new IllegalArgumentException("Insufficient data to " + timeslotLabel + " this timeslot.");
                result.error = ex;
                timeslotLabel = "invalid";
            }
            else {
                timeslotLabel = "release";
            }
        }
        else {
            if (timeslotLabel == null) {
                result = new RequestResult<>();
                IllegalArgumentException ex = new IllegalArgumentException("Insufficient data to " + timeslotLabel + " this timeslot.");
                result.error = ex;
                timeslotLabel = "invalid";
            }
            else {
                // Example: ".../reserve" with a body gives the label "reserve" and a trimmed body.
                // An unknown label leaves result null, so the default case reports an unusable
                // URI.
                before = restrictToEssentials(before);
            }
        }

        switch(timeslotLabel) {
            case "reserve": {
                result = reserveTimeslot(hostSSMA, before, parameters, headers);
                break;
            }
            case "release": {
                result = releaseTimeslot(hostSSMA, before, parameters, headers);
                break;
            }
            default: {
                //not expected to get here but a must have just in case..
                if (result == null) {
                    result = new RequestResult<>();
                    IllegalArgumentException ex = new IllegalArgumentException("Provided uri " + origin + " could not be used.");
                    result.error = ex;
                }
            }
        }

        return result;
    }

    public synchronized DataAccessor getCurrentTimeslot() {
        return currentTimeslotRef.get();
    }

    @Override
    public void initialize(Context context) {
        super.initialize(context);

        hostSSMA = context.getString(R.string.host_ssma);
        hostOlo = context.getString(R.string.host_olo);

        manager = BasketManager.getInstance();
        manager.initialize(context);

        if (resolverProxy == null) {
            resolverProxy = ViewGroupUtilsApi14.create(context);
        }
    }

    public RequestResult<DataAccessor> releaseTimeslot(String timeslotsUri,
            DataAccessor timeslot, Map<String, String> parameters, Map<String, String> headers) {
        RequestResult<DataAccessor> ssmaResult = unconditionalRelease(timeslotsUri, timeslot, parameters, headers);

        // The Olo release runs only after SSMA succeeds, and its result replaces the SSMA one. A
        // RuntimeException from Olo becomes an error result rather than being thrown.
        if (ssmaResult.isSuccess()) {
            Request request = buildOloRequest(timeslot, parameters, true);

            try {
                ssmaResult = manager.doRequest(request.getUrl(), timeslot, request.parameters, request.headers);
            }
            catch (RuntimeException x) {
                IllegalStateException error = new IllegalStateException("Sorry, couldn't quite release the time.", x);
                ssmaResult = new RequestResult<>(error);
                ssmaResult.result = new ErrorWrappingDataAccessor(error);
            }
        }

        return ssmaResult;
    }

    public RequestResult<DataAccessor> reserveTimeslot(String timeslotsUri,
            DataAccessor timeslot, Map<String, String> parameters, Map<String, String> headers) {
        boolean timeslotIsAsap = false;

        RequestResult<DataAccessor> ssmaResult;
        // A julian_time of -1 marks an ASAP slot, and a missing value counts as 0, which is not
        // ASAP.
        Integer val = timeslot.getAsInteger("julian_time", 0);
        if (val == -1) {
            timeslotIsAsap = true;
        }

        if (timeslotIsAsap) {
            // ASAP slots skip the SSMA reservation
            ssmaResult = new RequestResult<>(new AllIsWellAccessor());
        }
        else {
            String ssmaUri = timeslotsUri + "/timeslot";
            ssmaResult = super.doRequest(ssmaUri, timeslot, MethodEnum.POST, parameters, headers);
        }

        if (ssmaResult.isSuccess()) {

            //reserved!
            Request request = buildOloRequest(timeslot, parameters, timeslotIsAsap);

            try {
                ssmaResult = manager.doRequest(request.getUrl(), timeslot, request.parameters, request.headers);
            }
            catch (RuntimeException x) {
                IllegalStateException error = new IllegalStateException("Sorry, couldn't quite reserve a time.", x);
                ssmaResult = new RequestResult<>(error);
                ssmaResult.result = new ErrorWrappingDataAccessor(error);
            }

            if (ssmaResult.isError()) {
                // When Olo fails, the SSMA hold is undone with a full release, but the Olo error
                // is still the result returned.
                releaseTimeslot(timeslotsUri, timeslot, parameters, headers);
            }
            else {
                // The new slot is stored only after both hosts succeed. An earlier slot that is
                // not ASAP is then released at SSMA alone, and an empty or missing earlier slot is
                // skipped.
                DataAccessor old = currentTimeslotRef.getAndSet(timeslot);

                if (old != null && old.size() > 0) {
                    String timeslotString = old.getAsString("timeslot");
                    ZonedDateTime timeslotDate = DateTimeFormatter.ISO_DATE_TIME.parse(timeslotString, ZonedDateTime.FROM);
                    if (!TimeUtil.isAsap(timeslotDate)) {
                        unconditionalRelease(timeslotsUri, old, parameters, headers);
                    }
                }
            }
        }

        return ssmaResult;
    }

    private Request buildOloRequest(DataAccessor timeslot, Map<String, String> parameters, boolean asap) {
        RequestBuilderImpl builder = new RequestBuilderImpl();
        builder.setBaseUrl(hostOlo);

        if (asap) {
            builder.appendToPath("release");
        }
        else {
            builder.appendToPath("reserve");

            String timeslotValue = timeslot.getAsString("timeslot");
            // The ISO "timeslot" string is broken into fields; for example, a slot at 14:30 gives
            // hour=14 and minute=30.
            TemporalAccessor ta = DateTimeFormatter.ISO_DATE_TIME.parse(timeslotValue, ZonedDateTime.FROM);
            builder.addParameter("year", Integer.toString(ta.get(ChronoField.YEAR)));
            builder.addParameter("month", Integer.toString(ta.get(ChronoField.MONTH_OF_YEAR)));
            builder.addParameter("day", Integer.toString(ta.get(ChronoField.DAY_OF_MONTH)));
            builder.addParameter("hour", Integer.toString(ta.get(ChronoField.HOUR_OF_DAY)));
            builder.addParameter("minute", Integer.toString(ta.get(ChronoField.MINUTE_OF_HOUR)));

            builder.addHeader("Content-Type", "application/json");
        }

        OloAuthRequestModifier authModifier = new OloAuthRequestModifier();
        // Olo auth is applied to the builder before build(), with no cursor passed in.
        authModifier.modify((RequestBuilder) builder, (Cursor) null);

        Request request = builder.build();

        {
            Uri uri = Uri.parse(request.getUrl());
            String id = parameters.get("restaurant_id");
            // restaurant_id is appended after building, using the value doRequest put into the
            // parameters.
            uri = uri.buildUpon().appendQueryParameter("restaurant_id", id).build();
            request.setUrl(uri.toString());
        }
        return request;
    }

    /**
     * Registers the reservation listener with ReservationTimer while the view is attached to a
     * window and removes it on detach, so timer updates reach the view only while it is on screen.
     */
    public static class AttachOrDetachTimerListener implements View.OnAttachStateChangeListener {
        //Members..

        public final ReservationTimer.ReservationTimeListener listener;

        //Constructors..

        public AttachOrDetachTimerListener(ReservationTimer.ReservationTimeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            ReservationTimer.addTimerListener(listener);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            ReservationTimer.removeTimerListener(listener);
        }
    }
}
