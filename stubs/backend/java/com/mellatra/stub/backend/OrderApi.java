package com.mellatra.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mellatra.stub.backend.BackendState.Card;
import com.mellatra.stub.backend.BackendState.Line;
import com.mellatra.stub.backend.BackendState.Order;
import com.mellatra.stub.backend.BackendState.Pricing;
import com.mellatra.stub.backend.BackendState.Tray;
import com.mellatra.stub.backend.BackendState.User;
import com.mellatra.stub.backend.Http.Request;
import com.mellatra.stub.backend.Http.Response;
import com.mellatra.stub.backend.Http.Router;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Orders placed from a tray: payment through the billing stand-in, submission status that moves
 * from Pending to Success or Failed as it is polled, order stages that move on with the clock
 * towards the ready time, history and details per user, cancel, refund eligibility, refunds and support issues.
 */
final class OrderApi {
    private final BackendState state;
    private final Catalog catalog;
    private final SignInStandIn signIn;
    private final TrayApi trays;
    private final CardBillingStandIn billing;

    OrderApi(BackendState state, SignInStandIn signIn, TrayApi trays, CardBillingStandIn billing) {
        this.state = state;
        this.catalog = state.catalog;
        this.signIn = signIn;
        this.trays = trays;
        this.billing = billing;
    }

    void routes(Router r) {
        r.add("POST", "/v3/orders", req -> submit(req, null));
        r.add("PUT", "/v3/orders/{orderId}", req -> submit(req, req.param("orderId")));
        r.add("GET", "/v3/orders/{orderId}/status", this::status);
        r.add("GET", "/v3/orders/{orderId}", this::details);
        r.add("GET", "/v3/orders", this::history);
        r.add("DELETE", "/v3/orders/{orderId}", this::cancel);
        r.add("POST", "/production-order/tray/{basketId}/pickup", req -> submitOlder(req, false));
        r.add("POST", "/production-order/tray/{basketId}/delivery", req -> submitOlder(req, true));
        r.add("PATCH", "/production-order/order/{orderId}", this::imHere);
        r.add("POST", "/v3/refund/eligibility", req -> eligibility(req, Json.str(req.body, "orderId"), true));
        r.add("GET", "/production-refund/refund-eligibility/{orderId}", req -> eligibility(req, req.param("orderId"), false));
        r.add("POST", "/v3/refund", req -> submitIssue(req, req.query("orderId")));
        r.add("POST", "/production-refund/refund/{orderId}", req -> submitIssue(req, req.param("orderId")));
    }

    // ---- placing an order ----

    /** The payment part of a submission, in the v3 shape. */
    static final class PaymentIn {
        final List<JsonObject> giftCards = new ArrayList<>();
        String cardToken;
        String nameOnCard;
        boolean googlePay;
    }

    private Order findOrder(String id) {
        if (id == null) return null;
        Order o = state.orders.get(id);
        if (o != null) return o;
        for (Order x : state.orders.values()) if (id.equals(x.basketId)) return x;
        return null;
    }

