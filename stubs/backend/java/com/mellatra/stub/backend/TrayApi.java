/*
 * Serves HTTP routes that create, read and change trays held in the shared BackendState, and also
 * handles re-order, tip, coupon, time-mode and validation calls. Most tray routes go through
 * withTray. It locks the state, finds the tray by the id from the path or body, and answers 404
 * when the tray is missing. Otherwise it applies the change and returns either the change's error
 * response or the tray as a JSON envelope. Create and re-order build a new tray owned by the
 * signed-in caller. Pricing is computed with state.price each time an answer is built. The
 * custom-field route answers with a lower-case tray shape and its own error body.
 */
package com.mellatra.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mellatra.stub.backend.BackendState.Line;
import com.mellatra.stub.backend.BackendState.Order;
import com.mellatra.stub.backend.BackendState.Pricing;
import com.mellatra.stub.backend.BackendState.Tray;
import com.mellatra.stub.backend.BackendState.User;
import com.mellatra.stub.backend.Http.Request;
import com.mellatra.stub.backend.Http.Response;
import com.mellatra.stub.backend.Http.Router;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Trays (baskets): created for a store, filled, edited and priced from the menu, with hand-off
 * mode, delivery address, pick-up time, tip and coupon.
 */
final class TrayApi {
    static final DateTimeFormatter SCHEDULED = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm");
    private final BackendState state;
    private final Catalog catalog;
    private final SignInStandIn signIn;
    private final CatalogApi catalogApi;

    TrayApi(BackendState state, SignInStandIn signIn, CatalogApi catalogApi) {
        this.state = state;
        this.catalog = state.catalog;
        this.signIn = signIn;
        this.catalogApi = catalogApi;
    }

    void routes(Router r) {
        r.add("POST", "/v3/baskets", this::create);
        r.add("GET", "/v3/baskets/{basketId}", req -> withTray(req, req.param("basketId"), t -> t));
        r.add("PUT", "/v3/baskets/{basketId}", this::setHandoff);
        r.add("POST", "/v3/baskets/{basketId}/products", this::addProduct);
        r.add("PUT", "/v3/baskets/{basketId}/products/{lineId}", this::updateProduct);
        r.add("DELETE", "/v3/baskets/{basketId}/products/{lineId}", this::deleteProduct);
        r.add("POST", "/v3/orders/timemode", this::timeMode);
        r.add("POST", "/v3/orders/reorder", this::reorder);
        r.add("POST", "/v3/orders/tip", this::tip);
        r.add("POST", "/v3/orders/validate", this::validate);
        r.add("POST", "/v3/orders/coupon", this::addCoupon);
        r.add("DELETE", "/v3/orders/coupon", this::removeCoupon);
        r.add("PUT", "/production-order/olo/baskets/{basketId}/customfields", this::customField);
    }

    /** A tray change that may refuse: it returns the error response, or null when it went through. */
    interface Change {
        Object apply(Tray tray);
    }

    private Response withTray(Request req, String basketId, Change change) {
        synchronized (state) {
            Tray tray = basketId == null ? null : state.trays.get(basketId);
            if (tray == null) return Response.error(404, "BASKET_NOT_FOUND", "Basket not found");
            Object result = change.apply(tray);
            if (result instanceof Response) return (Response) result;
            return Response.ok(trayEnvelope(tray));
        }
    }

    static String basketIdOf(JsonElement body) {
        return Json.str(body, "order", "basket", "id");
    }

    // ---- create ----

    private Response create(Request req) {
        Double vendor = Json.num(req.body, "order", "locationDetails", "vendorId");
        String mode = Json.strOr(req.body, "PICKUP", "order", "handoffModeDetails", "mode");
        synchronized (state) {
            JsonObject store = vendor == null ? null : catalog.store(String.valueOf(vendor.longValue()));
            if (store == null) return Response.error(400, "INVALID_LOCATION", "Unknown location");
            if (!catalog.offersMode(store, mode)) return Response.error(400, "INVALID_HANDOFF_MODE", "This location does not offer " + mode.toLowerCase(Locale.ROOT));
            User user = signIn.caller(req);
            Tray tray = new Tray();
            tray.ownerId = user.id;
            tray.storeId = Json.str(store, "locationId");
            tray.vendorId = Catalog.vendorId(store);
            tray.mode = mode.toUpperCase(Locale.ROOT);
            state.trays.put(tray.id, tray);
            return Response.ok(trayEnvelope(tray));
        }
    }

