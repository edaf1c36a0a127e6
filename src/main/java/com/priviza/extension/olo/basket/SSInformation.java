/*
 * Holds the basket, timeslot, API and payment state machines for one ordering session and moves
 * them forward as basket and order data arrive. setBasket and setOrder put server data into the
 * basket state machine and save ids to the AuthenticationAwareStorage. They then look up the
 * restaurant cursor through the resolver proxy to work out timeslots or a ready time, and schedule
 * a reservation timer or a food-ready alarm. The analytics methods read the current basket or
 * order and turn each product into a JSON row or a Firebase bundle, looking each one up in the
 * local menu. The constructor does not set context, storage, resolverProxy, the alarm manager or
 * foodIsReadyIntent, so these must be assigned before the methods that use them run; clearBasket
 * and setBasket do nothing while storage is null.
 */
package com.priviza.extension.olo.basket;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.auth.AuthenticationAwareStorage;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.state.ImmutableState;
import com.priviza.android.state.StateMachine;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.net.BasketInformation;
import com.priviza.extension.olo.payment.PaymentManager;
import com.priviza.extension.olo.states.ApiState;
import com.priviza.extension.olo.states.ApiStateMachine;
import com.priviza.extension.olo.states.BasketAllergens;
import com.priviza.extension.olo.states.BasketConfig;
import com.priviza.extension.olo.states.BasketState;
import com.priviza.extension.olo.states.BasketStateMachine;
import com.priviza.extension.olo.states.BasketType;
import com.priviza.extension.olo.states.PaymentState;
import com.priviza.extension.olo.states.PaymentStateMachine;
import com.priviza.extension.olo.states.TimeslotState;
import com.priviza.extension.olo.states.TimeslotStateMachine;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mellatra.android.timeslot.ReservationTimer;
import com.mellatra.android.timeslot.TimeUtil;

import io.branch.referral.util.CurrencyType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.threeten.bp.DateTimeException;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatterBuilder;
import org.threeten.bp.format.TextStyle;

public class SSInformation implements BasketInformation {
    /**
     * Holds the current basket payload, the order, the basket type and the pending basket,
     * restaurant and order ids that the other methods copy forward into each new BasketState.
     */
    public BasketStateMachine basketStateMachine;
    public TimeslotStateMachine timeslotStateMachine;
    public ApiStateMachine apiStateMachine;
    /**
     * Not created here: it is the PaymentManager singleton's own machine, so resetting it in
     * removeUserState also resets the manager's payment state.
     */
    public PaymentStateMachine paymentStateMachine;
    public final PaymentManager paymentManager;
    /**
     * Starts out empty; setOrder skips scheduling the ready alarm while it holds no AlarmManager.
     */
    public WeakReference<AlarmManager> alarmManagerRef;
    public BasketConfig basketConfig;
    public Context context;
    public AuthenticationAwareStorage storage;
    public ResolverProxy resolverProxy;
    public BasketAllergens allergens;
    public boolean isInitialized;
    /**
     * Fired by AlarmManager at the order's ready time; setOrder schedules nothing while it is
     * null.
     */
    public PendingIntent foodIsReadyIntent;

    public SSInformation() {
        this.basketConfig = new BasketConfig();
        this.paymentManager = PaymentManager.getInstance();
        this.allergens = new BasketAllergens();
        this.basketStateMachine = new BasketStateMachine();
        // The timeslot machine gets the same BasketConfig instance that this class later uses for
        // its date and time formatters.
        this.timeslotStateMachine = new TimeslotStateMachine(this.basketConfig);
        this.apiStateMachine = new ApiStateMachine();
        this.paymentStateMachine = this.paymentManager.paymentStateMachine;
        this.alarmManagerRef = new WeakReference<>(null);
    }

    /**
     * Works in two steps. The first step drops only the basket payload and keeps the order, type
     * and pending ids. The second step runs only when an order exists and the type is SOURCE: it
     * also clears pendingBasketId and deletes the saved basket_id.
     */
    public void clearBasket() {
        if (this.storage != null) {
            BasketState current = this.basketStateMachine.currentState;
            this.basketStateMachine.moveToState(new BasketState(null, current.order, current.basketType,
                    current.pendingBasketId, current.pendingRestaurantId, current.pendingOrderId,
                    current.hasScheduledValidation));
            BasketState basketState = this.basketStateMachine.currentState;
            if (basketState.hasOrder() && basketState.basketType == BasketType.SOURCE) {
                this.basketStateMachine.moveToState(new BasketState(basketState.basket, basketState.order,
                        basketState.basketType, null, basketState.pendingRestaurantId, basketState.pendingOrderId,
                        basketState.hasScheduledValidation));
                this.storage.remove("basket_id");
            }
        }
    }

