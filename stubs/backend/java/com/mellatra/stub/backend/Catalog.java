package com.mellatra.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The data files read at start: stores, regions and addresses (locations.json), the menu with its
 * options, prices, allergens and cross-sells (menu.json), global and tipping settings, coupons and
 * gift cards (settings.json), the hero feed (hero.json) and the force-update file. Read-only after
 * loading; everything that changes lives in {@link BackendState}.
 */
final class Catalog {
    final Path dataDir;
    final JsonObject locations;
    final JsonObject menu;
    final JsonObject settings;
    final JsonObject hero;
    final JsonObject forceUpdate;

    final List<JsonObject> stores = new ArrayList<>();
    final Map<Long, JsonObject> products = new LinkedHashMap<>();
    final Map<Long, String> productCategory = new LinkedHashMap<>();
    final Map<Long, JsonObject> options = new LinkedHashMap<>();
    final Map<Long, String> optionGroupType = new LinkedHashMap<>();

    Catalog(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.locations = read("locations.json");
        this.menu = read("menu.json");
        this.settings = read("settings.json");
        this.hero = read("hero.json");
        this.forceUpdate = read("force-update.json");
        for (JsonElement s : Json.array(locations, "stores")) stores.add(s.getAsJsonObject());
        for (JsonElement c : Json.array(menu, "categories")) {
            String categoryName = Json.str(c, "name");
            for (JsonElement p : Json.array(c, "products")) {
                long id = p.getAsJsonObject().get("id").getAsLong();
                products.put(id, p.getAsJsonObject());
                productCategory.put(id, categoryName);
                for (JsonElement g : Json.array(p, "optionGroups")) {
                    for (JsonElement o : Json.array(g, "options")) {
                        long oid = o.getAsJsonObject().get("id").getAsLong();
                        options.put(oid, o.getAsJsonObject());
                        optionGroupType.put(oid, Json.str(g, "type"));
                    }
                }
            }
        }
    }

    private JsonObject read(String name) throws IOException {
        String text = Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8);
        return Json.parse(text).getAsJsonObject();
    }

    // ---- stores ----

    /** Finds a store by any of its ids: the location id, the ssma id or the ordering-system (vendor) id. */
    JsonObject store(Object anyId) {
        if (anyId == null) return null;
        String id = String.valueOf(anyId).trim();
        if (id.endsWith(".0")) id = id.substring(0, id.length() - 2);
        for (JsonObject s : stores) {
            if (id.equals(Json.str(s, "locationId")) || id.equals(Json.str(s, "ssmaId")) || id.equals(Json.str(s, "oloId"))) {
                return s;
            }
        }
        return null;
    }

    static int vendorId(JsonObject store) {
        return store.get("oloId").getAsInt();
    }

    boolean offersMode(JsonObject store, String mode) {
        String m = mode == null ? "pickup" : mode.toLowerCase(Locale.ROOT);
        for (JsonElement e : Json.array(store, "handoffModes")) {
            if (e.getAsString().equals(m)) return true;
        }
        return false;
    }

    boolean productAvailableAt(JsonObject store, long productId) {
        for (JsonElement e : Json.array(store, "unavailableProductIds")) {
            if (e.getAsLong() == productId) return false;
        }
        return products.containsKey(productId);
    }

    /** Great-circle distance in miles. */
    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double r = 3958.8;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    JsonObject place(String placeId) {
        for (JsonElement p : Json.array(locations, "places")) {
            if (placeId != null && placeId.equals(Json.str(p, "placeId"))) return p.getAsJsonObject();
        }
        return null;
    }

    // ---- menu and prices ----

    JsonObject product(long id) {
        return products.get(id);
    }

    JsonObject option(long id) {
        return options.get(id);
    }

    double productPrice(JsonObject product, boolean delivery) {
        return delivery ? Json.num(product, Json.num(product, 0, "price"), "deliveryPrice") : Json.num(product, 0, "price");
    }

    static double optionPrice(JsonObject option) {
        return Json.num(option, 0, "price");
    }

    /** Unit price of a product with the given options, from the menu. */
    double unitPrice(long productId, List<Long> optionIds, boolean delivery) {
        JsonObject p = product(productId);
        if (p == null) return 0;
        double price = productPrice(p, delivery);
        for (Long o : optionIds) {
            JsonObject option = option(o);
            if (option != null) price += optionPrice(option);
        }
        return Json.money(price);
    }

    /** Whether an option id belongs to one of the product's option groups. */
    boolean productHasOption(long productId, long optionId) {
        for (JsonElement g : Json.array(product(productId), "optionGroups")) {
            for (JsonElement o : Json.array(g, "options")) {
                if (o.getAsJsonObject().get("id").getAsLong() == optionId) return true;
            }
        }
        return false;
    }

    JsonArray allergens() {
        return Json.array(menu, "allergens");
    }

    JsonObject giftCard(String number) {
        for (JsonElement g : Json.array(settings, "giftCards")) {
            if (number != null && number.equals(Json.str(g, "number"))) return g.getAsJsonObject();
        }
        return null;
    }

    JsonObject coupon(String code) {
        for (JsonElement c : Json.array(settings, "coupons")) {
            if (code != null && code.equalsIgnoreCase(Json.str(c, "code"))) return c.getAsJsonObject();
        }
        return null;
    }
}