    private Response submit(Request req, String pathId) {
        JsonObject order = Json.object(req.body, "order");
        if (order == null) return Response.error(400, "INVALID_ORDER", "An order is required");
        PaymentIn pay = new PaymentIn();
        for (JsonElement g : Json.array(order, "payment", "giftCards")) pay.giftCards.add(g.getAsJsonObject());
        pay.cardToken = Json.str(order, "payment", "creditCard", "token");
        pay.nameOnCard = Json.str(order, "payment", "creditCard", "nameOnCard");
        pay.googlePay = Json.object(order, "payment", "googlePay") != null;
        synchronized (state) {
            User caller = signIn.caller(req);
            Order retry = null;
            Tray tray = null;
            for (String id : new String[]{pathId, Json.str(order, "basket", "id"), Json.str(order, "basket", "cloneId"), Json.str(order, "basket", "clonedId")}) {
                if (id == null) continue;
                if (tray == null) tray = state.trays.get(id);
                Order o = findOrder(id);
                if (retry == null && o != null && "Failed".equals(o.submissionStatus)) retry = o;
            }
            if (retry != null) tray = state.trays.get(retry.basketId);
            if (tray == null) return Response.error(404, "BASKET_NOT_FOUND", "Basket not found");
            if (tray.orderId != null && (retry == null || !tray.orderId.equals(retry.id))) {
                return Response.error(409, "BASKET_ALREADY_SUBMITTED", "This basket was already ordered");
            }
            Order o = retry != null ? retry : new Order();
            o.ownerId = caller.id;
            o.email = Json.strOr(order, caller.email, "customerDetails", "emailAddress");
            o.firstName = Json.strOr(order, caller.firstName, "customerDetails", "firstName");
            o.lastName = Json.strOr(order, caller.lastName, "customerDetails", "lastName");
            o.phone = Json.strOr(order, caller.phone, "customerDetails", "phoneNumber");
            o.channel = Json.strOr(order, "ANDROID", "channel");
            JsonObject delivery = Json.object(order, "handoffModeDetails", "delivery");
            if (delivery != null) o.delivery = delivery.deepCopy();
            place(o, tray, caller, pay);
            return Response.ok(Json.obj("status", 200, "message", "OK",
                    "data", Json.obj("order", Json.obj("id", o.id, "executionArn", "arn:standin:execution:" + o.id,
                            "message", null, "isNetworkError", false)),
                    "metadata", Json.obj("version", 1), "error", null));
        }
    }

    /**
     * Prices the tray, checks it can be ordered, takes payment and records the result on the
     * order. A refused order keeps its id; its tray is copied to a fresh one to retry with.
     */
    private void place(Order o, Tray tray, User caller, PaymentIn pay) {
        o.basketId = tray.id;
        o.storeId = tray.storeId;
        o.vendorId = tray.vendorId;
        o.mode = tray.mode;
        o.timeMode = tray.timeMode;
        o.scheduledTime = tray.scheduledTime;
        o.couponCode = tray.couponCode;
        o.lines.clear();
        for (Line l : tray.lines) o.lines.add(l.copy());
        o.pricing = state.price(tray);
        o.createdAt = BackendState.now();
        o.submissionStatus = "Pending";
        o.failureType = null;
        o.failureMessage = null;
        o.vendorErrorKey = 0;
        o.card = null;
        o.giftCards.clear();
        if (o.displayNumber == null) o.displayNumber = String.valueOf(state.next());
        state.orders.put(o.id, o);

        String failure = null;
        String failureType = "SUBMISSION";
        List<String> problems = trays.problems(tray);
        if (!problems.isEmpty()) failure = problems.get(0);

        double remaining = o.pricing.total;
        List<Object[]> giftCharges = new ArrayList<>();
        if (failure == null) {
            for (JsonObject g : pay.giftCards) {
                String number = Json.str(g, "number");
                JsonObject known = catalog.giftCard(number);
                if (known == null || !Json.strOr(g, "", "pin").equals(Json.str(known, "pin"))) {
                    failure = PaymentApi.INVALID_PIN;
                    failureType = "AUTH";
                    break;
                }
                double charge = Json.money(Math.min(Json.num(g, 0, "chargeAmount"), remaining));
                if (charge > state.giftCardBalances.getOrDefault(number, 0.0) + 0.001) {
                    failure = "Insufficient gift card balance";
                    failureType = "AUTH";
                    break;
                }
                giftCharges.add(new Object[]{number, charge, Json.strOr(known, "GIFT_CARD", "type")});
                remaining = Json.money(remaining - charge);
            }
        }
        Card card = null;
        if (failure == null && remaining > 0) {
            if (pay.cardToken != null) {
                for (Card c : caller.cards) if (c.token.equals(pay.cardToken)) card = c;
                if (card == null) {
                    failure = "The card could not be found";
                    failureType = "AUTH";
                }
            } else if (!pay.googlePay) {
                failure = "A payment method is required";
                failureType = "AUTH";
            }
        }
        if (failure == null) {
            double giftTotal = 0;
            for (Object[] gc : giftCharges) giftTotal += (Double) gc[1];
            String declined = billing.charge(giftTotal, "gift card");
            if (declined == null) declined = billing.charge(remaining, card != null ? "card" : "wallet");
            if (declined != null) {
                failure = declined;
                failureType = "AUTH";
            }
        }
        if (failure != null) {
            o.submissionStatus = "Failed";
            o.failureType = failureType;
            o.failureMessage = failure;
            o.vendorErrorKey = "AUTH".equals(failureType) ? 0 : 100;
            // The refused tray is closed; the customer goes on with a copy of it.
            Tray clone = new Tray();
            clone.ownerId = tray.ownerId;
            clone.storeId = tray.storeId;
            clone.vendorId = tray.vendorId;
            clone.mode = tray.mode;
            clone.timeMode = tray.timeMode;
            clone.scheduledTime = tray.scheduledTime;
            clone.couponCode = tray.couponCode;
            clone.tip = tray.tip;
            clone.deliveryAddress = tray.deliveryAddress;
            clone.customFields.putAll(tray.customFields);
            for (Line l : tray.lines) clone.lines.add(l.copy());
            clone.clonedFrom = tray.id;
            clone.orderId = o.id;
            state.trays.put(clone.id, clone);
            tray.orderId = o.id;
            o.basketId = clone.id;
            return;
        }
        for (Object[] gc : giftCharges) {
            state.giftCardBalances.put((String) gc[0], Json.money(state.giftCardBalances.get((String) gc[0]) - (Double) gc[1]));
            String number = (String) gc[0];
            o.giftCards.add(Json.obj("number", number, "lastDigits", number.substring(number.length() - 4), "amount", gc[1],
                    "chargeAmount", gc[1], "cardType", gc[2], "remainingBalance", state.giftCardBalances.get(number)));
        }
        if (card != null) {
            o.card = Json.obj("brand", card.cardType, "lastDigits", card.maskedNumber.substring(card.maskedNumber.length() - 4),
                    "nameOnCard", card.nameOnCard, "amount", remaining, "type", "CREDIT_CARD");
            if (card.temp) caller.cards.remove(card);
        } else if (remaining > 0) {
            o.card = Json.obj("brand", "GooglePay", "lastDigits", "", "nameOnCard", "", "amount", remaining, "type", "GOOGLE_PAY");
        }
        JsonObject store = catalog.store(o.storeId);
        ZoneId zone = ZoneId.of(Json.strOr(store, "America/New_York", "timezone"));
        ZonedDateTime ready = "SCHEDULED".equals(o.timeMode) && o.scheduledTime != null
                ? java.time.LocalDateTime.parse(o.scheduledTime, TrayApi.SCHEDULED).atZone(zone)
                : ZonedDateTime.now(zone).plusSeconds((long) Json.num(store, 900, "pickupPrepDurationSeconds"));
        o.readyTime = ready.format(TrayApi.SCHEDULED);
        tray.orderId = o.id;
    }

