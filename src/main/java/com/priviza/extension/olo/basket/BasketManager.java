package com.priviza.extension.olo.basket;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.net.ComplexDuration;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONBuilder;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestResult;
import com.priviza.android.state.StateMachine;
import com.priviza.extension.olo.net.BasketExecutor;
import com.priviza.extension.olo.states.BasketAllergens;
import com.priviza.extension.olo.states.BasketConfig;
import com.priviza.extension.olo.states.BasketState;
import com.priviza.extension.olo.states.BasketStateMachine;
import com.priviza.extension.olo.states.BasketType;
import com.priviza.extension.olo.states.FraudStateMachine;
import com.priviza.extension.olo.states.TimeslotState;
import com.priviza.extension.olo.states.TimeslotStateMachine;
import com.mellatra.android.timeslot.ReservationTimer;
import com.mellatra.android.timeslot.TimeUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatterBuilder;
import org.threeten.bp.format.TextStyle;

public class BasketManager extends BasketExecutor {
    /**
     * Created eagerly when the class loads, so the constructor reads BasketOracle.information at
     * that moment.
     */
    public static final BasketManager instance = new BasketManager();

    /**
     * <p>Keys used in request parameters and data.
     * </p>
     */
    public static final String TRANSACTION_ID = "transaction_id";
    public static final String KEY_RESTAURANT_ID = "restaurant_id";

    public boolean isInitialized;
    public ResolverProxy resolverProxy;

    public static BasketManager getInstance() {
        return instance;
    }

    /**
     * <p>IDs of basket items that are marked for deletion. {@link #resolvePendingDelete(String)}
     * takes items out of this set once they are removed from the basket.
     * </p>
     */
    public final Set<String> itemIdsMarkedForDeletion = new CopyOnWriteArraySet<>();
    public final List<MarkedForDeletionListener> markForDeletionListeners = new CopyOnWriteArrayList<>();

    public BasketManager() {
        // If information is null, the helpers are still built but none are assigned, and the
        // base-class fields keep their defaults.
        SSInformation information = BasketOracle.information;
        SSResolver resolver = new SSResolver(information, this);
        SSBasketFactory factory = new SSBasketFactory(information, this);
        SSCoreBasketOperator operator = new SSCoreBasketOperator(information, this);

        if (information != null) {
            this.basketResolver = resolver;
            this.basketInformation = information;
            this.basketFactory = factory;
            this.basketOperator = operator;
        }
    }

    /**
     * <p>Initializes the executor and the resolver proxy, only once.
     * </p>
     *
     * @param context from which to get a reference of the content resolver
     */
    @Override
    public synchronized void initialize(Context context) {
        // Outer check avoids taking BASKET_LOCK after the first call. The inner check under the
        // lock keeps setup to at most once.
        if (!isInitialized) {
            synchronized (BASKET_LOCK) {
                if (!isInitialized) {
                    super.initialize(context);
                    resolverProxy = ViewGroupUtilsApi14.create(context);
                    isInitialized = true;
                }
            }
        }
    }


