/*
 * Builds an argument bundle for one basket item and uses it to open the product detail screen in
 * edit mode through an anonymous ShowDetailAction. onDataReady passes the bound cursors to
 * pullIdentifiersFrom, which sets the basket ID, restaurant-side product ID, quantity and, once,
 * the grouped products. doAction reads those fields as they stand at call time, or their defaults.
 * It adds the basket's name and chosen option IDs, falls back to the basket vendor for the
 * restaurant, builds a menu content URI, and then drives the nested action through onCreate,
 * onInitialize, onDataAvailable and doAction in that order.
 */
package com.mellatra.android.basket;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.Event;
import com.priviza.android.action.ShowDetailAction;
import com.priviza.android.action.SimpleActionWithAnalytics;
import com.priviza.android.bind.BundleCursor;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.DataAccessorCursor;
import com.priviza.android.net.ItemFilter;
import com.priviza.android.util.ContextUtil;
import com.priviza.android.util.PublishFieldUtil;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.CursorUtilEx;
import com.priviza.extension.olo.basket.AddIdsToListFilter;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.olo.client.ProductDetailFragment;
import com.mellatra.android.util.Collections3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 *     Opens {@link ProductDetailFragment} in edit mode for the product of a basket item. The
 *     basket item's ID, quantity and chosen option IDs are passed along to that detail view.
 * </p>
 *
 */
public class EditProductDetailsAction extends SimpleActionWithAnalytics {
    public String productIdWithinBasket, productIdWithinRestaurant;
    /**
     * Starts at 1, and pullIdentifiersFrom also falls back to 1 when no quantity column is found.
     */
    public int productQuantity = 1;
    /**
     * Replaced on every doAction call; the anonymous ShowDetailAction reads this outer field each
     * time it publishes its fields.
     */
    public Bundle cachedBundle;
    /**
     * Set at most once: pullIdentifiersFrom fills it only while it is still null.
     */
    public DataAccessor products;

    @Override
    public void doAction( Event forEvent ) {
        // Null when the basket has no entry for this ID; then the name and option_id keys are
        // simply not written.
        DataAccessor product = BasketManager.getInstance().getBasketConceptionOf( productIdWithinBasket );
        AppCompatActivity activity = ( AppCompatActivity ) ContextUtil.getActivity( forEvent.getContext() );
        // The keys written below replace any same-named keys already in the activity's published
        // bundle.
        cachedBundle = PublishFieldUtil.getBundle( activity );
        cachedBundle.putString( "product_id_within_basket", productIdWithinBasket );
        cachedBundle.putInt( "quantity", productQuantity );
        cachedBundle.putString( "product_id", productIdWithinRestaurant );

        if ( product != null ) {
            cachedBundle.putString( "name", product.getAsString( "name" ) );
            List<String> optionIds = new ArrayList<>();
            // Collects each choice's optionid, so choices with IDs 12 and 34 give option_id
            // "12,34", and no choices give an empty string.
            product.forEach( "choices", new AddIdsToListFilter( optionIds, "optionid" ) );
            cachedBundle.putString( "option_id", TextUtils.join( ",", optionIds ) );
        }
        // A usable restaurant ID already published by the activity wins; only otherwise is the
        // basket's vendor ID used and stored back.
        String rid = cachedBundle.getString( "restaurant_id" );
        if ( !StringUtil.isUsable(rid) ) {
            rid = BasketManager.getInstance().getVendorId();
            cachedBundle.putString( "restaurant_id", rid );
        }
        String uri = "content://"+activity.getPackageName()+".menu/section?section_key=category_olo_id&section_value=%s&section_table=product&product_id=%s&restaurant_id=%s&product_id_within_basket=%s#edit_item";
        // Four placeholders: the restaurant-side product ID fills both section_value and
        // product_id, then the restaurant ID and the basket item ID follow.
        uri = String.format(uri, productIdWithinRestaurant, productIdWithinRestaurant, rid, productIdWithinBasket);
        cachedBundle.putString("com.priviza.spec_name", "menu");
        cachedBundle.putString("com.priviza.id", productIdWithinRestaurant);
        cachedBundle.putString("fragment", ProductDetailFragment.class.getName());
        cachedBundle.putString("id_key", "product_id");
        cachedBundle.putString("com.priviza.uri", uri);
        cachedBundle.putString("com.priviza.page_name", "detail");
        cachedBundle.putBoolean("is_edit", true);
        ShowDetailAction action = new ShowDetailAction() {
                                        @Override
                                        public Bundle getPublishedFields() {
                                            Bundle fields = new Bundle();
                                            // Inherited fields go in first and cachedBundle
                                            // second, so on a key clash the edit values win.
                                            Bundle inherited = super.getPublishedFields();
                                            if ( inherited != null) {
                                                fields.putAll(inherited);
                                            }
                                            fields.putAll( cachedBundle );
                                            return fields;
                                        }
        };
        // The lifecycle calls run in this order: create from a deep-cloned bundle, initialize with
        // the same URI and an empty list, hand over a cursor built from cachedBundle, then perform
        // the action.
        action.onCreate(Collections3.deepClone(cachedBundle));
        action.onInitialize( activity, uri, Collections.emptyList() );
        action.onDataAvailable( BundleCursor.create(cachedBundle) );
        action.doAction(forEvent);

    }

    @Override
    public void onDataReady(Cursor... data) {
        super.onDataReady(data);
        // Runs after the parent has handled the data, so the identifiers come from the same
        // cursors.
        pullIdentifiersFrom( data );
    }

    public void pullIdentifiersFrom(Cursor... data) {
        if (data != null) {
            // Each ID is replaced only by a usable value, so an earlier value survives a missing
            // column. The quantity, however, is reset on every call, to 1 when absent.
            String body = ViewGroupUtilsApi14.getValue("id_within_basket", data);
            if (StringUtil.isUsable(body)) {
                productIdWithinBasket = body;
            }
            body = ViewGroupUtilsApi14.getValue("id_within_restaurant", data);
            if (StringUtil.isUsable(body)) {
                productIdWithinRestaurant = body;
            }
            productQuantity = CursorUtilEx.getIntValue( "quantity", 1, data );
            // Stops at the first cursor that yields a DataAccessorCursor. Null cursors are
            // skipped.
            for ( Cursor cursor: data ) {
                if ( cursor != null ) {
                    if (products == null) {
                        DataAccessorCursor accessorCursor = pullDataReaderCursorFrom(cursor);
                        if (accessorCursor != null) {
                            products = accessorCursor.accessor.groupAll("type", new ListItemFilter());
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks a chain of CursorWrappers. For example, a wrapper inside a wrapper around a
     * DataAccessorCursor returns the innermost cursor after two unwraps. If the chain ends in any
     * other cursor, the result is null.
     */
    public static DataAccessorCursor pullDataReaderCursorFrom( Cursor candidate ) {
        DataAccessorCursor reader = null;
        if ( candidate instanceof DataAccessorCursor ) {
            reader = ( DataAccessorCursor ) candidate;
        }
        while ( reader == null && candidate instanceof CursorWrapper ) {
            candidate = ( ( CursorWrapper ) candidate ).getWrappedCursor();
            if ( candidate instanceof DataAccessorCursor ) {
                reader = ( DataAccessorCursor ) candidate;
                break;
            }
        }
        return reader;
    }

    /**
     * Used when grouping products by type. An item with no type gives an empty string from
     * optString and is rejected.
     */
    public static class ListItemFilter implements ItemFilter<JSONObject> {
        @Override
        public boolean accept(JSONObject item) {
            return "list_item".equals( item.optString("type") );
        }
    }
}
