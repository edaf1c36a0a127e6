package com.mellatra.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mellatra.stub.backend.Http.Request;
import com.mellatra.stub.backend.Http.Response;
import com.mellatra.stub.backend.Http.Router;

import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stores, places, regions, time slots, delivery quotes, the menu, product images, cross-sells and
 * allergens: the read side of the data files, answered in the v3 shapes the app parses.
 */
final class CatalogApi {
    private final BackendState state;
    private final Catalog catalog;

    CatalogApi(BackendState state) {
        this.state = state;
        this.catalog = state.catalog;
    }

    void routes(Router r) {
        r.add("GET", "/v3.0/locations", this::locations);
        r.add("GET", "/v3.0/locations/{locationId}", this::location);
        r.add("POST", "/v3.0/locations/timeslots", this::timeSlots);
        r.add("POST", "/v3.0/locations/{locationId}/timeslot/reserve", req -> timeSlot(req, true));
        r.add("POST", "/v3.0/locations/{locationId}/timeslot/release", req -> timeSlot(req, false));
        r.add("GET", "/v3.0/places/reverse-geocode", this::reverseGeocode);
        r.add("GET", "/v3.0/places/autocomplete", this::autocomplete);
        r.add("GET", "/v3.0/regions", this::regions);
        r.add("POST", "/v3.0/delivery/estimate", this::deliveryEstimate);
        r.add("POST", "/v3/delivery/quotes", this::deliveryEstimate);
        r.add("POST", "/v1.0/delivery/estimate", this::deliveryEstimateV1);
        r.add("GET", "/production-location/locations/{id}/fulfillment-time", this::fulfillmentTime);
        r.add("GET", "/v3/locations/{externalLocationId}/menu", this::menu);
        r.add("GET", "/v3/product-images", this::productImages);
        r.add("POST", "/v3/cross-sell", this::crossSell);
        r.add("GET", "/v3/allergens", this::allergens);
        r.add("GET", "/v1.0/allergens", req -> Response.ok(Json.obj("count", catalog.allergens().size(), "results", catalog.allergens())));
    }

    static JsonObject envelope(Object data) {
        return Json.obj("status", 200, "message", "OK", "metadata", Json.obj("version", 1), "data", data, "error", null);
    }

    // ---- locations ----

    private JsonObject handoff(JsonObject store, String mode) {
        boolean available = catalog.offersMode(store, mode);
        return Json.obj("isAvailable", available, "phoneNumber", Json.str(store, "phone"), "customMessage", "",
                "isDefault", "pickup".equals(mode) && available);
    }