    // ---- hand-off mode and delivery address ----

    private Response setHandoff(Request req) {
        String mode = Json.str(req.body, "order", "handoffModeDetails", "mode");
        JsonObject address = Json.object(req.body, "order", "handoffModeDetails", "delivery", "deliveryAddress");
        return withTray(req, req.param("basketId"), tray -> {
            if (mode == null) return Response.error(400, "INVALID_HANDOFF_MODE", "A hand-off mode is required");
            JsonObject store = catalog.store(tray.storeId);
            if (!catalog.offersMode(store, mode)) return Response.error(400, "INVALID_HANDOFF_MODE", "This location does not offer " + mode.toLowerCase(Locale.ROOT));
            if ("DELIVERY".equalsIgnoreCase(mode) && address != null) {
                if (Json.strOr(address, "", "streetAddress").isBlank()) return Response.error(400, "INVALID_ADDRESS", "A street address is required");
                tray.deliveryAddress = address.deepCopy();
                User owner = state.users.get(tray.ownerId);
                if (owner != null) CustomerApi.rememberAddress(owner, address, null);
            }
            tray.mode = mode.toUpperCase(Locale.ROOT);
            if (!tray.isDelivery()) tray.deliveryAddress = null;
            return null;
        });
    }

    // ---- products ----

    /** Reads one product line of an add or update body; returns an error response or the line. */
    private Object readLine(Tray tray, JsonElement body) {
        JsonArray products = Json.array(body, "order", "basket", "products");
        if (products.size() == 0) return Response.error(400, "INVALID_PRODUCT", "No product given");
        JsonElement p = products.get(0);
        Double productId = Json.num(p, "productId");
        if (productId == null) return Response.error(400, "INVALID_PRODUCT", "No product given");
        JsonObject product = catalog.product(productId.longValue());
        JsonObject store = catalog.store(tray.storeId);
        if (product == null || !catalog.productAvailableAt(store, productId.longValue())) {
            return Response.error(400, "PRODUCT_UNAVAILABLE", "This item is not available at this location");
        }
        int quantity = (int) Json.num(p, 1, "quantity");
        int max = product.get("maxQuantity").getAsInt();
        int min = product.get("minQuantity").getAsInt();
        if (quantity < min || quantity > max) {
            return Response.error(400, "INVALID_QUANTITY", "Quantity must be between " + min + " and " + max);
        }
        Line line = new Line();
        line.productId = productId.longValue();
        line.quantity = quantity;
        for (JsonElement o : Json.array(p, "selectedOptions")) {
            Double optionId = Json.num(o, "id");
            if (optionId == null) continue;
            if (!catalog.productHasOption(line.productId, optionId.longValue())) {
                return Response.error(400, "INVALID_OPTION", "Option " + optionId.longValue() + " does not belong to this item");
            }
            if (!line.options.contains(optionId.longValue())) line.options.add(optionId.longValue());
        }
        // A size or flavour must be chosen; when none is sent the first one of the group is taken.
        for (JsonElement g : Json.array(product, "optionGroups")) {
            String type = Json.str(g, "type");
            if (!"SIZE".equals(type) && !"FLAVOR".equals(type)) continue;
            boolean chosen = false;
            for (JsonElement o : Json.array(g, "options")) {
                if (line.options.contains(o.getAsJsonObject().get("id").getAsLong())) chosen = true;
            }
            if (!chosen && Json.array(g, "options").size() > 0) {
                line.options.add(Json.array(g, "options").get(0).getAsJsonObject().get("id").getAsLong());
            }
        }
        return line;
    }

    private Response addProduct(Request req) {
        return withTray(req, req.param("basketId"), tray -> {
            Object read = readLine(tray, req.body);
            if (read instanceof Response) return read;
            Line line = (Line) read;
            line.id = state.next();
            tray.lines.add(line);
            return null;
        });
    }

    private Response updateProduct(Request req) {
        long lineId;
        try {
            lineId = Long.parseLong(req.param("lineId"));
        } catch (NumberFormatException e) {
            return Response.error(400, "INVALID_PRODUCT", "Unknown basket product");
        }
        return withTray(req, req.param("basketId"), tray -> {
            Line existing = findLine(tray, lineId);
            if (existing == null) return Response.error(404, "BASKET_PRODUCT_NOT_FOUND", "Unknown basket product");
            Object read = readLine(tray, req.body);
            if (read instanceof Response) return read;
            Line line = (Line) read;
            existing.productId = line.productId;
            existing.quantity = line.quantity;
            existing.options = line.options;
            return null;
        });
    }