    /**
     * <p>Executes the request. Off the main thread, when a basket validation is scheduled, the
     * basket is reduced to its IDs before the request, and the scheduled validation is cleared
     * afterwards.
     * </p>
     */
    @Override
    public RequestResult<DataAccessor> doRequest(String targetPath, DataAccessor input, MethodEnum method, Map<String, String> requestParams, Map<String, String> headers) {
        StateMachine<BasketState> basketStateMachine =
                ((SSInformation) basketInformation).getStateMachine(BasketState.class);
        // Validation stripping happens only off the main thread. Main-thread calls always take the
        // plain request path.
        Looper myLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();

        RequestResult<DataAccessor> requestResult = null;

        // Checked once without the lock as a cheap filter, then again under BASKET_LOCK.
        if (myLooper != mainLooper && basketStateMachine.getCurrentState().hasScheduledValidation) {
            synchronized (BASKET_LOCK) {
                // Check again once on the basket lock, the state might have changed in between
                if (basketStateMachine.getCurrentState().hasScheduledValidation) {
                    // Strip the basket down to its IDs before it is sent
                    BasketStateMachine machine = (BasketStateMachine) basketStateMachine;
                    machine.keepJustTheIds();

                    requestResult = super.doRequest(targetPath, input, method, requestParams, headers);

                    BasketState currentState = machine.currentState;
                    String basketId = currentState.pendingBasketId;
                    String restaurantId = currentState.pendingRestaurantId;
                    String pendingOrderId = currentState.pendingOrderId;
                    DataAccessor basket = currentState.basket;
                    DataAccessor order = currentState.order;
                    BasketType basketType = currentState.basketType;

                    // Copies the current state field by field. Only the scheduled-validation flag
                    // changes, set to false. Every other field carries over.
                    BasketState state = new BasketState(basket,
                            order,
                            basketType,
                            basketId,
                            restaurantId,
                            pendingOrderId,
                            false);
                    // Moved after the request, so the validation is cleared even when the request
                    // failed with a result.
                    machine.moveToState(state);
                }
            }
        }

        // Exactly one request is made per call: either the stripped one above or this plain one.
        return (requestResult != null) ? requestResult : super.doRequest(targetPath, input, method, requestParams, headers);
    }


    /**
     * <p>Returns how long to wait for a response, depending on the endpoint being used in the
     * request</p>
     *
     * @param permalink used to determine the kind of endpoint being dealt with
     * @return the ComplexDuration for when waiting is to end
     */
    @Override
    public ComplexDuration getTimeout(String permalink) {
        ComplexDuration timeout;
        // "submit" is checked first, so a path containing both words gets 90 s, not 30 s.
        if (permalink.contains("submit")) {
            timeout = new ComplexDuration(TimeUnit.SECONDS, 90L);
        } else if (permalink.contains("validate")) {
            timeout = new ComplexDuration(TimeUnit.SECONDS, 30L);
        } else {
            timeout = super.getTimeout(permalink);
        }
        return timeout;
    }

    public void removeUserState() {
        // The user state and the fraud state reset together under BASKET_LOCK, so no reader sees
        // just one of them reset.
        synchronized (BASKET_LOCK) {
            ((SSInformation) basketInformation).removeUserState();
            BasketOracle.fraudStateMachine.moveToState(FraudStateMachine.INIT);
        }

        // Observers of the basket URI are notified after the lock is released.
        resolverProxy.notifyChange(resolverProxy.makeUri("basket"));
    }

    /**
     * <p>Replays every item marked for deletion to each listener.
     * </p>
     */
    public synchronized void replayMarkingForDeletion() {
        // Both collections are copy-on-write, so iteration uses a snapshot. A listener may add or
        // remove items or listeners without a ConcurrentModificationException.
        for (String itemId : itemIdsMarkedForDeletion) {
            for (MarkedForDeletionListener listener : markForDeletionListeners) {
                listener.onItemMarked(itemId);
            }
        }
    }


    /**
     * <p>Removes the item from the basket if it is marked for deletion, there is a basket and the
     * basket has no order.
     * </p>
     *
     * @param targetItemId for which the basket should be searched
     * @return the basket conception of the removed item, or <code>null</code> if nothing was removed
     */
    public synchronized DataAccessor resolvePendingDelete(String targetItemId) {
        DataAccessor basketConception = null;
        BasketState state = getCurrentBasketState();
        // Needs all three: the item is marked, a basket exists, and it has no order. Otherwise
        // nothing is removed and null is returned.
        if (itemIdsMarkedForDeletion.contains(targetItemId) && state.basket != null && !state.hasOrder()) {
            basketConception = this.getBasketConceptionOf(targetItemId);
            if (basketConception != null) {
                Uri removeUri = this.resolverProxy.makeUri("basket").buildUpon()
                        .appendQueryParameter(KEY_RESTAURANT_ID, ViewGroupUtilsApi14.getVendorId(state))
                        .appendQueryParameter("line_item_id", targetItemId)
                        .build();

                // The mark is cleared only after the remove query. If the product is not found in
                // the basket, the item stays marked.
                Cursor cursor = this.resolverProxy.query(removeUri, "remove");

                itemIdsMarkedForDeletion.remove(targetItemId);
                AnalyticsLogger.instance.logEvent("remove_item_from_cart", basketConception);

                // The cursor is closed after the analytics event is logged.
                cursor.close();
            }
        }

        return basketConception;
    }