    /** The older service's guest pick-up and delivery submissions; they place the same orders. */
    private Response submitOlder(Request req, boolean delivery) {
        PaymentIn pay = new PaymentIn();
        for (JsonElement g : Json.array(req.body, "giftCards")) pay.giftCards.add(g.getAsJsonObject());
        pay.cardToken = Json.str(req.body, "cardToken");
        pay.googlePay = Json.object(req.body, "tracke") != null;
        synchronized (state) {
            Tray tray = state.trays.get(req.param("basketId"));
            if (tray == null) return Response.json(404, Json.obj("result", Json.obj("orderId", "", "executionArn", "", "message", "Basket not found")));
            // A refused order is retried with the copy of its tray, as in the v3 submission.
            Order retry = tray.orderId == null ? null : state.orders.get(tray.orderId);
            if (retry != null && !("Failed".equals(retry.submissionStatus) && tray.id.equals(retry.basketId))) retry = null;
            if (tray.orderId != null && retry == null) return Response.json(409, Json.obj("result", Json.obj("orderId", tray.orderId, "executionArn", "", "message", "This basket was already ordered")));
            User caller = signIn.caller(req);
            Order o = retry != null ? retry : new Order();
            o.ownerId = caller.id;
            o.email = Json.strOr(req.body, caller.email, "email");
            o.firstName = Json.strOr(req.body, caller.firstName, "firstName");
            o.lastName = Json.strOr(req.body, caller.lastName, "lastName");
            o.phone = Json.strOr(req.body, caller.phone, "phoneNumber");
            if (delivery) {
                o.delivery = Json.obj("deliveryAddress", Json.obj("streetAddress", Json.str(req.body, "address"),
                                "apartmentUnit", Json.str(req.body, "aptFloorSuite"), "placeId", Json.str(req.body, "placeId")),
                        "quoteDetails", Json.obj("quoteId", Json.str(req.body, "estimateId")),
                        "dropoffType", Json.str(req.body, "dropoffType"), "dropOffInstructions", Json.str(req.body, "dropoffInstructions"));
            }
            place(o, tray, caller, pay);
            return Response.ok(Json.obj("result", Json.obj("orderId", o.id, "executionArn", "arn:standin:execution:" + o.id,
                    "message", null, "isNetworkError", false)));
        }
    }

