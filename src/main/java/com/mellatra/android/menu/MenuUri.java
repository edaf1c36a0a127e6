/*
 * Parses a menu API URL into restaurant and product ids and classifies it by its last path
 * segment. It also rebuilds sibling endpoints such as menus and cross_sell for the same
 * restaurant, adding query filters. A placeholder restaurant segment is replaced by the basket's
 * vendor id at construction.
 */
package com.mellatra.android.menu;

import android.net.Uri;

import com.priviza.android.script.VariableUtil;
import com.priviza.extension.olo.basket.BasketManager;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.TextStyle;

public class MenuUri {

    private boolean isAFilteringConfiguration() {
        return true;
    }

    public final Uri uri;
    public Map<String, String> parameters;
    public Map<String, String> headers;
    public final String restaurantId;
    public final String productId;

    public MenuUri(String url,
            Map<String, String> parameters,
            Map<String, String> headers) {
        // uri must be assigned first, because the is...Request calls below read its last segment.
        uri = Uri.parse(url);

        List<String> segments = uri.getPathSegments();

        String restaurantId;

        // Menu and cross-sell URLs end in restaurant/kind; the others end in
        // restaurant/x/product/kind. For /a/42/b/7/modifiers, productId is 7 and restaurantId is
        // 42. Paths with too few segments throw IndexOutOfBoundsException.
        if (isMenuRequest() || isCrossSellRequest()) {
            restaurantId = segments.get(segments.size() - 2);
            productId = "";
        } else {
            productId = segments.get(segments.size() - 2);
            restaurantId = segments.get(segments.size() - 4);
        }

        if (VariableUtil.isVariable(restaurantId)) {
            BasketManager manager = BasketManager.getInstance();
            restaurantId = manager.getVendorId();
            // With no vendor id the literal string "null" is used, so hasMenuFor never receives a
            // null id.
            if (restaurantId == null)
                restaurantId = "null";
        }

        this.restaurantId = restaurantId;

        this.parameters = parameters;
        this.headers = headers;
    }

    /**
     * Boolean.getBoolean is true only for a system property set to "true". Unless
     * SHOW_ALL_PRODUCTS is set, this adds the platform and the lower-case short weekday, e.g.
     * ?platform=android&day=mon. The etl flag then joins with & or, if no query was added, with ?.
     * The input must carry no query.
     */
    public final String appendFilteringParameters(String url) {
        boolean showAll = !isAFilteringConfiguration() ||
                Boolean.getBoolean("com.mellatra.android.SHOW_ALL_PRODUCTS");

        if (!showAll) {
            url += "?platform=android";
            url += "&day=" + LocalDate.now().getDayOfWeek().getDisplayName(
                    TextStyle.SHORT_STANDALONE,
                    Locale.US).toLowerCase(Locale.ROOT);
        }

        if (Boolean.getBoolean("com.mellatra.android.ENABLE_ETL_MENU_CALL")) {
            url += (showAll ? "?" : "&") + "etl=true";
        }
        return url;
    }

    public boolean getBooleanQueryParameter(String name) {
        return uri.getBooleanQueryParameter(name, false);
    }

    public String getCrossSellUrl() {
        return appendFilteringParameters(getSubsidiaryEndpoint("cross_sell"));
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMenuPath() {
        return appendFilteringParameters(getSubsidiaryEndpoint("menus"));
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public String getPath() {
        return uri.buildUpon().clearQuery().build().toString();
    }

    public String getProductId() {
        return productId;
    }

    public String getQueryParameter(String name) {
        return uri.getQueryParameter(name);
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public String getSubsidiaryEndpoint(String path) {
        // Split on the restaurant segment as written in the URL, which may be a placeholder.
        String[] encoded = uri.getEncodedPath().split("/");
        // Uses the same segment index as the constructor, in encoded form, so the split matches
        // the text in the path. For .../r/42/b/7/modifiers, asking for "menus" gives
        // .../r/42/menus.
        String segment = encoded[encoded.length - (isMenuRequest() || isCrossSellRequest() ? 2 : 4)];
        return getPath().split(Pattern.quote(segment))[0] + getRestaurantId() + "/" + path;
    }

    public boolean isAllergensRequest() {
        return "allergies".equals(uri.getLastPathSegment());
    }

    public boolean isCrossSellRequest() {
        return "cross_sell".equals(uri.getLastPathSegment());
    }

    public boolean isMenuRequest() {
        return "menus".equals(uri.getLastPathSegment());
    }

    public boolean isModifiersRequest() {
        return "modifiers".equals(uri.getLastPathSegment());
    }
}
