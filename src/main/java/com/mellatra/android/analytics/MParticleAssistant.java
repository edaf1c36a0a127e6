/*
 * Caches the product at hand and the last loaded restaurant, and turns them into mParticle
 * attribute maps and impressions. onCreate must run first, because the resolver it sets is used to
 * load restaurant rows, account data and product details. ensureRestaurantData refills the
 * restaurant cache from a worker thread and resets the per-session impression set.
 * attachProductInfo and obtainImpression build AnalyticsProduct objects and fill a shared
 * attribute map with name, category, calories and price. They also fill in modifier deltas.
 */
package com.mellatra.android.analytics;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.ResolverProxy;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.basket.BasketBridge;
import com.mparticle.commerce.Impression;
import com.mparticle.commerce.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Keeps the product currently at hand and the most recently-seen restaurant information so that
 * the data travels as needed between screens when analytics events are reported.
 */
public final class MParticleAssistant {
    /**
     * Both caches start as empty accessors and are swapped whole rather than edited, so a reader
     * never sees a half-cleared product or restaurant.
     */
    public final AtomicReference<DataAccessor> productInformation = new AtomicReference<>(new JSONDataAccessor());
    public final AtomicReference<DataAccessor> restaurantInformation = new AtomicReference<>(new JSONDataAccessor());
    /**
     * Chain ids already reported in an impression; emptied each time a different restaurant is
     * loaded, so a product is reported once per restaurant visit.
     */
    public Set<String> impressionsForSession = new HashSet<>();
    public ResolverProxy resolver;



    /**
     * Establish the resolver proxy used to query product, restaurant and account data.
     */
    public void onCreate(Context context, Bundle saved) {
        // Every later query goes through this resolver, so calls made before onCreate have none to
        // use.
        resolver = ViewGroupUtilsApi14.create(context);
    }