    // ---- status ----

    static String handoffString(String mode) {
        String m = mode == null ? "pickup" : mode.toLowerCase(Locale.ROOT);
        switch (m) {
            case "curbside":
            case "dinein":
            case "drivethru":
            case "delivery":
            case "dispatch":
                return m;
            default:
                return "pickup";
        }
    }

    /** The order history's hand-off values, as the app's order summaries read them. */
    static String historyHandoffString(String mode) {
        switch (handoffString(mode)) {
            case "delivery":
                return "DELIVERY";
            case "curbside":
                return "CURBSIDE_PICKUP";
            case "dinein":
                return "WALK_UP";
            case "drivethru":
                return "DRIVE_UP";
            case "dispatch":
                return "DISPATCH";
            default:
                return "INDOOR_PICK_UP";
        }
    }

    private String oloStatus(Order o) {
        if (o.cancelled) return "Canceled";
        if ("Failed".equals(o.submissionStatus)) return "Failed";
        if (o.stage >= 2) return "Completed";
        return "SCHEDULED".equals(o.timeMode) && o.stage == 0 ? "Scheduled" : "In Progress";
    }

    private JsonObject statusJson(Order o) {
        JsonObject store = catalog.store(o.storeId);
        Pricing p = o.pricing;
        JsonArray failures = new JsonArray();
        if (o.failureMessage != null) failures.add(Json.obj("failureType", o.failureType, "message", o.failureMessage));
        JsonArray products = new JsonArray();
        for (Line l : o.lines) {
            JsonArray choices = new JsonArray();
            for (Long opt : l.options) choices.add(Json.obj("name", Json.str(catalog.option(opt), "name"), "quantity", 1));
            double unit = catalog.unitPrice(l.productId, l.options, "DELIVERY".equalsIgnoreCase(o.mode));
            JsonObject product = catalog.product(l.productId);
            products.add(Json.obj("id", l.id, "chainProductId", product.get("chainProductId").getAsLong(), "choices", choices,
                    "customPassThroughData", "", "name", Json.str(product, "name"), "quantity", l.quantity,
                    "specialInstructions", l.specialInstructions, "totalCost", Json.money(unit * l.quantity)));
        }
        JsonArray fees = new JsonArray();
        for (Object[] fee : p.fees) fees.add(Json.obj("value", fee[1], "feeCode", fee[0], "category", "DELIVERY"));
        JsonArray discounts = new JsonArray();
        if (p.discount > 0) discounts.add(Json.obj("description", p.couponDescription, "amount", p.discount));
        JsonArray giftCards = new JsonArray();
        for (JsonObject g : o.giftCards) {
            giftCards.add(Json.obj("number", g.get("number"), "pin", "", "balance", g.get("remainingBalance"),
                    "chargeAmount", g.get("chargeAmount"), "cardType", g.get("cardType")));
        }
        JsonObject olo = Json.obj(
                "orderSubmissionStatus", Json.obj("status", o.submissionStatus, "failures", failures, "vendorErrorKey", o.vendorErrorKey),
                "orderId", o.id, "oloId", o.displayNumber, "vendorId", o.vendorId, "status", oloStatus(o),
                "subTotal", p.subtotal, "salesTax", p.tax, "taxes", Json.arr(Json.obj("label", "Sales Tax", "tax", p.tax)),
                "fees", fees, "totalFees", p.totalFees, "total", p.total, "timeMode", o.timeMode.toLowerCase(Locale.ROOT),
                "tip", p.tip, "mode", handoffString(o.mode), "billingAccountId", "", "billingAccountIds", new JsonArray(),
                "contextualPricing", Json.obj("isPosValidated", true, "isSyndicated", false),
                "customFields", new JsonArray(), "posReferenceResponse", "", "isEditable", false,
                "discount", p.discount, "discounts", discounts, "orderRef", o.id, "timePlaced", OffsetDateTime.parse(o.createdAt).format(TrayApi.SCHEDULED),
                "readyTime", o.readyTime == null ? "" : o.readyTime, "vendorName", Json.str(store, "name"),
                "vendorExtRef", Json.str(store, "locationId"), "deliveryMode", handoffString(o.mode),
                "customerHandOffCharge", 0.0, "arrivalStatus", o.arrivalStatus, "hasOloPass", false,
                "products", products, "unavailableProducts", new JsonArray(), "delivery", "",
                "giftCards", giftCards, "errorMessage", o.failureMessage);
        Tray current = state.trays.get(o.basketId);
        return Json.obj("success", !"Failed".equals(o.submissionStatus), "status", olo,
                "handoffModeDetails", handoffDetails(o, false),
                "basket", Json.obj("id", o.basketId, "clonedId", current != null && current.clonedFrom != null ? current.id : null),
                "trayId", o.basketId,
                "locationDetails", Json.obj("locationId", o.storeId, "pickupPrepDurationSeconds", (int) Json.num(store, 900, "pickupPrepDurationSeconds")));
    }