    /**
     * Builds a JSON array with one row per basket product: menu columns from the local product
     * cursor, calories from a StagedProduct, the order's oloid as transaction_id (null when there
     * is no order) and a unit cost. The basket must be loaded, because its products list is read
     * without a null check.
     */
    public DataAccessor filterProductsForAnalytics(BasketState basketState) {
        DataAccessor accumulator = new JSONDataAccessor(new JSONArray());
        String restaurantId = ViewGroupUtilsApi14.getVendorId(basketState);
        DataAccessor orderInformation = basketState.order;
        String orderId = orderInformation != null ? orderInformation.getAsString("oloid") : null;
        basketState.basket.getReader("products").forEachItem(reader -> {
            String productId = reader.getAsString("productId");
            Cursor localModel = RetainProductEssentialsFilter.getFullProduct(productId, this.resolverProxy, restaurantId);
            // StagedProducts come from a shared cache keyed by product id. The item's saved
            // choices are replayed on the staged product before calculateCalories, so the calorie
            // figure includes the selected options.
            StagedProduct stagedProduct = StagedProductCache.instance.getStagedProduct(productId);
            stagedProduct.setFullProduct(localModel);
            stagedProduct.setResolver(this.resolverProxy);
            reader.getReader("choices").map(choice -> (Cursor) choice)
                    .forEach(option -> stagedProduct.selectOption(option));
            DataAccessor productModel = new JSONDataAccessor();
            productModel.put("chainproductid", ViewGroupUtilsApi14.getValue("chainproductid", localModel));
            productModel.put("category_name", ViewGroupUtilsApi14.getValue("category_name", localModel));
            productModel.put("calories", Double.valueOf(stagedProduct.calculateCalories()));
            productModel.put("product_name", reader.getAsString("name"));
            productModel.put("quantity", reader.getAsString("quantity"));
            productModel.put("transaction_id", orderId);
            // Unit cost is totalcost divided by quantity, with quantity defaulting to 1: totalcost
            // 12.0 with quantity 4 gives 3.0.
            productModel.put("totalcost", Double.valueOf(reader.getAsDouble("totalcost").doubleValue() / reader.getAsInteger("quantity", 1).intValue()));
            accumulator.put(productModel);
            // Any Throwable from releasing the staged product is swallowed, so the rest of the
            // products are still turned into rows.
            try {
                stagedProduct.releaseRemoteRefs();
            } catch (Throwable ignored) {
            }
            return false;
        });
        return accumulator;
    }

