/*
 * Turns an order record into a flat JSON list of rows for a basket-style preview. The rows, in
 * output order, are order number (id 4), time and place (id 6), status (id 5), divider (id 7),
 * product rows and a subtotal row. buildOutputArray asks the basket factory for a pending basket
 * for the order. When that succeeds, the new basket ID replaces basket_id in both the order and
 * the first row, and the new basket's products are listed instead of the order's. transformObject
 * themes the context, then copies the rows into a new array wrapped in a JSONDataAccessor.
 */
package com.mellatra.android.basket;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.ContextThemeWrapper;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.ResolverProxy;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONBuilder;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.RequestResult;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.olo.basket.SSBasketFactory;
import com.mellatra.android.R;
import com.mellatra.android.timeslot.TimeUtil;
import com.mellatra.android.util.JsonArrayIterator;
import com.mellatra.android.util.SpannableUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderToBasketPreviewTransformation extends OrderTransformer {

    @Override
    public JSONArray buildOutputArray(DataAccessor object, BasketManager basketManager, Context context, String restaurantId, Uri input ) {
        // The proxy is used for the restaurant lookup and again by augmentJSONArrayWithProducts.
        ResolverProxy resolverProxy = ViewGroupUtilsApi14.create( context );
        DataAccessor products = object.getReader( "products" );
        JSONBuilder json = new JSONBuilder();
        json.startArray("a");
        {
            String orderNumber = object.getAsString( "oloid" );
            json.startObjectInArray();
            // Rows appear in the order they are written, not by id, so the output order is 4, 6,
            // 5, 7.
            json.put("id", 4);
            json.put("type", "metadata");
            json.put("text","Order #: "+SpannableUtil.withAccentColor(orderNumber, context));
            json.put("timeplaced", object.getAsString("timeplaced") );
            json.put("restaurant_id", restaurantId );
            // This is the order's basket_id at this point. It is overwritten below if a pending
            // basket is created.
            json.put("basket_id", object.getAsString("basket_id"));
            json.endObjectInArray();
        }
        // Only the location name and time zone are read from this cursor, and it is closed right
        // after.
        Cursor restaurantCursor = ViewGroupUtilsApi14.getRestaurantWithId( resolverProxy, restaurantId );
        {
            String restaurantName = ViewGroupUtilsApi14.getValue("location_name", restaurantCursor);
            String tz = ViewGroupUtilsApi14.getValue( "timezone", restaurantCursor );
            String orderTime = object.getAsString("timeplaced");
            // timeplaced is shown as a time of day in the restaurant's time zone, using the
            // time-only formatter from the basket config.
            String formattedTime = TimeUtil.formatTimeFromBasket(basketManager.getConfig(), tz, orderTime, basketManager.getConfig().getJustTheTimeFormatter() );
            json.startObjectInArray();
            json.put("id", 6);
            json.put("type", "metadata");
            json.put("text","Ordered at "+SpannableUtil.withAccentColor(formattedTime, context)+" from "+ SpannableUtil.withAccentColor(restaurantName, context));
            json.endObjectInArray();
        }
        restaurantCursor.close();



        String host = context.getString(R.string.host_olo);
        String orderId = object.getAsString( "id" );
        // The cast requires the basket factory to be an SSBasketFactory; any other type throws
        // ClassCastException.
        RequestResult reifyResult = ((SSBasketFactory)basketManager.basketFactory).createPendingBasketIfNecessary( host, orderId );
        DataAccessor newBasket = (DataAccessor) reifyResult.result;
        if ( reifyResult.isSuccess() && newBasket != null ) {
            // Item 0 is the order-number row written above, the only row that carries basket_id.
            DataAccessor f = json.accessor().getReader( "a" ).getItemAt( 0 );
            String newBasketId = newBasket.getAsString( "id" );
            object.put( "basket_id", newBasketId );
            f.put( "basket_id", newBasketId );
            // On failure, or when no basket comes back, the products read from the order itself
            // are kept.
            products = newBasket.getReader( "products" );
        }

        {
            String orderStatus = object.getAsString( "status" );
            json.startObjectInArray();
            json.put("id", 5);
            json.put("type", "metadata");
            json.put("text", "Current Status: "+ SpannableUtil.withAccentColor(orderStatus,context));
            json.endObjectInArray();
        }
        {
            json.startObjectInArray();
            json.put("id", 7);
            json.put("type", "divider");
            json.endObjectInArray();
        }

        augmentJSONArrayWithProducts( resolverProxy, restaurantId, products, json );

        {
            String subtotalCost = object.getAsString( "subtotal" );
            json.startObjectInArray();
            json.put("type", "info_2");
            json.put("name", "Subtotal");
            json.put("totalcost", subtotalCost);
            json.endObjectInArray();
        }
        // Returns only the array under "a", not the builder's root object.
        return json.root.optJSONArray("a");
    }

    @Override
    public DataAccessor transformObject(Context context, Uri relativeInput, DataAccessor object) {
        // The rows are built with this themed context rather than the raw one passed in.
        final ContextThemeWrapper androidized = new ContextThemeWrapper(context, R.style.AppTheme);
        BasketManager basketManager = BasketManager.getInstance();

        String restaurantId = object.getAsString("vendorid");

        JSONArray content = new JSONArray();
        JSONArray set = buildOutputArray( object, basketManager, androidized, restaurantId, relativeInput );
        // Each element is copied into a fresh array, treating every element as a JSONObject.
        for (JSONObject element : new JsonArrayIterator<JSONObject>(set)) {
            content.put(element);
        }
        return new JSONDataAccessor( content );
    }
}