    private JsonObject handoffDetails(Order o, boolean details) {
        String mode = handoffString(o.mode);
        JsonObject delivery = null;
        if ("delivery".equals(mode)) {
            JsonObject address = o.delivery == null ? null : Json.object(o.delivery, "deliveryAddress");
            delivery = Json.obj(
                    "deliveryAddress", Json.obj("streetAddress", Json.strOr(address, "", "streetAddress"),
                            "apartmentUnit", Json.strOr(address, "", "apartmentUnit"), "city", Json.strOr(address, "", "city"),
                            "zipCode", Json.strOr(address, "0", "zipCode"), "placeId", Json.str(address, "placeId"),
                            "isDefault", Boolean.TRUE.equals(Json.bool(address, "isDefault"))),
                    "orderNumber", "D-" + o.displayNumber,
                    "trackingUrl", "https://delivery.example/track/" + o.id,
                    "quoteValid", true);
        }
        JsonObject out = Json.obj("mode", mode, "delivery", delivery);
        if (details) {
            // Every order's handoff modes, a delivery's too, come under "pickup".
            out.add("pickup", Json.obj("internalHandoffMode", mode, "vendorHandoffMode", mode, "delivery", null));
        }
        return out;
    }

    private Response status(Request req) {
        synchronized (state) {
            Order o = state.orders.get(req.param("orderId"));
            if (o == null) return Response.error(404, "ORDER_NOT_FOUND", "Order not found");
            advance(o);
            JsonObject body = Json.obj("status", 200, "message", "OK", "data", statusJson(o));
            // The kitchen system answers on the next poll; the first one sees the order still pending.
            if ("Pending".equals(o.submissionStatus)) {
                o.submissionStatus = "Success";
            }
            return Response.ok(body);
        }
    }

    // ---- details and history ----

    /**
     * Moves an accepted order on with the clock: the kitchen starts it seven minutes before it is
     * due and has it ready when it is due.
     */
    private void advance(Order o) {
        if (o.cancelled || !"Success".equals(o.submissionStatus) || o.readyTime == null) return;
        ZoneId zone = ZoneId.of(Json.strOr(catalog.store(o.storeId), "America/New_York", "timezone"));
        ZonedDateTime ready = java.time.LocalDateTime.parse(o.readyTime, TrayApi.SCHEDULED).atZone(zone);
        ZonedDateTime now = ZonedDateTime.now(zone);
        int stage = now.isBefore(ready.minusMinutes(7)) ? 0 : now.isBefore(ready) ? 1 : 2;
        o.stage = Math.max(o.stage, stage);
    }

