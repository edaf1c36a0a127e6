/*
 * Runs a dialog step that reserves a timeslot. onDialogActionStart picks the title, message,
 * layout and page type from the basket state and the viewport limit. onBind binds the timeslot
 * page against the current restaurant off the main thread, and onConfirm copies the checked slot
 * from the list adapter into the request body. pendingVendorId and pendingBasketId are filled from
 * incoming cursors and carry the vendor and basket through buildRequest, onBind, onConfirm and the
 * follow-up action. For some page types a timer listener dismisses the dialog when the reservation
 * countdown changes, and it is unregistered before a result is handled.
 */
package com.mellatra.android.timeslot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.ActionFactory;
import com.priviza.android.action.DialogAction;
import com.priviza.android.action.Event;
import com.priviza.android.action.SimpleActionWithAnalytics;
import com.priviza.android.bind.Layout;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.data.RequestBuilder;
import com.priviza.android.logging.Logger;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.parse.Specs;
import com.priviza.android.util.ContextUtil;
import com.priviza.android.util.PublishFieldUtil;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.BundleJSONConverter;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.olo.states.BasketType;
import com.mellatra.android.MainActivity;
import com.mellatra.android.R;
import com.mellatra.android.auth.SSMARequestModifier;
import com.mellatra.android.basket.AsyncBindCurrentRestaurantTask;
import com.mellatra.android.basket.xsell.XSellGateway;
import com.mellatra.android.util.LinkUtil;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.threeten.bp.ZonedDateTime;

/** Shows a list of available times that the user confirms to continue the flow,
 * selecting one always. */
public class TimeslotSelectionAction extends DialogAction {
    /**
     * Argument key for the follow-up action uri; onCreate reads it into subsequentUri and defaults
     * to empty.
     */
    public static final String SUBSEQUENT_URI = "subsequent_uri";
    /**
     * Argument key under which onBind passes getMessage() to the bound layout.
     */
    public static final String MESSAGE_RES_ID = "message_res_id";

    /**
     * Vendor and basket ids taken from the first row of the latest data cursor. The basket id is
     * only replaced together with a usable vendor id, so both values always come from the same
     * row.
     */
    @SuppressWarnings("WeakerAccess")
    public String pendingVendorId, pendingBasketId;
    /**
     * Number of timeslot rows the list may show at once. -1 means no limit and selects the full
     * dialog; any value of 0 or more selects the mini layout (see useMiniLayout).
     */
    @SuppressWarnings("WeakerAccess")
    public int maxViewPortTimeslotCount = -1;
    /**
     * Uri of an action that runs after a successful reservation; empty means no follow-up runs.
     */
    public String subsequentUri = "";
    /**
     * Holds the listener currently registered with ReservationTimer for this dialog, so the next
     * onPreShow or an incoming result can unregister it. Every access synchronizes on this
     * reference, so a swap and its registration happen as one step.
     */
    @NonNull
    @SuppressWarnings("WeakerAccess")
    public final AtomicReference<ReservationTimer.ReservationTimeListener>
            autoDismissListener = new AtomicReference<>(null);
    /**
     * Set by onDialogActionStart. It chooses the page name whose layout onBind loads, and it
     * decides the auto-dismiss and outside-touch behaviour in onPreShow.
     */
    @NonNull
    @SuppressWarnings("WeakerAccess") public TimeslotPageType timeslotPageType =
            TimeslotPageType.FULL;
    /**
     * Slot to check first in the mini layout; it is cleared to null for the full layout.
     */
    public ZonedDateTime preselectedTimeslotExpiry;

    /**
     * Last bundle read from the activity in onBind; getPublishedFields falls back to it when the
     * superclass returns none.
     */
    @NonNull
    public Bundle cachedBundle = new Bundle();

    @Override
    public RequestBuilder buildRequest(RequestExecutor requestExecutor, ResolverProxy proxy,
                                       String fullUrl) {
        // Adds restaurant_id to the request. The first usable source wins: pendingVendorId, then
        // the published field, then the basket's current vendor.
        RequestBuilder request = super.buildRequest(requestExecutor, proxy, fullUrl);
        String vendorId = pendingVendorId;
        if(StringUtil.isUsable(vendorId)){
            request.addParameter("restaurant_id", vendorId);
            return request;
        }
        // String.valueOf gives the text "null" rather than a null reference when the field is
        // absent.
        vendorId = String.valueOf(getPublishedFields().get("restaurant_id"));
        if(StringUtil.isUsable(vendorId)){
            request.addParameter("restaurant_id", vendorId);
            return request;
        }
        // Last resort, used when neither this action's state nor its published fields gave a
        // usable id.
        request.addParameter("restaurant_id", BasketManager.getInstance().getVendorId());
        return request;
    }