    private Response deleteProduct(Request req) {
        return withTray(req, req.param("basketId"), tray -> {
            Line line;
            try {
                line = findLine(tray, Long.parseLong(req.param("lineId")));
            } catch (NumberFormatException e) {
                line = null;
            }
            if (line == null) return Response.error(404, "BASKET_PRODUCT_NOT_FOUND", "Unknown basket product");
            tray.lines.remove(line);
            return null;
        });
    }

    private static Line findLine(Tray tray, long id) {
        for (Line l : tray.lines) if (l.id == id) return l;
        return null;
    }

    // ---- time, tip, coupon, validation ----

    private Response timeMode(Request req) {
        String mode = Json.strOr(req.body, "ASAP", "order", "timemode");
        String scheduled = Json.str(req.body, "order", "scheduledTime");
        return withTray(req, basketIdOf(req.body), tray -> {
            if ("ASAP".equalsIgnoreCase(mode)) {
                tray.timeMode = "ASAP";
                tray.scheduledTime = null;
                return null;
            }
            if (scheduled == null) return Response.error(400, "INVALID_TIME", "A scheduled time is required");
            JsonObject store = catalog.store(tray.storeId);
            ZoneId zone = ZoneId.of(Json.strOr(store, "America/New_York", "timezone"));
            ZonedDateTime wanted;
            try {
                wanted = LocalDateTime.parse(scheduled, SCHEDULED).atZone(zone);
            } catch (RuntimeException e) {
                return Response.error(400, "INVALID_TIME", "Unreadable time " + scheduled);
            }
            if (wanted.isBefore(ZonedDateTime.now(zone)) || !CatalogApi.isOpen(store, wanted)) {
                return Response.error(400, "INVALID_ADVANCE_TIME", "The location is not open at the requested time");
            }
            tray.timeMode = "SCHEDULED";
            tray.scheduledTime = scheduled;
            return null;
        });
    }

    private Response tip(Request req) {
        Double amount = Json.num(req.body, "order", "tip", "amount");
        return withTray(req, basketIdOf(req.body), tray -> {
            if (amount == null || amount < 0) return Response.error(400, "INVALID_TIP", "Tip must be zero or more");
            JsonObject store = catalog.store(tray.storeId);
            if (amount > 0 && Json.object(store, "tipping") == null) return Response.error(400, "TIPPING_UNAVAILABLE", "Tipping is not available at this location");
            tray.tip = Json.money(amount);
            return null;
        });
    }

    private Response addCoupon(Request req) {
        String code = Json.str(req.body, "order", "pricingDetails", "coupons");
        return withTray(req, basketIdOf(req.body), tray -> {
            JsonObject coupon = catalog.coupon(code);
            if (coupon == null) return Response.error(400, "INVALID_COUPON", "This promo code is not valid");
            if (state.price(tray).subtotal < Json.num(coupon, 0, "minimumSubtotal")) {
                return Response.error(400, "INVALID_COUPON", "Add more items to use this promo code");
            }
            tray.couponCode = Json.str(coupon, "code");
            return null;
        });
    }

    private Response removeCoupon(Request req) {
        return withTray(req, basketIdOf(req.body), tray -> {
            tray.couponCode = null;
            return null;
        });
    }

    /** The reasons a tray cannot be ordered now; empty when it can. */
    List<String> problems(Tray tray) {
        List<String> out = new ArrayList<>();
        JsonObject store = catalog.store(tray.storeId);
        if (tray.lines.isEmpty()) out.add("Your bag is empty");
        for (Line l : tray.lines) {
            if (!catalog.productAvailableAt(store, l.productId)) out.add(Json.str(catalog.product(l.productId), "name") + " is no longer available");
        }
        if (tray.isDelivery() && tray.deliveryAddress == null) out.add("A delivery address is required");
        ZoneId zone = ZoneId.of(Json.strOr(store, "America/New_York", "timezone"));
        ZonedDateTime when = "SCHEDULED".equals(tray.timeMode) && tray.scheduledTime != null
                ? LocalDateTime.parse(tray.scheduledTime, SCHEDULED).atZone(zone)
                : ZonedDateTime.now(zone).plusSeconds(catalogApi.prepSeconds(store));
        if (!CatalogApi.isOpen(store, when)) out.add("The location is closed at this time");
        return out;
    }