    private JsonObject datesJson(Order o) {
        JsonArray items = new JsonArray();
        String placedIso = o.createdAt;
        items.add(Json.obj("type", "TIME_PLACED", "value", OffsetDateTime.parse(placedIso).format(TrayApi.SCHEDULED)));
        items.add(Json.obj("type", "TIME_PLACED_ISO", "value", placedIso));
        if (o.readyTime != null) {
            JsonObject store = catalog.store(o.storeId);
            ZoneId zone = ZoneId.of(Json.strOr(store, "America/New_York", "timezone"));
            String readyIso = java.time.LocalDateTime.parse(o.readyTime, TrayApi.SCHEDULED).atZone(zone).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
            items.add(Json.obj("type", "READY_TIME", "value", o.readyTime));
            items.add(Json.obj("type", "READY_TIME_ISO", "value", readyIso));
            items.add(Json.obj("type", "KITCHEN_READY_TIME", "value", OffsetDateTime.parse(readyIso).toInstant().toString()));
        }
        return Json.obj("items", items);
    }

    private JsonObject statusesJson(Order o) {
        return Json.obj("order", o.orderStage(), "delivery", "delivery".equals(handoffString(o.mode)) ? o.orderStage() : "",
                "refund", o.refundStatus, "customer", "", "rateYourOrder", o.stage >= 2 && !o.cancelled ? "ELIGIBLE" : null,
                "RateYourOrder", o.stage >= 2 && !o.cancelled ? "ELIGIBLE" : null);
    }