    /**
     * <p>Sets the pending restaurant, and also the pending basket if one is given. Nothing is
     * changed without a restaurant ID.
     * </p>
     *
     * @param basketId        to set as the pending basket
     * @param pendingRestaurantId to set as the current pendingRestaurantId
     * @param basketType      of the pending basket
     */
    public void selectBasketWithId(final String basketId, final String pendingRestaurantId, final BasketType basketType) {
        // A basket ID without a restaurant ID is ignored entirely. The restaurant is set before
        // the basket.
        SSInformation information = (SSInformation) basketInformation;
        if (pendingRestaurantId != null) {
            information.basketStateMachine.setPendingRestaurantId(pendingRestaurantId);
            if (basketId != null) {
                information.basketStateMachine.setPendingBasketId(basketId, basketType);
            }
        }
    }

    /**
     * <p>Logs the reserved timeslot, if any, and restarts the reservation timer.
     * </p>
     *
     * @throws IllegalStateException if the basket is still being retrieved
     */
    public void startReservationTimer() {
        SSInformation information = (SSInformation) basketInformation;
        BasketState currentState = information.basketStateMachine.currentState;
        // A pending basket ID with no basket yet means the basket is still loading.
        if (currentState.pendingBasketId != null && currentState.basket == null) {
            throw new IllegalStateException("We can't start a timer until all of the basket information has been retrieved.");
        }
        ZonedDateTime reservedTimeslot = information.getReservedTimeslot();
        if (reservedTimeslot != null) {
            // Format is the config's time-only formatter, a space, then the short zone name.
            DateTimeFormatterBuilder formatterBuilder = new DateTimeFormatterBuilder();
            formatterBuilder.append(information.basketConfig.getJustTheTimeFormatter());
            formatterBuilder.appendLiteral(' ');
            formatterBuilder.appendZoneText(TextStyle.SHORT);
            String formattedTimeslot = formatterBuilder.toFormatter().format(reservedTimeslot);
            new LogTimerStartedEvent(formattedTimeslot, information.resolverProxy).execute(new Void[0]);
        }
        ZonedDateTime reservationExpiry = information.timeslotStateMachine.getReservationExpiry();
        // Any running timer is cancelled first. If the slot is neither ASAP nor has an expiry, the
        // timer stays cancelled.
        ReservationTimer.cancelOrderTimer();
        if (TimeUtil.isAsap(reservedTimeslot)) {
            // For ASAP, only the timestamp is set in UTC, and the timer is not started.
            ReservationTimer.setTimeSlot(TimeUtil.getAsapTimeStamp(ZoneOffset.UTC));
        } else if (reservationExpiry != null) {
            ReservationTimer.setTimeSlot(reservationExpiry);
            ReservationTimer.startOrderTimer();
        }
    }

    public boolean hasAtLeastOneProductInBasket() {
        boolean hasAtLeastOneItem = false;
        // Read the basket once so the checks below all see the same one
        DataAccessor basket = getCurrentBasketState().basket;
        if (basket != null) {
            DataAccessor products = basket.getReader("products");
            if (products != null) {
                // AtomicInteger serves as a mutable counter the filter can increment.
                AtomicInteger elementCount = new AtomicInteger(0);
                products.forEach(new CountNonNullItems(elementCount));
                hasAtLeastOneItem = elementCount.get() > 0;
            }
        }
        return hasAtLeastOneItem;
    }