    public synchronized void ensureRestaurantData(String restaurantOloId) {
        // Reload is skipped only when both the stored restaurant_id and location_olo_id equal the
        // requested id.
        if (hasCurrentData(restaurantOloId) == false) {
            // On the main thread the call does nothing and the previous restaurant data stays in
            // place.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Cursor cursor = ViewGroupUtilsApi14.getRestaurantWithId(resolver, restaurantOloId);
                // An empty result leaves the old restaurant data and impression set untouched.
                if (cursor.getCount() != 0) {
                    // A fresh accessor is installed before filling, so no field from the previous
                    // restaurant survives.
                    restaurantInformation.set(new JSONDataAccessor());
                    impressionsForSession.clear();
                    DataAccessor accessor = restaurant();
                    // restaurant_id is the requested id, but location_olo_id comes from the row;
                    // if they differ, hasCurrentData fails and the next call reloads again.
                    accessor.put("restaurant_id", restaurantOloId);
                    copyOver(accessor, "location_name", cursor);
                    copyOver(accessor, "location_olo_id", cursor);
                    copyOver(accessor, "street_address", cursor);
                    copyOver(accessor, "city", cursor);
                    copyOver(accessor, "state", cursor);
                    copyOver(accessor, "zip", cursor);
                    copyOver(accessor, "asap_ordering", cursor);
                    copyOver(accessor, "is_curbside_available", cursor);
                    copyOver(accessor, "distance", cursor);
                    copyOver(accessor, "timezone", cursor);
                }
                cursor.close();
            }
        }
    }

    /**
     * Each usable id among product_id_1 and product_id_2 is resolved into one attribute map, so
     * the second product overwrites the first's entries. Null is returned when neither id is
     * usable or both chain ids were already reported.
     */
    public synchronized Impression obtainImpression(DataAccessor presenter) {
        String productAId = presenter.getAsString("product_id_1");
        String productBId = presenter.getAsString("product_id_2");
        Map<String,String> attributes = new HashMap<>();
        List<Product> products = new ArrayList<>();
        if (StringUtil.isUsable(productAId)) {
            final AnalyticsProduct productA = new AnalyticsProduct(productAId);
            registerImpression(attributes, products, productA);
        }
        if (StringUtil.isUsable(productBId)) {
            final AnalyticsProduct productB = new AnalyticsProduct(productBId);
            registerImpression(attributes, products, productB);
        }
        Impression built = null;
        if (products.isEmpty() == false) {
            // The category comes from whichever product was processed last, even if that product
            // was skipped as already seen.
            String categoryName = attributes.get("Food Category");
            built = new Impression("Menu - " + categoryName, null);
            products.forEach(built::addProduct);
        }
        return built;
    }

    /**
     * Obtain an {@link AnalyticsProduct} that is designed to represent the product currently at
     * hand.  The product that is built here blends menu and basket data.
     *
     * @return an {@link AnalyticsProduct}, or null if there is not currently a product at hand.
     */
    public AnalyticsProduct attachProductInfo(Map<String, String> attributes) {
        // Built from the cached product accessor; null means no product id is cached.
        AnalyticsProduct analyticsProduct = obtainAnalyticsProduct();
        if (analyticsProduct != null) {
            attachProductInfo(analyticsProduct, attributes);
        }
        return analyticsProduct;
    }

    public DataAccessor obtainLatestAccountProperties() {
        ResolverProxy resolver = this.resolver;
        // Read once into a local so one field value is used for this query.
        return resolver.queryDataAccessor("account#list");
    }

    /**
     * Release all information pertaining to the product at hand.
     */
    public final void clearProduct() {
        productInformation.set(new JSONDataAccessor());
    }

    public final DataAccessor product() {
        return productInformation.get();
    }

    public final DataAccessor restaurant() {
        return restaurantInformation.get();
    }

    /**
     * Calories and total are computed before and after selections are applied, and the differences
     * become the modifier figures. Example: 500 cal at 6.00 before and 650 cal at 7.25 after give
     * Modifier Calories "150", Modifier Pricing "1.25" and Price "7.25".
     */
    private void attachProductInfo(AnalyticsProduct analyticsProduct, Map<String, String> attributes) {
        boolean lineItem = analyticsProduct.isLineItem();
        // The resolver must be attached before the first calculation.
        analyticsProduct.setResolverSynchronously(resolver);
        double calories = analyticsProduct.calculateCalories();
        double price = analyticsProduct.calculateTotal();
        assignSelections(analyticsProduct);
        double subtotalCalories = analyticsProduct.calculateCalories();
        double total = analyticsProduct.calculateTotal();
        attributes.put("Product Domain", lineItem ? "Basket" : "Menu");
        attributes.put("Product Name", analyticsProduct.getMetadata("name"));
        attributes.put("Chain ID", analyticsProduct.getMetadata("chainproductid"));
        attributes.put("Allergens", analyticsProduct.getMetadata("allergens"));
        attributes.put("Food Category", analyticsProduct.getMetadata("category_name"));
        attributes.put("Item Calories", asIntegerString(calories));
        if (analyticsProduct.hasSelections() == true) {
            attributes.put("Modifier Names", analyticsProduct.getSelectedOptionNames());
            attributes.put("Modifier Calories", asIntegerString(subtotalCalories - calories));
            // NOTE this assumption will mess things up if an option effects more than the total.
            attributes.put("Modifier Pricing", asCurrencyString(total - price));
            String size = analyticsProduct.getSelectedSize();
            if (StringUtil.isUsable(size)) {
                attributes.put("Order Size", size);
            }
        }
        attributes.put("Price", asCurrencyString(total));
        // Called after the last read of the product.
        analyticsProduct.releaseRemoteRefs();
    }

    private void copyOver(DataAccessor accessor, String field, Cursor cursor) {
        Object value = ViewGroupUtilsApi14.getValue(field, cursor);
        accessor.put(field, value);
    }

    public static String asIntegerString(double value) {
        // Math.round rounds halves up, so 149.5 becomes "150"; Locale.ROOT keeps ASCII digits on
        // any device.
        return String.format(Locale.ROOT,"%d", Math.round(value));
    }

    public static String asCurrencyString(double value) {
        // Always uses a period decimal separator, for example 7.249 becomes "7.25".
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /**
     * Selections are always read from the cached product, including when the AnalyticsProduct came
     * from an impression presenter.
     */
    private void assignSelections(final AnalyticsProduct analyticsProduct) {
        DataAccessor product = product();
        String serialized = product.getFirstMatchAsString("product_options", "option_id");
        DataAccessor choices = new JSONDataAccessor(product.get("choices"));
        // A usable serialized option id string takes precedence; the choices list is used only
        // when it is missing.
        if (StringUtil.isUsable(serialized) == true) {
            String[] optionIds = BasketBridge.parseOutOptionIds(serialized);
            analyticsProduct.selectOptions(optionIds);
        }
        else if (choices.size() > 0) {
            // Each choice entry is converted to an integer option id and selected in list order.
            choices.map(JSONBridge::asInteger).forEach(analyticsProduct::selectOption);
        }
    }

    /**
     * Obtain an {@link AnalyticsProduct} representing how the product has been configured.
     *
     * @return a stand-in product referencing the one at hand, or null if there is not currently a
     * product instance.
     */
    private AnalyticsProduct obtainAnalyticsProduct() {
        DataAccessor product = product();
        // product_id is preferred; id_within_restaurant is the fallback when it is not usable.
        final String productOloId = product.getAsString("product_id");
        final String productId = product.getAsString("id_within_restaurant");
        AnalyticsProduct analyticsProduct = null;
        if (StringUtil.isUsable(productOloId) == true) {
            analyticsProduct = new AnalyticsProduct(productOloId);
        }
        else if (StringUtil.isUsable(productId) == true) {
            analyticsProduct = new AnalyticsProduct(productId);
        }
        if (analyticsProduct != null) {
            // An id_within_basket value ties the product to a basket line item.
            String lineItemId = product.getAsString("id_within_basket");
            if (StringUtil.isUsable(lineItemId)) {
                analyticsProduct.setLineItemId(lineItemId);
            }
        }
        return analyticsProduct;
    }

    private void registerImpression(Map<String, String> attributes, List<Product> products, AnalyticsProduct analyticsProduct) {
        attachProductInfo(analyticsProduct, attributes);
        // Read from the map that attachProductInfo has just filled for this product.
        String chainId = attributes.get("Chain ID");
        // Set.add returns false for a chain id already reported, so that product is not added
        // again.
        if (impressionsForSession.add(chainId)) {
            String productName = attributes.get("Product Name");
            // The price is parsed back from the two-decimal string, so it is already rounded to
            // cents.
            double price = ViewGroupUtilsApi14.asDouble(attributes.get("Price"));
            Product mparticleProduct = new Product.Builder(productName, chainId, price).build();
            products.add(mparticleProduct);
        }
    }

    private boolean hasCurrentData(String restaurantOloId) {
        DataAccessor restaurantAccessor = restaurant();
        String currentRestaurantId = restaurantAccessor.getAsString("restaurant_id");
        String currentLocationOloId = restaurantAccessor.getAsString("location_olo_id");
        // Both stored ids must equal the request; matching only one of them still causes a reload.
        return Objects.equals(restaurantOloId, currentRestaurantId) && Objects.equals(restaurantOloId, currentLocationOloId);
    }
}