    private JsonObject detailsJson(Order o) {
        JsonObject store = catalog.store(o.storeId);
        Pricing p = o.pricing;
        boolean delivery = "delivery".equals(handoffString(o.mode));
        JsonArray products = new JsonArray();
        for (Line l : o.lines) {
            JsonObject product = catalog.product(l.productId);
            JsonArray options = new JsonArray();
            for (Long opt : l.options) {
                JsonObject option = catalog.option(opt);
                options.add(Json.obj("chainOptionId", option.get("chainOptionId").getAsLong(), "canonicalName", Json.str(option, "canonicalName"),
                        "description", Json.str(option, "name"), "type", catalog.optionGroupType.get(opt),
                        "optionPrice", Catalog.optionPrice(option), "quantity", 1, "timestamp", null));
            }
            products.add(Json.obj("productId", l.productId, "canonicalName", Json.str(product, "canonicalName"),
                    "description", Json.str(product, "name"), "chainProductId", product.get("chainProductId").getAsLong(),
                    "category", catalog.productCategory.get(l.productId), "quantity", l.quantity,
                    "productPrice", catalog.productPrice(product, delivery),
                    "selectedOptions", options, "utensilsChoice", Json.str(product, "utensilsChoice")));
        }
        JsonArray totals = Json.arr(
                Json.obj("type", "SUBTOTAL", "amount", p.subtotal), Json.obj("type", "DISCOUNT_TOTAL", "amount", p.discount),
                Json.obj("type", "TAXES_TOTAL", "amount", p.tax), Json.obj("type", "TOTAL_FEES", "amount", p.totalFees),
                Json.obj("type", "DELIVERY_FEES", "amount", p.totalFees), Json.obj("type", "ADDITIONAL_TOTAL_FEES", "amount", 0.0),
                Json.obj("type", "TIP", "amount", p.tip), Json.obj("type", "TOTAL", "amount", p.total));
        JsonArray feeLines = new JsonArray();
        for (Object[] fee : p.fees) feeLines.add(Json.obj("feeCode", fee[0], "value", fee[1], "category", "DELIVERY", "timestamp", null));
        JsonArray discountItems = new JsonArray();
        if (p.discount > 0) discountItems.add(Json.obj("type", "COUPON", "amount", p.discount, "code", p.couponCode, "description", p.couponDescription));
        JsonArray giftCards = new JsonArray();
        for (JsonObject g : o.giftCards) giftCards.add(g.deepCopy());
        return Json.obj(
                "id", o.id, "channel", o.channel, "currency", "USD", "email", o.email,
                "locationDetails", Json.obj("locationId", o.storeId, "name", Json.str(store, "name")),
                "providerDetails", Json.obj("displayOrderNumber", o.displayNumber, "orderId", o.id, "providerName", "standin-ordering",
                        "provider", "standin-ordering", "providerOrderNum", o.displayNumber, "providerDisplayOrderNum", o.displayNumber,
                        "oloId", o.displayNumber),
                "customerDetails", Json.obj("emailAddress", o.email, "firstName", o.firstName, "lastName", o.lastName, "phoneNumber", o.phone),
                "payment", Json.obj("authId", "auth-" + o.displayNumber, "createdAt", o.createdAt, "referenceId", o.id,
                        "updatedAt", o.createdAt, "giftCards", giftCards, "paymentRecord", o.card == null ? null : o.card.deepCopy()),
                "dates", datesJson(o),
                "customFields", new JsonArray(),
                "basket", Json.obj("id", o.basketId, "trayId", o.basketId, "products", products, "customFields", new JsonArray()),
                "pricingDetails", Json.obj("currencyCode", "USD",
                        "totalPrice", Json.obj("total", p.total, "totalRecords", Json.obj("items", totals)),
                        "tip", Json.obj("amount", p.tip),
                        "taxes", Json.obj("totalTaxes", p.tax, "taxRecords", Json.arr(Json.obj("type", "Sales Tax", "amount", p.tax)))),
                "handoffModeDetails", handoffDetails(o, true),
                "timeMode", o.timeMode,
                "status", statusesJson(o),
                "discounts", Json.obj("items", discountItems, "item", discountItems.deepCopy()),
                "fees", Json.obj("currencyCode", "USD", "lineItems", feeLines, "total", p.totalFees),
                "timestamp", Json.obj("createdAt", o.createdAt, "updatedAt", o.createdAt),
                "earliestReadyTime", o.readyTime,
                "otherOrderDetails", Json.obj("vendorId", o.vendorId, "orderRef", o.id, "displayOrderNum", Long.parseLong(o.displayNumber),
                        "fullyRefunded", "FULLY_REFUNDED".equals(o.refundStatus)),
                "resultDetails", Json.obj("arrivalStatus", o.arrivalStatus, "isEditable", false, "mode", handoffString(o.mode),
                        "products", new JsonArray(), "customFields", new JsonArray(), "taxes", new JsonArray()),
                "trayDetails", Json.obj("timeMode", o.timeMode, "timeWanted", o.scheduledTime, "subtotal", p.subtotal,
                        "salesTax", p.tax, "total", p.total, "totalFees", p.totalFees, "vendorId", o.vendorId,
                        "couponDiscount", p.discount, "products", new JsonArray(), "validationMessages", new JsonArray()));
    }

    private Order ownOrder(Request req, String id) {
        Order o = state.orders.get(id);
        if (o == null || "Failed".equals(o.submissionStatus)) return null;
        User caller = signIn.caller(req);
        return caller.id.equals(o.ownerId) ? o : null;
    }

    private Response details(Request req) {
        synchronized (state) {
            Order o = ownOrder(req, req.param("orderId"));
            if (o == null) return Response.error(404, "ORDER_NOT_FOUND", "Order not found");
            advance(o);
            JsonObject body = Json.obj("status", 200, "message", "OK", "metadata", Json.obj("version", 1),
                    "data", Json.obj("order", detailsJson(o)), "error", null);
            return Response.ok(body);
        }
    }

    private Response history(Request req) {
        synchronized (state) {
            User caller = signIn.caller(req);
            List<Order> mine = new ArrayList<>();
            for (Order o : state.orders.values()) {
                if (caller.id.equals(o.ownerId) && !"Failed".equals(o.submissionStatus)) mine.add(0, o);
            }
            JsonArray list = new JsonArray();
            for (Order o : mine) {
                advance(o);
                JsonArray products = new JsonArray();
                for (Line l : o.lines) products.add(Json.obj("description", Json.str(catalog.product(l.productId), "name")));
                list.add(Json.obj("id", o.id, "dates", datesJson(o), "basket", Json.obj("products", products),
                        "status", statusesJson(o), "timeMode", o.timeMode,
                        "locationDetails", Json.obj("locationId", o.storeId, "name", Json.str(catalog.store(o.storeId), "name")),
                        "handoffModeDetails", Json.obj("mode", historyHandoffString(o.mode))));
            }
            return Response.ok(Json.obj("status", 200, "message", "OK", "data", Json.obj("order", list), "error", null));
        }
    }