    /**
     * Binds a page layout against the current restaurant's data in the background, then hands the
     * resulting cursor to the view's thread for binding.
     */
    @SuppressWarnings("WeakerAccess")
    public static class AsyncBindLayoutTask extends AsyncBindCurrentRestaurantTask{
        @NonNull
        public final Bundle additionalArgs;

        @NonNull
        public final Layout layout;

        public AsyncBindLayoutTask(@NonNull View view, @NonNull Activity activity,
                                   @NonNull Layout layout, @NonNull Bundle additionalArgs) {
            super(view, activity, ViewGroupUtilsApi14.create(activity));
            this.layout = layout;
            this.additionalArgs = additionalArgs;
            String preferredTimeSlotRestaurantId =
                    additionalArgs.getString("restaurant_id");
            // A usable restaurant id in the args overrides the inherited vendorId. Otherwise the
            // args are filled from vendorId, so the layout and the task see the same id.
            if(StringUtil.isUsable(preferredTimeSlotRestaurantId)){
                vendorId = preferredTimeSlotRestaurantId;
                return;
            }
            additionalArgs.putString("restaurant_id", vendorId);
        }

        /**
         * Must close the restaurant cursor on every path. It closes it directly when the view or
         * activity is gone or the post is rejected; otherwise BindRunnable closes it after
         * binding.
         */
        @Override
        public void act(@NonNull Cursor restaurantRepresentation, @Nullable View content,
                           @Nullable Activity activity) {
            if(content == null || activity == null){
                restaurantRepresentation.close();
                return;
            }
            // View.post returns false when the runnable could not be queued; the runnable would
            // then never run or close the cursor.
            if(!content.post(new BindRunnable(content, restaurantRepresentation))){
                restaurantRepresentation.close();
            }
        }

        /**
         * Runs on the view's thread so the layout binds views there. The cursor is closed right
         * after bind, so the layout must finish reading it inside bind.
         */
        public final class BindRunnable implements Runnable{
            public final View content;
            public final Cursor restaurantRepresentation;

            public BindRunnable(View content, Cursor restaurantRepresentation) {
                this.content = content;
                this.restaurantRepresentation = restaurantRepresentation;
            }

