/*
 * Builds the confirmation-screen rows for a placed order. transformObject writes a welcome row (id
 * 1), a "Thank You" row with location details (id 2), a status row (id 4) and a row (id 3) whose
 * "products" value nests the array from buildOutputArray. That nested array holds an optional
 * payment summary, the products, a total row and, when allowed, an order_actions row. Its products
 * come from a pending basket when the factory creates one. Restaurant details are looked up by the
 * order's vendorid through a ResolverProxy.
 */
package com.mellatra.android.basket;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.ResolverProxy;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONBuilder;
import com.priviza.android.net.RequestResult;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.olo.basket.SSBasketFactory;
import com.priviza.extension.olo.payment.PaymentManager;
import com.priviza.extension.olo.payment.ProtoPaymentObject;
import com.priviza.extension.olo.states.BasketConfig;
import com.priviza.extension.olo.summary.FullSummaryManager;
import com.mellatra.android.R;
import com.mellatra.android.timeslot.TimeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderToConfirmationTransformation extends OrderTransformer {
    /**
     * The column name doubles as the output key, so "city" reads the city column and writes it
     * under "city".
     */
    public void copyFromRestaurant( JSONBuilder json, String field, Cursor... restaurant ) {
        json.put(field, ViewGroupUtilsApi14.getValue( field, restaurant ) );
    }

    public String getDatelessReadyTime(BasketConfig basketConfig, DataAccessor object, String timeZoneId) {
        // readytime is formatted in the given time zone with the time-only formatter, so the date
        // is dropped.
        return TimeUtil.formatTimeFromBasket(basketConfig, timeZoneId, object.getAsString("readytime"), basketConfig.getJustTheTimeFormatter());
    }

    public String getWelcomeMessage( Context context, String datelessReadyTime ) {
        // The ready time is substituted into the confirmation_section_1_title format string.
        return context.getString(R.string.confirmation_section_1_title, datelessReadyTime );
    }

    @Override
    public JSONArray buildOutputArray(DataAccessor object, BasketManager basketManager, Context context, String restaurantId, final Uri input ) {
        ResolverProxy resolverProxy = ViewGroupUtilsApi14.create( context );
        DataAccessor products = object.getReader( "products" );
        PaymentManager paymentManager = PaymentManager.getInstance();
        JSONBuilder json = new JSONBuilder();
        json.startArray( "a" );
        JSONObject paymentObject = null;
        // A payment row needs both stored payment info and a non-null result from transformToJSON.
        boolean hasPayment = paymentManager.hasPaymentInfo();
        if ( hasPayment ) {
            ProtoPaymentObject paymentObjectSource = paymentManager.buildProtoPaymentObject( paymentManager.paymentStateMachine.currentState, resolverProxy );
            paymentObject = PaymentManager.transformToJSON( new FullSummaryManager( basketManager.getCurrentBasketState() ), paymentObjectSource );
        }
        if ( paymentObject != null ) {
            try {
                // If putOpt throws, the row is not added. paymentObject stays non-null, though,
                // and still counts toward the order_actions check below.
                paymentObject.putOpt( "cardInfo", "present" );
                json.putArrayElement( paymentObject );
            } catch (JSONException noop) {}
        }

        String host = context.getString(R.string.host_olo);
        String orderId = object.getAsString( "id" );
        // As in the preview, success swaps in the new basket's products and writes its ID into the
        // order's basket_id. transformObject later reads that basket_id.
        RequestResult reifyResult = ((SSBasketFactory)basketManager.basketFactory).createPendingBasketIfNecessary( host, orderId );
        DataAccessor newBasket = (DataAccessor) reifyResult.result;
        if ( reifyResult.isSuccess() && newBasket != null ) {
            String newBasketId = newBasket.getAsString( "id" );
            object.put( "basket_id", newBasketId );
            products = newBasket.getReader( "products" );
        }

        augmentJSONArrayWithProducts( resolverProxy, restaurantId, products, json);
        {
            String totalCost = object.getAsString( "total" );
            json.startObjectInArray();
            json.put("type", "info_2");
            json.put("name", "Total");
            json.put("totalcost", totalCost);
            json.endObjectInArray();
        }
        // May be null; a null value means no order_actions row, whatever the payment state.
        Boolean canEdit = object.getAsBoolean( "iseditable" );
        resolverProxy = ViewGroupUtilsApi14.create( context );
        String imHere = null;
        // Reads the stored "basket_im_here" value from the authentication store; only the first
        // row is used.
        Cursor c = resolverProxy.query( resolverProxy.makeUri( "authentication/store" ).buildUpon().appendQueryParameter( "key", "basket_"+"im_here" ).build() );
        if ( c.moveToFirst() ) {
            imHere = c.getString( c.getColumnIndex( "value" ) );
        }
        c.close();
        // A missing value counts as 0, meaning no arrival. A non-numeric stored value makes
        // Long.parseLong throw NumberFormatException.
        long arrival = imHere != null ? Long.parseLong( imHere ) : 0L;
        // Once arrival has been announced the order can no longer be edited
        if ( arrival > 0L ) {
            canEdit = false;
        }
        // Examples: canEdit null gives no row; false with no payment gives no row; true gives a
        // row; false with a payment, such as after an arrival, gives a row with iseditable false.
        if ( canEdit != null && ( canEdit || paymentObject != null ) ) {
            json.startObjectInArray();
            json.put("id", 5);
            json.put("title", "order_actions");
            json.put("iseditable", canEdit );
            json.put("order_id", orderId);
            json.endObjectInArray();
        }
        return json.root.optJSONArray( "a" );
    }

    @Override
    public DataAccessor transformObject(Context context, Uri relativeInput, DataAccessor object) {
        BasketManager basketManager = BasketManager.getInstance();
        BasketConfig basketConfig = basketManager.getConfig();
        ResolverProxy resolverProxy = ViewGroupUtilsApi14.create( context );
        String restaurantId = object.getAsString("vendorid");
        Cursor restaurantCursor = ViewGroupUtilsApi14.getRestaurantWithId( resolverProxy, restaurantId );
        JSONBuilder json = new JSONBuilder();
        json.startArray("a");

        String firstName = null;
        // The first name is added to the welcome row only when it is usable.
        Cursor profile = resolverProxy.query( resolverProxy.makeUri( "authentication/profile/olo" ) );
        if ( profile.moveToFirst() ) {
            firstName = ViewGroupUtilsApi14.getValue("firstname", profile);
        }
        profile.close();


        {
            String restaurantTZ = ViewGroupUtilsApi14.getValue("timezone", restaurantCursor);
            String datelessReadyTime = getDatelessReadyTime( basketConfig, object, restaurantTZ );
            String welcomeMessage = getWelcomeMessage( context, datelessReadyTime );

            json.startObjectInArray();
            json.put("id", 1);
            json.put("title", welcomeMessage);
            json.put("welcome_message", welcomeMessage );
            // Each flag is true only on an exact match, so a mode such as "delivery" leaves both
            // false.
            json.put( "deliverymode_pickup", object.getAsString( "deliverymode" ).equals( "pickup" ) );
            json.put( "deliverymode_curbside", object.getAsString( "deliverymode" ).equals( "curbside" ) );
            // The time zone above is read even when the cursor is empty; these restaurant fields
            // are added only when it has rows.
            if ( restaurantCursor.getCount() > 0 ) {
                copyFromRestaurant( json, "curbside_custom_message", restaurantCursor );
                copyFromRestaurant( json, "curbside_phone_number", restaurantCursor );
                copyFromRestaurant( json, "order_confirmation_message", restaurantCursor );
            }

            if (StringUtil.isUsable(firstName)) {
                json.put("first_name", firstName);
            }
            json.endObjectInArray();

            json.startObjectInArray();
            json.put("id", 2);
            json.put("title", "Thank You");
            json.put("readytime", datelessReadyTime);
            if ( restaurantCursor.getCount() > 0 ) {
                // Latitude is taken from location_coordsX and longitude from location_coordsY.
                json.put("latitude", ViewGroupUtilsApi14.getValue("location_coordsX", restaurantCursor));
                json.put("longitude", ViewGroupUtilsApi14.getValue("location_coordsY", restaurantCursor));
                copyFromRestaurant( json, "location_name", restaurantCursor );
                copyFromRestaurant( json, "street_address", restaurantCursor );
                copyFromRestaurant( json, "city", restaurantCursor );
                copyFromRestaurant( json, "state", restaurantCursor );
                copyFromRestaurant( json, "zip", restaurantCursor );
                copyFromRestaurant( json, "location_name", restaurantCursor );
            }
            json.endObjectInArray();
        }
        // Called before the status row so that the basket_id read below already holds any pending
        // basket's ID.
        JSONArray subarrayContent = buildOutputArray( object, basketManager, context, restaurantId, relativeInput );
        {
            String orderStatus = object.getAsString( "status" );
            json.startObjectInArray();
            json.put("id", 4);
            // The status is plain text here, with no accent coloring.
            json.put("title", "Current Status: "+orderStatus);
            json.put("timeplaced", object.getAsString( "timeplaced" ));
            json.put("restaurant_id", restaurantId );
            json.put("basket_id", object.getAsString("basket_id"));
            json.endObjectInArray();
        }

        {
            json.startObjectInArray();
            json.put("id", 3);
            json.put("order_number", object.getAsString( "oloid" ) );
            // The whole buildOutputArray result is nested as one value of this row.
            json.put("products", subarrayContent);
            json.endObjectInArray();
        }

        // Closed only at the end because both row blocks above read from it.
        restaurantCursor.close();
        // Returns a reader over the "a" array rather than the whole builder.
        return json.accessor().getReader( "a" );
    }
}