    // ---- cancel, arrival, refunds ----

    private void refundAll(Order o, String reason) {
        for (JsonObject g : o.giftCards) {
            String number = Json.str(g, "number");
            state.giftCardBalances.put(number, Json.money(state.giftCardBalances.getOrDefault(number, 0.0) + Json.num(g, 0, "chargeAmount")));
        }
        o.refunds.add(Json.obj("amount", o.pricing.total, "reason", reason, "createdAt", BackendState.now()));
        o.refundStatus = "FULLY_REFUNDED";
    }

    private Response cancel(Request req) {
        synchronized (state) {
            Order o = ownOrder(req, req.param("orderId"));
            if (o == null) return Response.error(404, "ORDER_NOT_FOUND", "Order not found");
            if (o.cancelled) return Response.error(400, "ORDER_ALREADY_CANCELED", "This order was already canceled");
            advance(o);
            if (o.stage >= BackendState.STAGES.length - 1) return Response.error(400, "ORDER_NOT_CANCELABLE", "This order can no longer be canceled");
            o.cancelled = true;
            refundAll(o, "canceled");
            return Response.ok(Json.obj("status", 200, "message", "OK", "metadata", Json.obj("version", "1"),
                    "data", Json.obj("status", "Canceled"), "error", null));
        }
    }

    private Response imHere(Request req) {
        synchronized (state) {
            Order o = state.orders.get(req.param("orderId"));
            if (o == null) return Response.json(404, Json.obj("message", "Order not found"));
            o.arrivalStatus = Json.strOr(req.body, "ARRIVED", "status");
            state.imHere.add(Json.obj("orderId", o.id, "status", o.arrivalStatus, "at", BackendState.now()));
            return Response.ok(Json.obj("result", Json.obj("orderId", o.id, "arrivalStatus", o.arrivalStatus)));
        }
    }

    /** Why an order can't be refunded now, or null when it can. */
    private String ineligible(Order o) {
        if (o.cancelled) return "The order was canceled";
        if ("FULLY_REFUNDED".equals(o.refundStatus)) return "The order was already refunded";
        double hours = Json.num(state.catalog.settings, 72, "refund", "windowHours");
        if (Duration.between(OffsetDateTime.parse(o.createdAt), OffsetDateTime.now()).toMinutes() > hours * 60) return "The refund window has passed";
        return null;
    }

    private Response eligibility(Request req, String orderId, boolean v3) {
        synchronized (state) {
            Order o = ownOrder(req, orderId);
            String reason = o == null ? "Order not found" : ineligible(o);
            JsonObject result = Json.obj("isEligibleForRefund", reason == null, "refundIneligibleReason", reason == null ? "" : reason);
            if (v3) {
                return Response.ok(Json.obj("status", 200, "message", "OK", "error", null, "data", Json.obj("refund", result)));
            }
            return Response.ok(Json.obj("result", result, "message", "OK", "errorMessage", ""));
        }
    }

    /** Records a support issue on the order; an eligible order is refunded in full. */
    private Response submitIssue(Request req, String orderId) {
        synchronized (state) {
            Order o = ownOrder(req, orderId);
            if (o == null) return Response.error(404, "ORDER_NOT_FOUND", "Order not found");
            JsonObject issue = Json.obj("orderId", o.id,
                    "internalReason", Json.str(req.body, "internalReason"),
                    "customerMessage", Json.strOr(req.body, Json.str(req.body, "customerReason"), "customerMessage"),
                    "body", req.body, "createdAt", BackendState.now());
            o.issues.add(issue);
            state.supportIssues.add(issue);
            String reason = ineligible(o);
            if (reason != null) return Response.error(400, "REFUND_INELIGIBLE", reason);
            refundAll(o, Json.str(issue, "internalReason"));
            return Response.empty(204);
        }
    }
}