            @Override
            public void run() {
                layout.bind(content, restaurantRepresentation, null, additionalArgs);
                restaurantRepresentation.close();
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBind(@NonNull View view) {
        // Loads the layout for the current page type asynchronously. When it arrives, the callback
        // builds the argument bundle for the timeslot binder and starts the background bind
        // against the restaurant.
        super.onBind(view);
        Specs.asyncBind(view.getContext(),
                timeslotPageType.pageName, R.xml.timeslots, layout -> {
                        // A missing layout leaves the dialog content unbound.
                        if(layout == null){
                            return;
                        }
                        Activity activity = ContextUtil.getActivity(view.getContext());
                        // cachedBundle is refreshed from the activity on every bind, so
                        // getPublishedFields sees the latest values.
                        cachedBundle = PublishFieldUtil.getBundle(activity);
                        Bundle additionalArgs = new Bundle();
                        // The timeslot binder reads these keys: preselected_timeslot picks the
                        // checked row and max_viewport_visible_timeslot_count sizes the list.
                        additionalArgs.putSerializable("preselected_timeslot",
                                preselectedTimeslotExpiry);
                        additionalArgs.putInt("max_viewport_visible_timeslot_count",
                                maxViewPortTimeslotCount);
                        additionalArgs.putInt(MESSAGE_RES_ID, getMessage());
                        additionalArgs.putString("restaurant_id", pendingVendorId);
                        additionalArgs.putString("basket_id", pendingBasketId);
                        additionalArgs.putString("timezone", cachedBundle.getString("timezone"));
                        // Published fields are added last, so any key they share with the entries
                        // above replaces that entry.
                        Bundle publishedFields = cachedBundle.getBundle(PublishFieldUtil.PUBLISHED_FIELDS);
                        if(publishedFields != null && !publishedFields.isEmpty()){
                            additionalArgs.putAll(publishedFields);
                        }
                        new AsyncBindLayoutTask(view, activity, layout, additionalArgs).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                        // Only the mini layout leaves the timeslot container visible and
                        // clickable.
                        if(!useMiniLayout()){
                            View triggerSubmit = view.findViewById(R.id.timeslot_container);
                            if(triggerSubmit != null){
                                triggerSubmit.setVisibility(View.INVISIBLE);
                                triggerSubmit.setOnClickListener(null);
                            }
                        }
                });
    }

    /**
     * True for any non-negative count, including 0; the default -1 gives false.
     */
    public boolean useMiniLayout() {
        return maxViewPortTimeslotCount > -1;
    }

    @Override
    public void onConfirm(@NonNull Dialog dialog) {
        // After the superclass confirms, the checked slot becomes the request body. If a basket id
        // is pending, the basket manager then switches to that basket.
        super.onConfirm(dialog);
        //Read the selected timeslot off the UI, if the dialog still has it
        Window window = dialog.getWindow();
        // Without a window or the list, the method returns without setting a body or switching
        // baskets.
        if(window == null){
            return;
        }
        RecyclerView timeslotContainer =
                (RecyclerView) window.findViewById(R.id.available_times);
        if(timeslotContainer == null){
            return;
        }
        try {
            assignBody(timeslotContainer);

            // Runs only for a usable pending basket id. User state is removed before that basket
            // is selected as the SOURCE basket for the pending vendor.
            if(StringUtil.isUsable(pendingBasketId)){
                BasketManager manager = BasketManager.getInstance();
                manager.removeUserState();
                manager.selectBasketWithId(pendingBasketId, pendingVendorId, BasketType.SOURCE);
            }
        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("WeakerAccess")
    private void assignBody(@NonNull RecyclerView timeslotContainer) throws JSONException {
        RecyclerView.Adapter<?> adapter = timeslotContainer.getAdapter();
        if(adapter instanceof TimeslotAdapter){
            setData(
                    BundleJSONConverter.convertToJSON(((TimeslotAdapter) adapter).getSelectedItem())
            );
            return;
        }
        Logger.getGlobal().log("Timeslots were still unknown when this dialog was dismissed.");
    }

    @Override
    public void onCreate(@Nullable Bundle instanceState) {
        // Restores the viewport limit and the follow-up uri from the arguments. A null or empty
        // bundle keeps the field defaults.
        super.onCreate(instanceState);
        if(instanceState == null || instanceState.isEmpty()){
            return;
        }
        // The value may arrive as any type, so it is read through toString. The Integer 3 and the
        // string "3" both give 3, while "-1", "3.0" or "" give -1. The isEmpty check is needed
        // because TextUtils.isDigitsOnly returns true for an empty string, and a digit string
        // beyond int range makes parseInt throw.
        Object maxViewPort = instanceState.get("max_viewport_visible_timeslot_count");
        if(maxViewPort != null){
            String maxViewPortAsString = maxViewPort.toString();
            if (!maxViewPortAsString.isEmpty() && TextUtils.isDigitsOnly(maxViewPortAsString)){
                maxViewPortTimeslotCount = Integer.parseInt(maxViewPortAsString);
            } else {
                maxViewPortTimeslotCount = -1;
            }
        } else {
            maxViewPortTimeslotCount = -1;
        }
        subsequentUri = instanceState.getString(SUBSEQUENT_URI, "");
    }

    @Override
    public void onDataReady(Cursor... rawData) {
        // Scans every cursor in order, so a later cursor with a usable restaurant id overrides ids
        // taken from an earlier one.
        super.onDataReady(rawData);
        if(rawData == null){
            return;
        }
        for(Cursor data : rawData){
            lookForVendorAndBasketIn(data);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void lookForVendorAndBasketIn(@Nullable Cursor data) {
        if(data == null || data.getCount() <= 0 || data.isBeforeFirst() || data.isAfterLast()){
            return;
        }
        int position = data.getPosition();
        //read the values from the first row
        data.moveToFirst();
        String scannedVendor = ViewGroupUtilsApi14.getValue("restaurant_id", data);
        String scannedBasket = ViewGroupUtilsApi14.getValue("basket_id", data);
        if(StringUtil.isUsable(scannedVendor)){
            pendingVendorId = scannedVendor;
            pendingBasketId = scannedBasket;
        }
        //put it back in the same place
        data.moveToPosition(position);
    }

    @Nullable
    @Override
    public RequestExecutor createRequestExecutor() {
        // Each call returns a new TimeslotManager to execute this action's request.
        return new TimeslotManager();
    }

    @Override
    public void onDialogActionStart(@NonNull View considered) {
        // Targets /reserve on the host from R.string.host_ssma. In the full layout, an order in
        // progress gives the informational FORBIDDEN_MESSAGE page and anything else gives the FULL
        // selection page. The mini layout preselects the preferred slot before choosing between
        // its two variants.
        setUri("/reserve");
        setHost(considered.getContext().getString(R.string.host_ssma),
                SSMARequestModifier.singletonList(considered.getContext()));
        // Read before branching but used only in the mini branch.
        ZonedDateTime timeExpiry = BasketManager.getInstance().getReservationExpiry();
        if(!useMiniLayout()){
            preselectedTimeslotExpiry = null;
            if(BasketManager.getInstance().hasOrderStatus()){
                setTitle(R.string.order_in_progress_title);
                setMessage(R.string.order_in_progress_message);
                setCustomView(R.layout.dialog_timeslot_info);
                timeslotPageType = TimeslotPageType.FORBIDDEN_MESSAGE;
                return;
            }
            setTitle(R.string.timeslot_selection_title);
            setMessage(R.string.timeslot_selection_message);
            setCustomView(R.layout.dialog_timeslot_selection);
            timeslotPageType = TimeslotPageType.FULL;
            return;
        }
        preselectedTimeslotExpiry =
                TimeslotManager.getPreferredPreselectTimeslot();
        // An expiry ten minutes from now, or one marked ASAP, gives the optional FULL_UNOBTRUSIVE
        // variant. A null expiry, or a past one that is not ASAP, falls through to the required
        // FULL variant.
        if(timeExpiry != null && (timeExpiry.isAfter(ZonedDateTime.now()) ||
                TimeUtil.isAsap(timeExpiry))){
            setTitle(R.string.timeslot_selection_mini_optional_title);
            setMessage(R.string.timeslot_selection_mini_optional_message);
            setCustomView(R.layout.dialog_timeslot_selection_mini);
            timeslotPageType = TimeslotPageType.FULL_UNOBTRUSIVE;
            return;
        }
        setTitle(R.string.timeslot_selection_mini_title);
        setMessage(R.string.timeslot_selection_mini_message);
        setCustomView(R.layout.dialog_timeslot_selection_mini);
        timeslotPageType = TimeslotPageType.FULL;
    }

    @SuppressWarnings("WeakerAccess")
    public void conditionallyReturnHome(@NonNull Event event) {
        if(timeslotPageType.equals(TimeslotPageType.FULL) &&
                useMiniLayout()){
            Context context = event.getContext();
            Activity activity = event.getActivity();
            if(context != null && !(activity instanceof MainActivity)){
                ReservationTimer.requestDialog();
                LinkUtil.launchHomeScreen(context);
            }

        }
    }

    @Override
    public void onForegroundFailure(@NonNull Event event, @Nullable Cursor dataToCancel,
                                       @Nullable Throwable failureData) {
        // Every failure reaches the superclass. A null cause passes as is; an
        // IllegalArgumentException may first send the user home and its cause is dropped; anything
        // else is wrapped in TimeslotFailureException.
        if(failureData == null){
            super.onForegroundFailure(event, dataToCancel, null);
            return;
        }
        if(failureData instanceof IllegalArgumentException){
            conditionallyReturnHome(event);
            super.onForegroundFailure(event, dataToCancel, null);
            return;
        }
        super.onForegroundFailure(event, dataToCancel, new TimeslotFailureException(failureData));
    }

    @Override
    public void onForegroundSuccess(@NonNull Event event, @Nullable Cursor outputData) {
        // Starts the reservation timer and resolves cross-sell for the returned data. Then, if a
        // follow-up uri is set, that action is built and run with the same cursor and event.
        super.onForegroundSuccess(event, outputData);
        BasketManager.getInstance().startReservationTimer();
        Context context = event.getContext();
        if (context != null) {
            XSellGateway xSellGateway = new XSellGateway(context);
            xSellGateway.resolveXSellForNewishBasket(outputData);
        }
        if(context == null || !StringUtil.isUsable(subsequentUri)){
            return;
        }
        SimpleActionWithAnalytics subsequentAction = (SimpleActionWithAnalytics)
                ActionFactory.createAction(context, Uri.parse(
                        subsequentUri)
                                .buildUpon()
                                .scheme("app")
                                .appendQueryParameter("restaurant_id", pendingVendorId)
                        .build()
                        .toString(),
                null,
                null,
                getPublishedFields(),
                Collections.emptyList());
        subsequentAction.onDataReady(outputData);
        subsequentAction.onAction(event);
    }

    @NonNull
    @Override
    public Bundle getPublishedFields() {
        // Never returns null: it falls back to cachedBundle, which starts empty and is replaced in
        // onBind.
        Bundle publishedFields = super.getPublishedFields(); //may return null
        return publishedFields == null ? cachedBundle : publishedFields;
    }

    @Override
    public void onDataReady(@Nullable Cursor data) {
        // Single-cursor variant; it also records vendor and basket ids from the cursor.
        super.onDataReady(data);
        lookForVendorAndBasketIn(data);
    }

    @Override
    public int getDefaultThemeId() {
        // Mini dialogs use the mini theme; the full dialog gets 0.
        return useMiniLayout() ? R.style.Timeslot_Dialog_Mini : 0;
    }

    /**
     * Dismisses its dialog on a countdown finish, a cancellation or a new expiry. In each of these
     * cases it also unregisters itself, even when dismiss throws.
     */
    public static class DialogDismissingReservationTimeListener
            implements ReservationTimer.ReservationTimeListener{
        public DialogInterface dialog;

        private DialogDismissingReservationTimeListener(DialogInterface dialog) {
            this.dialog = dialog;
        }

        private void dismissSelf() {
            try {
                dialog.dismiss();
            } catch (Throwable t){
                Logger.getGlobal().log(t);
            } finally {
                ReservationTimer.removeTimerListener(DialogDismissingReservationTimeListener.this);
            }
        }

        @Override
        public void onTimerTick(final long millisUntilFinished) {
            //Intentionally empty
        }

        @Override
        public void onCountdownCancelled() {
            dismissSelf();
        }

        @Override
        public void onCountdownFinished() {
            dismissSelf();
        }

        @Override
        public void onNewTimeslotExpiry(final ZonedDateTime timeslotExpiry) {
            dismissSelf();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPreShow(@NonNull AlertDialog dialog) {
        // Before the dialog shows, outside touches are blocked from cancelling the required mini
        // dialog. The auto-dismiss listener is replaced for the MECHANISM_MESSAGE and
        // FULL_UNOBTRUSIVE pages, and mini dialogs are pinned to the top at full width.
        super.onPreShow(dialog);
        Window window = dialog.getWindow();
        if(window != null){
            window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        }
        if(timeslotPageType.equals(TimeslotPageType.FULL) && useMiniLayout()) {
            dialog.setCanceledOnTouchOutside(false);
        }
        if (timeslotPageType.equals(TimeslotPageType.MECHANISM_MESSAGE) ||
                timeslotPageType.equals(TimeslotPageType.FULL_UNOBTRUSIVE)) {
            // Any listener from an earlier show is unregistered before one is registered for this
            // dialog. This keeps at most one listener of this action registered, and the lock
            // keeps onInterceptResult from interleaving with the swap.
            synchronized (autoDismissListener){
                ReservationTimer.ReservationTimeListener olderParty
                        = autoDismissListener.getAndSet(null);
                if(olderParty != null){
                    ReservationTimer.removeTimerListener(olderParty);
                }
                DialogDismissingReservationTimeListener currentListener = new
                        DialogDismissingReservationTimeListener(dialog);
                ReservationTimer.addTimerListener(currentListener);
                autoDismissListener.set(currentListener);
            }
        }
        if(!useMiniLayout()){
            return;
        }
        WindowManager.LayoutParams attributes;
        if(window != null && window.getAttributes() != null){
            attributes = window.getAttributes();
            attributes.gravity = Gravity.TOP;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
        // On show the width is checked again; if it is no longer MATCH_PARENT, the layout is set
        // to full width and wrapped height.
        dialog.setOnShowListener(dialog1 -> {
            if(!(dialog1 instanceof AlertDialog)){
                return;
            }
            Window dialogWindow = ((AlertDialog) dialog1).getWindow();
            if(dialogWindow == null || dialogWindow.getAttributes().width ==
                    WindowManager.LayoutParams.MATCH_PARENT){
                return;
            }
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    public View setValue(int field, int value, @NonNull View dialog) {
        // For the dialog_message id the view is returned as found, bypassing the superclass
        // handling for that value.
        if(value == R.id.dialog_message){
            return dialog.findViewById(value);
        }
        return super.setValue(field, value, dialog);
    }

    @Override
    public RequestResult<DataAccessor> onInterceptResult(
            @NonNull Event event, @Nullable RequestResult<DataAccessor> requestResult) {
        // Any result ends auto-dismissal, so the registered listener is taken out and unregistered
        // first. A null result also sends the required mini dialog home before the superclass
        // processes it.
        synchronized (autoDismissListener){
            ReservationTimer.ReservationTimeListener listener = autoDismissListener.getAndSet
                    (null);
            if(listener != null){
                ReservationTimer.removeTimerListener(listener);
            }
        }
        if(requestResult == null){
            conditionallyReturnHome(event);
        }
        return super.onInterceptResult(event, requestResult);
    }

    @Override
    public void handleResultOnForeground(@NonNull Event event, @Nullable
            RequestResult<DataAccessor> requestResult) {
        super.handleResultOnForeground(event, requestResult);
    }
}