    /**
     * <p>Finds the product with the given ID in the current basket.
     * </p>
     *
     * @param targetItemId that will be compared to the basket's copy
     * @return the product, or <code>null</code> if there is no basket or no such product
     */
    public DataAccessor getBasketConceptionOf(final String targetItemId) {
        DataAccessor basketConception = null;
        // Held under BASKET_LOCK so the basket and its products come from one consistent state.
        synchronized (BASKET_LOCK) {
            DataAccessor basket = this.getCurrentBasketState().basket;
            if (basket != null) {
                DataAccessor products = basket.getReader("products");
                if (products != null) {
                    basketConception = products.find("id", targetItemId);
                }
            }
        }

        return basketConception;
    }

    /**
     * @return reservation expiry time, otherwise <code>null</code> if none
     */
    public ZonedDateTime getReservationExpiry() {
        return ((TimeslotStateMachine) ((SSInformation) basketInformation)
                .getStateMachine(TimeslotState.class))
                .getReservationExpiry();
    }

    public BasketConfig getConfig() {
        return ((SSInformation)basketInformation).basketConfig;
    }

    public BasketAllergens getAllergens() {
        return ((SSInformation)basketInformation).allergens;
    }

    public final BasketState getCurrentBasketState() {
        return ((SSInformation)basketInformation).getStateMachine(BasketState.class).getCurrentState();
    }

    public String getOrderId() {
        return ViewGroupUtilsApi14.getOrderId(BasketManager.this.getCurrentBasketState());
    }

    public String getVendorId() {
        return ViewGroupUtilsApi14.getVendorId(BasketManager.this.getCurrentBasketState());
    }

    public String getBasketId() {
        return ViewGroupUtilsApi14.getBasketId(BasketManager.this.getCurrentBasketState());
    }

    public boolean hasOrderStatus() {
        BasketState state = BasketManager.this
                .getCurrentBasketState();
        return state.order != null;
    }

    // Per-item callbacks for iterating over basket data

    public static boolean addProductId(JSONBuilder builder, DataAccessor input) {
        builder.startObjectInArray();
        builder.put("productId", input.getAsString("productId"));
        builder.endObjectInArray();
        return true;
    }

    /**
     * Adds each item's quantity to the running sum, e.g. quantities 2 and 3 give 5.
     */
    public static boolean addQuantity(AtomicInteger sum, DataAccessor input) {
        sum.set(sum.get() + input.getAsInteger("quantity"));
        return false;
    }

    /**
     * @return the id of the basket's custom field labelled "Color", or 0 when the basket has none
     */
    public int getCustomAttributeColorId() {
        AtomicInteger sum = new AtomicInteger(0);
        DataAccessor customFields = getCustomFields();
        if (customFields != null) {
            customFields.forEachItem(field -> addColorId(sum, field));
        }
        return sum.get();
    }

    /**
     * @return the id of the basket's custom field labelled "Make", or 0 when the basket has none
     */
    public int getCustomAttributeTypeId() {
        AtomicInteger sum = new AtomicInteger(0);
        DataAccessor customFields = getCustomFields();
        if (customFields != null) {
            customFields.forEachItem(field -> addTypeId(sum, field));
        }
        return sum.get();
    }

    private DataAccessor getCustomFields() {
        DataAccessor basket = getCurrentBasketState().basket;
        return basket != null ? basket.getReader("customfields") : null;
    }

    public static boolean addColorId(AtomicInteger sum, DataAccessor input) {
        // Only items labelled exactly "Color" add their id to the sum.
        if (input.get("label").equals("Color")) {
            sum.set(sum.get() + input.getAsInteger("id"));
        }
        return false;
    }

    public static boolean addTypeId(AtomicInteger sum, DataAccessor input) {
        // Only items labelled exactly "Make" add their id to the sum.
        if (input.get("label").equals("Make")) {
            sum.set(sum.get() + input.getAsInteger("id"));
        }
        return false;
    }
}