    JsonObject locationJson(JsonObject s, Double distance) {
        JsonArray ranges = new JsonArray();
        for (JsonElement h : Json.array(s, "hours")) {
            ranges.add(Json.obj("start", Json.str(h, "start"), "end", Json.str(h, "end"), "weekday", Json.str(h, "weekday")));
        }
        JsonArray fees = new JsonArray();
        for (JsonElement f : Json.array(s, "deliveryFees")) fees.add(f.deepCopy());
        boolean delivery = catalog.offersMode(s, "delivery");
        ZoneId zone = ZoneId.of(Json.strOr(s, "America/New_York", "timezone"));
        int offsetHours = zone.getRules().getOffset(java.time.Instant.now()).getTotalSeconds() / 3600;
        boolean open = isOpen(s, ZonedDateTime.now(zone));
        JsonObject tipping = Json.object(s, "tipping");
        return Json.obj(
                "city", Json.str(s, "city"),
                "configurations", Json.obj(
                        "flags", Json.obj(
                                "isAndroidAvailable", true, "isAndroidGiftCardRedemptionEnabled", true,
                                "isAsapAvailable", open, "isAsapOrderingAvailable", open, "isAvailable", true,
                                "isGiftCardRedemptionAvailable", true,
                                "isIosAvailable", true, "isIosGiftCardRedemptionEnabled", true,
                                "isMobileOrderAheadAvailable", true, "isOnlineOrderingAvailable", true,
                                "isStoreOnlineAvailable", true, "isVisibleForCustomer", true, "isWebAvailable", true,
                                "isWebGiftCardRedemptionEnabled", true, "isWebOrderAheadAvailable", true,
                                "isStoreTippingAvailable", tipping != null),
                        "killswitches", Json.obj("isDaasDisabled", !delivery),
                        "parameters", Json.obj(
                                "bufferLengthMinutes", 5,
                                "daasPickupInstructions", "Couriers pick up at the front counter.",
                                "dineinCapacity", 40,
                                "handoffModes", Json.obj(
                                        "curbside", handoff(s, "curbside"), "delivery", handoff(s, "delivery"),
                                        "dinein", handoff(s, "dinein"), "drivethru", handoff(s, "drivethru"),
                                        "driveup", handoff(s, "driveup"), "pickup", handoff(s, "pickup"),
                                        "walkup", handoff(s, "walkup")),
                                "kioskGroupId", null,
                                "orderAheadResetMobile", null,
                                "orderAheadResetWeb", null,
                                "pickupPrepDurationSeconds", prepSeconds(s))),
                "coordinatesComplexIndex", null,
                "deliveryFees", fees,
                "hours", Json.obj("handoffMode", "pickup", "ranges", ranges),
                "latitude", Json.num(s, "latitude"),
                "locationId", Json.str(s, "locationId"),
                "longitude", Json.num(s, "longitude"),
                "name", Json.str(s, "name"),
                "ncrId", null,
                "orderConfirmationMessage", Json.str(s, "orderConfirmationMessage"),
                "phone", Json.str(s, "phone"),
                "regionId", Json.str(s, "regionId"),
                "squareLocationId", null,
                "ssmaId", s.get("ssmaId").getAsInt(),
                "oloId", s.get("oloId").getAsInt(),
                "state", Json.str(s, "state"),
                "streetAddress", Json.str(s, "streetAddress"),
                "timeslotLengthMinutes", s.get("timeslotLengthMinutes").getAsInt(),
                "tipping", tipping == null ? null : tipping.deepCopy(),
                "utcoffset", offsetHours,
                "zip", Json.str(s, "zip"),
                "distance", distance == null ? null : Json.money(distance),
                "timezone", Json.str(s, "timezone"));
    }

    /** The store's prep time, longer by a minute for each of its orders still in the kitchen. */
    int prepSeconds(JsonObject store) {
        int base = store.get("pickupPrepDurationSeconds").getAsInt();
        int open = 0;
        for (BackendState.Order o : state.orders.values()) {
            if (Json.str(store, "locationId").equals(o.storeId) && !o.cancelled && o.stage < 2 && "Success".equals(o.submissionStatus)) open++;
        }
        return base + 60 * open;
    }

    static boolean isOpen(JsonObject store, ZonedDateTime at) {
        String day = at.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
        for (JsonElement h : Json.array(store, "hours")) {
            if (!day.equalsIgnoreCase(Json.str(h, "weekday"))) continue;
            LocalTime start = LocalTime.parse(Json.str(h, "start"));
            LocalTime end = LocalTime.parse(Json.str(h, "end"));
            LocalTime t = at.toLocalTime();
            // An end of 23:59 is the day's close at midnight, so such a store is open all day.
            if (!t.isBefore(start) && (t.isBefore(end) || end.equals(LocalTime.of(23, 59)))) return true;
        }
        return false;
    }

    private Response locations(Request req) {
        Double lat = parseDouble(req.query("lat"));
        Double lng = parseDouble(req.query("lng"));
        Double radius = parseDouble(req.query("radius"));
        String regionId = req.query("regionId");
        JsonObject place = catalog.place(req.query("placeId"));
        if (place != null) {
            lat = Json.num(place, "latitude");
            lng = Json.num(place, "longitude");
        }
        List<Object[]> found = new ArrayList<>();
        synchronized (state) {
            for (JsonObject s : catalog.stores) {
                if (regionId != null && !regionId.isBlank() && !regionId.equals(Json.str(s, "regionId"))) continue;
                Double d = null;
                if (lat != null && lng != null) {
                    d = Catalog.miles(lat, lng, Json.num(s, 0, "latitude"), Json.num(s, 0, "longitude"));
                    if (radius != null && radius > 0 && d > radius) continue;
                }
                found.add(new Object[]{s, d});
            }
            found.sort(Comparator.comparingDouble(o -> o[1] == null ? 0 : (Double) o[1]));
            JsonArray list = new JsonArray();
            for (Object[] f : found) list.add(locationJson((JsonObject) f[0], (Double) f[1]));
            return Response.ok(envelope(Json.obj("locationInfo", Json.obj("locations", list))));
        }
    }