    /**
     * Adds one Firebase item for a basket product: its chain product id and category (from the
     * menu), its name, quantity and unit price (totalcost 9.0 with quantity 3 gives 3.0). Never
     * stops the iteration.
     */
    public boolean filterProductForFirebase(BasketState basketState, ArrayList<Bundle> products, DataAccessor item) {
        String productId = item.getAsString("productId");
        Cursor localModel = RetainProductEssentialsFilter.getFullProduct(productId, this.resolverProxy,
                ViewGroupUtilsApi14.getVendorId(basketState));
        int quantity = item.getAsInteger("quantity", 1).intValue();
        Bundle product = new Bundle();
        product.putString(FirebaseAnalytics.Param.ITEM_ID, ViewGroupUtilsApi14.getValue("chainproductid", localModel));
        product.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getAsString("name"));
        product.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, ViewGroupUtilsApi14.getValue("category_name", localModel));
        product.putInt(FirebaseAnalytics.Param.QUANTITY, quantity);
        product.putDouble(FirebaseAnalytics.Param.PRICE, item.getAsDouble("totalcost").doubleValue() / (quantity != 0 ? quantity : 1));
        localModel.close();
        products.add(product);
        return false;
    }

    /**
     * The cursor may be null when the basket has no vendor id or the restaurant has no usable
     * timezone; it is passed to the timeslot machine as is and closed only after the slot has been
     * computed.
     */
    public ZonedDateTime getReservedTimeslot() {
        BasketState basketState = this.basketStateMachine.currentState;
        Cursor restaurant = getRestaurant(ViewGroupUtilsApi14.getVendorId(basketState));
        ZonedDateTime reservedTimeslot = this.timeslotStateMachine.getReservedTimeslot(basketState, restaurant);
        if (restaurant != null) {
            restaurant.close();
        }
        return reservedTimeslot;
    }

    /**
     * Returns null for a null id, for a restaurant without a usable timezone value, and when a
     * DateTimeException is raised. The caller closes the returned cursor.
     */
    public final Cursor getRestaurant(String restaurantId) {
        Cursor result = null;
        if (restaurantId != null) {
            try {
                Cursor restaurant = ViewGroupUtilsApi14.getRestaurantWithId(this.resolverProxy, restaurantId);
                boolean active;
                // If reading the timezone throws, the cursor is closed first and the error is
                // rethrown, with any close failure attached as suppressed. A DateTimeException
                // thrown here ends in the outer catch and gives null.
                try {
                    active = StringUtil.isUsable(ViewGroupUtilsApi14.getValue("timezone", restaurant));
                } catch (Throwable error) {
                    if (restaurant != null) {
                        try {
                            restaurant.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                    }
                    throw error;
                }
                if (active) {
                    result = restaurant;
                }
                if (!active && restaurant != null) {
                    restaurant.close();
                }
            } catch (DateTimeException e) {
            }
        }
        return result;
    }

    /**
     * Picks the owning machine by exact class equality, so subclasses and every other state class
     * get null. The double cast through the raw StateMachine type is needed because each field has
     * its own concrete machine type.
     */
    @SuppressWarnings("unchecked")
    public <T extends ImmutableState> StateMachine<T> getStateMachine(Class<T> cls) {
        if (BasketState.class.equals(cls)) {
            return (StateMachine<T>) (StateMachine) this.basketStateMachine;
        }
        if (TimeslotState.class.equals(cls)) {
            return (StateMachine<T>) (StateMachine) this.timeslotStateMachine;
        }
        if (ApiState.class.equals(cls)) {
            return (StateMachine<T>) (StateMachine) this.apiStateMachine;
        }
        if (PaymentState.class.equals(cls)) {
            return (StateMachine<T>) (StateMachine) this.paymentStateMachine;
        }
        return null;
    }

    /**
     * Same bundle layout as filterProductForFirebase, but the item name comes from the menu cursor
     * and not from the basket item. Quantity is read with no default, so the price is totalcost
     * divided by quantity as given, for example 10.0 over 4 gives 2.5.
     */
    final boolean addFirebaseProductBundle(BasketState basketState, ArrayList<Bundle> bundles, DataAccessor accessor) {
        String restaurantId = ViewGroupUtilsApi14.getVendorId(basketState);
        Cursor model = RetainProductEssentialsFilter.getFullProduct(accessor.getAsString("productId"), this.resolverProxy, restaurantId);
        int quantity = accessor.getAsInteger("quantity");
        double unitPrice = accessor.getAsDouble("totalcost") / ((double) quantity);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, ViewGroupUtilsApi14.getValue("chainproductid", model));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, ViewGroupUtilsApi14.getValue("name", model));
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, ViewGroupUtilsApi14.getValue("category_name", model));
        bundle.putInt(FirebaseAnalytics.Param.QUANTITY, quantity);
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, unitPrice);
        model.close();
        bundles.add(bundle);
        return false;
    }

    /**
     * clearBasket runs before the INIT reset, so it still sees the current order and basket type
     * when it decides whether to drop basket_id.
     */
    public void removeUserState() {
        clearBasket();
        this.basketStateMachine.moveToState(BasketStateMachine.INIT);
        AuthenticationAwareStorage storage = this.storage;
        if (storage != null) {
            // Deletes every entry under this storage's name through the content resolver, using
            // the clear=true and key query parameters on the storage URI.
            storage.resolver.delete(storage.uri.buildUpon().appendQueryParameter("clear", "true")
                    .appendQueryParameter("key", storage.storageName).build());
        }
        this.paymentStateMachine.moveToState(PaymentStateMachine.INIT);
        // The API state is assigned directly and not through moveToState, unlike the other
        // machines.
        this.apiStateMachine.currentState = ApiStateMachine.INIT;
    }

    /**
     * Logs up to three events for a submitted order: promotion_redeemed when a promo code is
     * applied, order_submitted with the product rows and vendor name, and a Firebase PURCHASE
     * event. The current state must hold both the order and the basket, because both are read
     * without null checks.
     */
    public void sendSubmissionAnalytics() {
        BasketState basketState = this.basketStateMachine.currentState;
        DataAccessor receipt = basketState.order;
        String appliedPromoCode = this.apiStateMachine.currentState.promoCode;
        if (appliedPromoCode != null) {
            JSONObject promoParameters = new JSONObject();
            try {
                promoParameters.put("promo_code", appliedPromoCode);
            } catch (Throwable e) {
            }
            AnalyticsLogger.instance.logEvent("promotion_redeemed", new JSONDataAccessor(promoParameters));
        }
        receipt.getReader("products");
        DataAccessor products = filterProductsForAnalytics(basketState);
        JSONObject submissionParameters = new JSONObject();
        try {
            // The product rows are stored as one serialized JSON string and not as a nested array.
            submissionParameters.put("order", products.toString());
        } catch (Throwable e) {
        }
        try {
            submissionParameters.put("location_name", receipt.getAsString("vendorname"));
        } catch (Throwable e) {
        }
        AnalyticsLogger.instance.logEvent("order_submitted", new JSONDataAccessor(submissionParameters));
        // Firebase items come from BasketOracle and not from the analytics rows built above.
        ArrayList<Bundle> firebaseProductBundles = BasketOracle.getCurrentProductsForFirebase();
        Bundle eventParams = new Bundle();
        eventParams.putString("delivery_mode", receipt.getAsString("deliverymode"));
        eventParams.putString("shack_location_id", receipt.getAsString("vendorid"));
        eventParams.putString("shack_location_name", receipt.getAsString("vendorname"));
        eventParams.putString(FirebaseAnalytics.Param.COUPON, appliedPromoCode);
        eventParams.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, firebaseProductBundles);
        eventParams.putString(FirebaseAnalytics.Param.CURRENCY, CurrencyType.USD.toString());
        eventParams.putDouble(FirebaseAnalytics.Param.VALUE, receipt.getAsDouble("total"));
        // The one-element array lets the lambda add into a value the enclosing method can read:
        // taxes of 0.5 and 1.25 give 1.75.
        final double[] tx = {0.0d};
        receipt.getReader("taxes").forEachItem(obj -> {
            tx[0] += obj.getAsDouble("tax");
            return false;
        });
        eventParams.putDouble(FirebaseAnalytics.Param.TAX, tx[0]);
        FirebaseAnalytics.getInstance(this.context).logEvent(FirebaseAnalytics.Event.PURCHASE, eventParams);
        // The order id is saved only when storage is present; the events above are sent either
        // way.
        if (this.storage != null) {
            this.storage.putString("order_id", receipt.getAsString("id"));
        }
    }

    /**
     * The basket type is DESCENDANT when an order already exists and SOURCE otherwise. The new
     * state clears pendingBasketId and takes pendingRestaurantId from the basket's vendorid. The
     * basket and restaurant ids are then saved, and the timeslot machine derives the wanted time
     * from the basket and the restaurant cursor.
     */
    public void setBasket(DataAccessor basket) {
        if (this.storage != null) {
            BasketState previous = this.basketStateMachine.currentState;
            BasketType organicType = previous.hasOrder() ? BasketType.DESCENDANT : BasketType.SOURCE;
            this.basketStateMachine.moveToState(new BasketState(basket, previous.order, organicType, null,
                    basket.getAsString("vendorid"), previous.pendingOrderId, previous.hasScheduledValidation));
            BasketState basketState = this.basketStateMachine.currentState;
            this.storage.putString("basket_id", ViewGroupUtilsApi14.getBasketId(basketState));
            this.storage.putString("restaurant_id", ViewGroupUtilsApi14.getVendorId(basketState));
            Cursor restaurant = getRestaurant(ViewGroupUtilsApi14.getVendorId(basketState));
            this.timeslotStateMachine.determineTimeWanted(basket, restaurant);
            if (restaurant != null) {
                restaurant.close();
            }
            // Compared by reference with the INIT instance: when the timeslot machine is back at
            // INIT, the saved reservation instant and timeslot index are dropped.
            if (this.timeslotStateMachine.currentState == TimeslotStateMachine.INIT) {
                this.storage.remove("reservation_instant");
                this.storage.remove("reservation_timeslot_index");
            }
            // The request flag is read before it is reset, so the timer still starts below.
            TimeslotState timeslotState = this.timeslotStateMachine.currentState;
            // Clearing the request flag keeps a later setBasket call from starting the timer
            // again.
            if (timeslotState.timerRequest) {
                this.timeslotStateMachine.moveToState(new TimeslotState(timeslotState.reservedTimeslot,
                        timeslotState.reservationInstant, timeslotState.originalIndex, false));
            }
            if (timeslotState.timerRequest) {
                // The timer start is posted to the main looper, so it runs after this call
                // returns. The new state's pendingBasketId is null, so the guard in
                // startReservationTimer passes.
                new Handler(Looper.getMainLooper()).post(() -> startReservationTimer());
            }
        }
    }

    /**
     * The order is always stored. The API state and the alarm change only when the order id
     * differs from notificationOrderId, so a repeated call for the same order does not schedule
     * again.
     */
    public void setOrder(DataAccessor order) {
        this.basketStateMachine.setOrder(order);
        String orderId = order.getAsString("id");
        ApiState apiState = this.apiStateMachine.currentState;
        if (!(orderId != null && orderId.equals(apiState.notificationOrderId))) {
            // The promo code is kept, and the new order id becomes the one already notified for.
            this.apiStateMachine.currentState = new ApiState(apiState.promoCode, orderId);
            String usableTime = order.getAsString("readytime");
            String restaurantId = ViewGroupUtilsApi14.getVendorId(this.basketStateMachine.currentState);
            ZoneId timeZone = null;
            Cursor restaurantCursor = ViewGroupUtilsApi14.getRestaurantWithId(this.resolverProxy, restaurantId);
            String timeZoneAsString = ViewGroupUtilsApi14.getValue("timezone", restaurantCursor);
            restaurantCursor.close();
            if (StringUtil.isUsable(timeZoneAsString)) {
                timeZone = ZoneId.of(timeZoneAsString);
            }
            if (timeZone == null) {
                timeZone = ZoneId.systemDefault();
            }
            // readytime is parsed with the basket formatter as a local time in the restaurant's
            // timezone, or in the system default zone when the timezone is unusable, and then
            // turned into epoch milliseconds.
            long readyTime = LocalDateTime.parse(usableTime, basketConfig.getBasketDateTimeFormatter()).atZone(timeZone).toInstant().toEpochMilli();
            AlarmManager alarmManager = this.alarmManagerRef.get();
            if (alarmManager != null && this.foodIsReadyIntent != null) {
                // RTC alarms use wall-clock time and do not wake the device.
                alarmManager.set(AlarmManager.RTC, readyTime, this.foodIsReadyIntent);
            }
        }
    }

    /**
     * Throws unless there is no pending basket id or the basket payload is loaded. It logs a
     * timer-started event with the slot shown as time plus short zone name, then cancels any
     * running timer before setting a new one.
     */
    public void startReservationTimer() {
        BasketState basketState = this.basketStateMachine.currentState;
        if (basketState.pendingBasketId == null || basketState.basket != null) {
            ZonedDateTime timeslot = getReservedTimeslot();
            if (timeslot != null) {
                String formattedTimeslot = new DateTimeFormatterBuilder().append(this.basketConfig.getJustTheTimeFormatter()).appendLiteral(' ').appendZoneText(TextStyle.SHORT).toFormatter().format(timeslot);
                new LogTimerStartedEvent(formattedTimeslot, this.resolverProxy).execute(new Void[0]);
            }
            ZonedDateTime reservationExpiry = this.timeslotStateMachine.getReservationExpiry();
            ReservationTimer.cancelOrderTimer();
            // An ASAP slot sets the timer to TimeUtil's ASAP timestamp for UTC without starting
            // it. Otherwise the timer starts only when a reservation expiry exists; with no expiry
            // it stays cancelled.
            if (TimeUtil.isAsap(timeslot)) {
                ReservationTimer.setTimeSlot(TimeUtil.getAsapTimeStamp(ZoneOffset.UTC));
            } else if (reservationExpiry != null) {
                ReservationTimer.setTimeSlot(reservationExpiry);
                ReservationTimer.startOrderTimer();
            }
        } else {
            throw new IllegalStateException("We can't start a timer until all of the basket information has been retrieved.");
        }
    }
}