    private Response validate(Request req) {
        return withTray(req, basketIdOf(req.body), tray -> {
            List<String> problems = problems(tray);
            if (!problems.isEmpty()) return Response.error(422, "BASKET_INVALID", problems.get(0));
            return null;
        });
    }

    // ---- re-order ----

    private Response reorder(Request req) {
        String sourceId = basketIdOf(req.body);
        boolean ignoreUnavailable = Boolean.TRUE.equals(Json.bool(req.body, "ignoreunavailableproducts"));
        synchronized (state) {
            Order order = state.orders.get(sourceId);
            if (order == null) {
                for (Order o : state.orders.values()) if (o.basketId.equals(sourceId)) order = o;
            }
            if (order == null) return Response.error(404, "ORDER_NOT_FOUND", "Order not found");
            JsonObject store = catalog.store(order.storeId);
            Tray tray = new Tray();
            tray.ownerId = signIn.caller(req).id;
            tray.storeId = order.storeId;
            tray.vendorId = order.vendorId;
            tray.mode = order.mode;
            for (Line l : order.lines) {
                if (!catalog.productAvailableAt(store, l.productId)) {
                    if (ignoreUnavailable) continue;
                    return Response.error(400, "PRODUCT_UNAVAILABLE", Json.str(catalog.product(l.productId), "An item") + " is not available");
                }
                Line copy = l.copy();
                copy.id = state.next();
                tray.lines.add(copy);
            }
            if (tray.isDelivery() && order.delivery != null) tray.deliveryAddress = Json.object(order.delivery, "deliveryAddress");
            state.trays.put(tray.id, tray);
            return Response.ok(trayEnvelope(tray));
        }
    }

    // ---- custom fields (the older service; answers the older tray shape) ----

    private Response customField(Request req) {
        synchronized (state) {
            Tray tray = state.trays.get(req.param("basketId"));
            if (tray == null) return Response.json(404, Json.obj("message", "Basket not found", "num", 404));
            Double id = Json.num(req.body, "id");
            if (id == null) return Response.json(400, Json.obj("message", "A custom field id is required", "num", 400));
            tray.customFields.put(id.longValue(), Json.strOr(req.body, "", "value"));
            return Response.ok(olderTray(tray));
        }
    }

    // ---- JSON ----

    JsonObject modifierJson(long optionId) {
        JsonObject o = catalog.option(optionId);
        double price = Catalog.optionPrice(o);
        return Json.obj("quantity", 1, "amount", price, "chainOptionId", String.valueOf(o.get("chainOptionId").getAsLong()),
                "optionId", String.valueOf(optionId), "description", Json.str(o, "name"), "optionPrice", price);
    }

    JsonArray customFieldsJson(Tray tray) {
        JsonArray fields = new JsonArray();
        tray.customFields.forEach((id, value) -> fields.add(Json.obj("id", id, "isrequired", false, "label", "Field " + id, "scope", "basket", "value", value)));
        return fields;
    }