    private Response location(Request req) {
        JsonObject s = catalog.store(req.param("locationId"));
        if (s == null) return Response.error(404, "LOCATION_NOT_FOUND", "Location not found");
        synchronized (state) {
            return Response.ok(envelope(Json.obj("locationInfo", Json.obj("locations", Json.arr(locationJson(s, null))))));
        }
    }

    private static Double parseDouble(String s) {
        try {
            return s == null || s.isBlank() ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- time slots ----

    static final DateTimeFormatter ISO = DateTimeFormatter.ISO_OFFSET_DATE_TIME;

    /** Open slots of a store from now plus its prep time until the end of the next day's hours. */
    List<String> slots(JsonObject store) {
        ZoneId zone = ZoneId.of(Json.strOr(store, "America/New_York", "timezone"));
        int length = store.get("timeslotLengthMinutes").getAsInt();
        ZonedDateTime now = ZonedDateTime.now(zone);
        ZonedDateTime earliest = now.plusSeconds(prepSeconds(store));
        List<String> out = new ArrayList<>();
        for (int dayOffset = 0; dayOffset < 2; dayOffset++) {
            ZonedDateTime day = now.truncatedTo(ChronoUnit.DAYS).plusDays(dayOffset);
            DayOfWeek dow = day.getDayOfWeek();
            for (JsonElement h : Json.array(store, "hours")) {
                if (!dow.getDisplayName(TextStyle.FULL, Locale.US).equalsIgnoreCase(Json.str(h, "weekday"))) continue;
                ZonedDateTime t = day.with(LocalTime.parse(Json.str(h, "start")));
                ZonedDateTime end = day.with(LocalTime.parse(Json.str(h, "end")));
                for (; t.isBefore(end); t = t.plusMinutes(length)) {
                    if (!t.isBefore(earliest)) out.add(t.format(ISO));
                }
            }
        }
        return out;
    }

    private Response timeSlots(Request req) {
        JsonArray locations = new JsonArray();
        synchronized (state) {
            for (JsonElement id : Json.array(req.body, "locationIds")) {
                JsonObject s = catalog.store(id.getAsString());
                if (s == null) continue;
                locations.add(Json.obj("locationId", Json.str(s, "locationId"), "timeslots", Json.arrOf(slots(s))));
            }
        }
        return Response.ok(envelope(Json.obj("locationInfo", Json.obj("locations", locations))));
    }

    private final java.util.Map<String, String> reserved = new java.util.LinkedHashMap<>();

    private Response timeSlot(Request req, boolean reserve) {
        JsonObject s = catalog.store(req.param("locationId"));
        String start = Json.str(req.body, "startTime");
        if (s == null) return Response.error(404, "LOCATION_NOT_FOUND", "Location not found");
        if (start == null) return Response.error(400, "INVALID_TIMESLOT", "startTime is required");
        synchronized (state) {
            String key = Json.str(s, "locationId") + "|" + start;
            if (reserve) {
                if (!matchesSlot(slots(s), start)) return Response.error(400, "TIMESLOT_UNAVAILABLE", "The selected time is no longer available");
                reserved.put(key, start);
            } else if (reserved.remove(key) == null) {
                return Response.error(404, "TIMESLOT_NOT_RESERVED", "No reservation for this time");
            }
        }
        return Response.ok(envelope(Json.obj("startTime", start)));
    }

    private static boolean matchesSlot(List<String> slots, String start) {
        for (String slot : slots) {
            if (slot.equals(start)) return true;
            try {
                if (ZonedDateTime.parse(slot, ISO).toInstant().equals(ZonedDateTime.parse(start, ISO).toInstant())) return true;
            } catch (RuntimeException ignored) {
                // not an ISO time
            }
        }
        return false;
    }

    // ---- places and regions ----

    private Response reverseGeocode(Request req) {
        Double lat = parseDouble(req.query("lat"));
        Double lng = parseDouble(req.query("lng"));
        if (lat == null || lng == null) return Response.error(400, "INVALID_COORDINATES", "lat and lng are required");
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JsonElement p : Json.array(catalog.locations, "places")) {
            double d = Catalog.miles(lat, lng, Json.num(p, 0, "latitude"), Json.num(p, 0, "longitude"));
            if (d < bestD) {
                bestD = d;
                best = p.getAsJsonObject();
            }
        }
        if (best == null) return Response.error(404, "ADDRESS_NOT_FOUND", "No address found");
        return Response.ok(envelope(Json.obj("address", Json.str(best, "addressLine1") + ", " + Json.str(best, "addressLine2"),
                "placeId", Json.str(best, "placeId"))));
    }

    private Response autocomplete(Request req) {
        String keyword = req.query("keyword") == null ? "" : req.query("keyword").toLowerCase(Locale.ROOT).trim();
        JsonArray out = new JsonArray();
        for (JsonElement p : Json.array(catalog.locations, "places")) {
            String text = (Json.strOr(p, "", "addressLine1") + " " + Json.strOr(p, "", "addressLine2")).toLowerCase(Locale.ROOT);
            if (!keyword.isEmpty() && !text.contains(keyword)) continue;
            // Like a places search, every matching address is suggested, for pick-up and delivery
            // alike; whether a store delivers there is the delivery estimate's answer.
            out.add(Json.obj("placeId", Json.str(p, "placeId"), "addressLine1", Json.str(p, "addressLine1"),
                    "addressLine2", Json.str(p, "addressLine2"), "regionId", Json.str(p, "regionId")));
        }
        return Response.ok(envelope(Json.obj("locations", out)));
    }

    private Response regions(Request req) {
        String input = req.query("input") == null ? "" : req.query("input").toLowerCase(Locale.ROOT).trim();
        JsonArray out = new JsonArray();
        for (JsonElement r : Json.array(catalog.locations, "regions")) {
            if (!input.isEmpty() && !Json.strOr(r, "", "regionName").toLowerCase(Locale.ROOT).contains(input)) continue;
            int count = 0;
            for (JsonObject s : catalog.stores) if (Json.str(r, "regionId").equals(Json.str(s, "regionId"))) count++;
            out.add(Json.obj("regionId", Json.str(r, "regionId"), "regionName", Json.str(r, "regionName"),
                    "icon", Json.str(r, "icon"), "storeCount", count, "ssmaId", r.getAsJsonObject().get("ssmaId").getAsInt()));
        }
        return Response.ok(envelope(Json.obj("regions", out)));
    }

    // ---- delivery quotes ----

    static final double DELIVERY_RADIUS_MILES = 5.0;

    JsonObject nearestDeliveryStore(JsonObject place) {
        JsonObject best = null;
        double bestD = DELIVERY_RADIUS_MILES;
        for (JsonObject s : catalog.stores) {
            if (!catalog.offersMode(s, "delivery")) continue;
            double d = Catalog.miles(Json.num(place, 0, "latitude"), Json.num(place, 0, "longitude"),
                    Json.num(s, 0, "latitude"), Json.num(s, 0, "longitude"));
            if (d <= bestD) {
                bestD = d;
                best = s;
            }
        }
        return best;
    }

    /** One quote: pick-up in prep time, drop-off ten minutes a mile later, valid for ten minutes. */
    private JsonObject quote(JsonObject store, JsonObject place, long startMillis, boolean v1) {
        long now = System.currentTimeMillis();
        double d = Catalog.miles(Json.num(place, 0, "latitude"), Json.num(place, 0, "longitude"),
                Json.num(store, 0, "latitude"), Json.num(store, 0, "longitude"));
        long pickupAt = Math.max(startMillis, now + prepSeconds(store) * 1000L);
        long etd = pickupAt + (long) (Math.max(1, d) * 10 * 60 * 1000);
        String quoteId = "quote-" + state.next();
        if (v1) {
            return Json.obj("location", Json.obj("id", store.get("ssmaId").getAsInt(), "extref", Json.str(store, "locationId"),
                            "location_name", Json.str(store, "name"), "location_olo_id", Catalog.vendorId(store),
                            "delivery_store_id", "ds-" + Json.str(store, "locationId"), "is_daas_available", true),
                    "estimated_at", now, "expires_at", now + 600_000, "pickup_at", pickupAt, "etd", etd, "estimate_id", quoteId);
        }
        return Json.obj("location", Json.obj("id", store.get("ssmaId").getAsInt(), "extRef", Json.str(store, "locationId"),
                        "locationName", Json.str(store, "name"), "externalLocationId", Catalog.vendorId(store),
                        "deliveryStoreId", "ds-" + Json.str(store, "locationId"), "isDaasAvailable", true),
                "quoteEstimatedAt", now, "expiresAt", now + 600_000, "pickupAt", pickupAt, "etd", etd, "quoteId", quoteId);
    }

    private Object[] quotes(Request req, boolean v1) {
        JsonObject place = catalog.place(Json.str(req.body, "place_id"));
        if (place == null) place = catalog.place(Json.str(req.body, "placeId"));
        if (place == null) return null;
        String locationId = Json.str(req.body, "location_id");
        if (locationId == null) locationId = Json.str(req.body, "locationId");
        JsonObject store = locationId == null ? nearestDeliveryStore(place) : catalog.store(locationId);
        if (store == null || !catalog.offersMode(store, "delivery")) return null;
        JsonArray asap = Json.arr(quote(store, place, 0, v1));
        JsonArray scheduled = new JsonArray();
        for (String slot : slots(store).stream().limit(8).toList()) {
            long start = ZonedDateTime.parse(slot, ISO).toInstant().toEpochMilli();
            long end = start + store.get("timeslotLengthMinutes").getAsInt() * 60_000L;
            scheduled.add(Json.obj("start", start, "end", end, "results", Json.arr(quote(store, place, start, v1))));
        }
        return new Object[]{asap, scheduled};
    }

    private Response deliveryEstimate(Request req) {
        synchronized (state) {
            Object[] q = quotes(req, false);
            if (q == null) return Response.error(400, "DELIVERY_UNAVAILABLE", "Delivery is not available at this address");
            return Response.ok(envelope(Json.obj("quotes", Json.obj("deliveryProvider", "standin-courier",
                    "asapQuoteResults", q[0], "scheduledQuoteResults", q[1]))));
        }
    }

    private Response deliveryEstimateV1(Request req) {
        synchronized (state) {
            Object[] q = quotes(req, true);
            if (q == null) return Response.json(400, Json.obj("message", "Delivery is not available at this address"));
            return Response.ok(Json.obj("delivery_provider", "standin-courier",
                    "result", Json.obj("asap_estimate_results", q[0], "scheduled_estimate_results", q[1])));
        }
    }

    private Response fulfillmentTime(Request req) {
        JsonObject s = catalog.store(req.param("id"));
        if (s == null) return Response.json(404, Json.obj("message", "Location not found"));
        synchronized (state) {
            int seconds = prepSeconds(s);
            JsonObject time = Json.obj("locationId", Json.str(s, "locationId"), "pickupPrepDurationSeconds", seconds);
            return Response.ok(Json.obj("dynamicPrepTime", time, "result", time.deepCopy()));
        }
    }

    // ---- menu ----

    private static JsonObject priceJson(double base, double delivery) {
        return Json.obj("base", Json.obj("price", base), "delivery", Json.obj("price", delivery));
    }

    private JsonObject optionJson(JsonObject o) {
        double price = Catalog.optionPrice(o);
        JsonObject optionPrice = priceJson(price, price);
        return Json.obj("id", o.get("id").getAsLong(), "name", Json.str(o, "name"), "cost", price,
                "basecalories", Json.strOr(o, "0", "calories"), "chainoptionid", o.get("chainOptionId").getAsLong(),
                "canonicalname", Json.str(o, "canonicalName"), "canonicalName", Json.str(o, "canonicalName"),
                "optionprice", optionPrice, "optionPrice", optionPrice.deepCopy(),
                "modifiers", new JsonArray(), "metadata", new JsonArray());
    }

    JsonObject productJson(JsonObject p, JsonObject store) {
        long id = p.get("id").getAsLong();
        boolean available = store == null || catalog.productAvailableAt(store, id);
        JsonArray groups = new JsonArray();
        for (JsonElement g : Json.array(p, "optionGroups")) {
            JsonArray options = new JsonArray();
            for (JsonElement o : Json.array(g, "options")) options.add(optionJson(o.getAsJsonObject()));
            String type = Json.str(g, "type");
            boolean required = "SIZE".equals(type) || "FLAVOR".equals(type);
            groups.add(Json.obj("id", g.getAsJsonObject().get("id").getAsLong(), "description", Json.str(g, "description"),
                    "type", type,
                    "metadata", Json.arr(Json.obj("key", "pdp-options", "value", required ? "1" : "0"),
                            Json.obj("key", "pdp-options-required", "value", required ? "1" : "0"),
                            Json.obj("key", "quick-add-options", "value", required ? "1" : "0"),
                            Json.obj("key", "quick-add-options-required", "value", required ? "1" : "0")),
                    "options", options));
        }
        double price = catalog.productPrice(p, false);
        double delivery = catalog.productPrice(p, true);
        return Json.obj("images", null, "basecalories", Json.str(p, "baseCalories"),
                "chainproductid", p.get("chainProductId").getAsLong(), "description", Json.str(p, "description"),
                "id", id, "name", Json.str(p, "name"), "utensils-choice", Json.str(p, "utensilsChoice"),
                "unavailable", !available, "producttags", null,
                "maximumquantity", p.get("maxQuantity").getAsInt(), "minimumquantity", p.get("minQuantity").getAsInt(),
                "ingredients", Json.str(p, "ingredients"), "allergens", Json.str(p, "allergens"), "attributes", null,
                "categorized_options", groups, "nutritionalInfo", null, "tout", null,
                "canonicalname", Json.str(p, "canonicalName"), "availability", new JsonArray(),
                "restricted_availability", false, "isAvailable", available,
                "productprice", Json.obj("base", Json.obj("price", price), "delivery", Json.obj("price", delivery), "base_price", price),
                "menuitemlabels", new JsonArray(), "metadata", new JsonArray());
    }

    private Response menu(Request req) {
        JsonObject store = catalog.store(req.param("externalLocationId"));
        // The generic menu (shown before a store is chosen) belongs to no store: every product.
        boolean generic = req.param("externalLocationId").equals(Json.strOr(catalog.menu, "", "genericMenuVendorId"));
        if (store == null && !generic) return Response.error(404, "LOCATION_NOT_FOUND", "Location not found");
        JsonArray categories = new JsonArray();
        for (JsonElement c : Json.array(catalog.menu, "categories")) {
            JsonArray products = new JsonArray();
            for (JsonElement p : Json.array(c, "products")) products.add(productJson(p.getAsJsonObject(), store));
            JsonObject co = c.getAsJsonObject();
            categories.add(Json.obj("categoryinfo", Json.obj("image", null,
                            "capacity", co.get("capacity") == null || co.get("capacity").isJsonNull() ? null : co.get("capacity").getAsInt(),
                            "category_id", co.get("categoryId").getAsLong(), "name", Json.str(c, "name"),
                            "icon", Json.str(c, "icon"), "description", Json.str(c, "description"),
                            "platform", Json.strOr(c, "android", "platform"), "utensils", Json.bool(c, "utensils")),
                    "products", products));
        }
        JsonObject menu = Json.obj("utcoffset", Json.num(catalog.menu, -5, "utcoffset"), "categories", categories);
        return Response.ok(envelope(Json.obj("menu", menu)));
    }

    private Response productImages(Request req) {
        JsonArray info = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonObject p : catalog.products.values()) names.add(Json.str(p, "canonicalName"));
        for (JsonObject o : catalog.options.values()) {
            if (!names.contains(Json.str(o, "canonicalName"))) names.add(Json.str(o, "canonicalName"));
        }
        for (String name : names) {
            for (String size : new String[]{"_sm", "_md", "_lg", "_xlg"}) {
                info.add(Json.obj("name", name + size, "extension", "png", "timestamp", "1"));
            }
        }
        return Response.ok(envelope(Json.obj("menuImages", Json.obj("baseUrl", Json.str(catalog.menu, "imageBaseUrl"), "imageInfo", info))));
    }

    /** Products the menu pairs with the ones in the request, not already in it and sold at the store. */
    private Response crossSell(Request req) {
        JsonObject store = catalog.store(Json.str(req.body, "externalLocationId"));
        List<Long> inTray = new ArrayList<>();
        for (JsonElement p : Json.array(req.body, "products")) {
            Double id = Json.num(p, "productId");
            if (id != null) inTray.add(id.longValue());
        }
        List<Long> picks = new ArrayList<>();
        JsonObject pairs = Json.object(catalog.menu, "crossSells");
        for (Long id : inTray) {
            for (JsonElement e : Json.array(pairs, String.valueOf(id))) {
                long pick = e.getAsLong();
                if (!inTray.contains(pick) && !picks.contains(pick) && (store == null || catalog.productAvailableAt(store, pick))) picks.add(pick);
            }
        }
        JsonArray products = new JsonArray();
        for (Long id : picks) products.add(productJson(catalog.product(id), store));
        return Response.ok(envelope(Json.obj("products", products)));
    }

    private Response allergens(Request req) {
        return Response.ok(envelope(Json.obj("allergens", catalog.allergens().deepCopy())));
    }
}