    JsonObject orderJson(Tray tray) {
        Pricing p = state.price(tray);
        JsonArray products = new JsonArray();
        for (Line l : tray.lines) {
            JsonObject product = catalog.product(l.productId);
            JsonArray modifiers = new JsonArray();
            for (Long o : l.options) modifiers.add(modifierJson(o));
            double unit = catalog.unitPrice(l.productId, l.options, tray.isDelivery());
            products.add(Json.obj("id", l.id, "description", Json.str(product, "name"),
                    "chainProductId", product.get("chainProductId").getAsLong(), "productId", l.productId,
                    "quantity", l.quantity, "unitPrice", unit,
                    "baseCost", catalog.productPrice(product, tray.isDelivery()), "totalCost", Json.money(unit * l.quantity),
                    "category", catalog.productCategory.get(l.productId),
                    "modifiers", modifiers, "selectedOptions", modifiers.deepCopy()));
        }
        JsonArray feeItems = new JsonArray();
        for (Object[] fee : p.fees) feeItems.add(Json.obj("amount", fee[1], "description", fee[0], "note", ""));
        JsonObject address = tray.deliveryAddress == null ? null : Json.obj(
                "city", Json.strOr(tray.deliveryAddress, "", "city"),
                "isDefault", Boolean.TRUE.equals(Json.bool(tray.deliveryAddress, "isDefault")),
                "streetAddress", Json.strOr(tray.deliveryAddress, "", "streetAddress"),
                "zipCode", zip(Json.strOr(tray.deliveryAddress, "0", "zipCode")));
        JsonObject store = catalog.store(tray.storeId);
        ZoneId zone = ZoneId.of(Json.strOr(store, "America/New_York", "timezone"));
        String earliest = ZonedDateTime.now(zone).plusSeconds(catalogApi.prepSeconds(store)).format(SCHEDULED);
        String lowerMode = tray.mode.toLowerCase(Locale.ROOT);
        JsonArray totals = Json.arr(
                Json.obj("amount", p.subtotal, "type", "SUBTOTAL"),
                Json.obj("amount", p.discount, "type", "DISCOUNT_TOTAL"),
                Json.obj("amount", p.tax, "type", "TAXES_TOTAL"),
                Json.obj("amount", p.totalFees, "type", "TOTAL_FEES"),
                Json.obj("amount", p.tip, "type", "TIP"),
                Json.obj("amount", p.total, "type", "TOTAL"));
        return Json.obj(
                "basket", Json.obj("id", tray.id, "customFields", customFieldsJson(tray), "products", products),
                "handoffModeDetails", Json.obj("mode", lowerMode, "delivery", address, "fees", Json.obj("lineItems", feeItems)),
                "handoffMode", Json.obj("mode", lowerMode),
                "locationDetails", Json.obj("vendorId", tray.vendorId),
                "timeMode", tray.timeMode,
                "contactnumber", "",
                "earliestReadyTime", earliest,
                "pricingDetails", Json.obj(
                        "totalPrice", Json.obj("total", p.total, "totalFees", p.totalFees,
                                "totalRecords", Json.obj("items", totals), "feeRecords", Json.obj("items", feeItems.deepCopy())),
                        "taxes", Json.obj("label", "Sales Tax", "salestax", p.tax,
                                "taxRecords", Json.arr(Json.obj("amount", p.tax, "type", "Sales Tax")), "totalTaxes", p.tax),
                        "coupons", Json.obj("code", p.couponCode, "amount", p.discount, "discountamount", p.discount, "description", p.couponDescription),
                        "tip", Json.obj("amount", p.tip)),
                "otherOrderDetails", Json.obj("customerHandOffCharge", 0.0, "vendorId", tray.vendorId),
                "customField", customFieldsJson(tray),
                "deliveryAddress", address == null ? null : Json.obj("address", address.deepCopy()),
                "scheduledTime", tray.scheduledTime);
    }

    JsonObject trayEnvelope(Tray tray) {
        return Json.obj("status", 200, "message", "OK", "data", Json.obj("order", orderJson(tray)),
                "metadata", Json.obj("version", "1"), "error", null);
    }

    static int zip(String zip) {
        try {
            return Integer.parseInt(zip.replaceAll("[^0-9]", "").isEmpty() ? "0" : zip.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The tray in the older ordering service's lower-case shape (answer of the custom-field call). */
    JsonObject olderTray(Tray tray) {
        Pricing p = state.price(tray);
        JsonArray products = new JsonArray();
        for (Line l : tray.lines) {
            JsonObject product = catalog.product(l.productId);
            JsonArray choices = new JsonArray();
            for (Long o : l.options) {
                JsonObject option = catalog.option(o);
                choices.add(Json.obj("id", o, "optionid", o, "name", Json.str(option, "name"), "cost", Catalog.optionPrice(option), "quantity", 1));
            }
            double unit = catalog.unitPrice(l.productId, l.options, tray.isDelivery());
            products.add(Json.obj("id", l.id, "productId", l.productId, "name", Json.str(product, "name"), "quantity", l.quantity,
                    "basecost", catalog.productPrice(product, tray.isDelivery()), "totalcost", Json.money(unit * l.quantity), "choices", choices));
        }
        JsonArray fees = new JsonArray();
        for (Object[] fee : p.fees) fees.add(Json.obj("amount", fee[1], "description", fee[0]));
        return Json.obj("id", tray.id, "vendorid", tray.vendorId, "timemode", tray.timeMode.toLowerCase(Locale.ROOT),
                "timewanted", tray.scheduledTime, "deliverymode", tray.mode.toLowerCase(Locale.ROOT), "products", products,
                "subtotal", p.subtotal, "discount", p.discount, "salestax", p.tax, "taxes", Json.arr(Json.obj("label", "Sales Tax", "tax", p.tax)),
                "fees", fees, "totalfees", p.totalFees, "tip", p.tip, "total", p.total,
                "coupon", p.couponCode == null ? null : Json.obj("couponcode", p.couponCode, "description", p.couponDescription),
                "coupondiscount", p.discount, "customfields", customFieldsJson(tray));
    }
}
