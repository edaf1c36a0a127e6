/*
 * Keeps the server's in-memory records in insertion-ordered maps keyed by id, token or code, and
 * makes random ids, prefixed random tokens, and a counter whose first value is 1001. price builds
 * a tray's total from the catalog: the line subtotal, a coupon discount capped at the subtotal
 * once its minimum is met, tax on the discounted subtotal, each delivery fee whose subtotal
 * minimum is met, and the tip, each passed through Json.money. guestFor finds or makes one guest
 * per device id, and a blank, null or "null" id all share one key. An order's stage is read
 * through STAGES, stays on the last stage past its end, and cancellation takes precedence.
 */
package com.mellatra.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Everything the server changes while it runs: customers and their sign-in tokens, trays,
 * orders, saved cards, gift-card balances, issued phone codes, refunds and support issues. All
 * access goes through the server's single lock ({@code synchronized (state)}).
 */
final class BackendState {
    final Catalog catalog;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> accessTokens = new LinkedHashMap<>();   // access token -> user id
    final Map<String, String> refreshTokens = new LinkedHashMap<>();  // refresh token -> user id
    final Map<String, String> authCodes = new LinkedHashMap<>();      // authorization code -> user id
    final Map<String, Tray> trays = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Double> giftCardBalances = new LinkedHashMap<>();
    final Map<String, String> issuedCodes = new LinkedHashMap<>();     // phone number -> code
    final Map<String, String> hpcSessions = new LinkedHashMap<>();     // session key -> user id
    final Map<String, JsonObject> paymentKeys = new LinkedHashMap<>(); // card payment key -> card data
    final List<JsonObject> supportIssues = new ArrayList<>();
    final List<JsonObject> imHere = new ArrayList<>();
    final List<JsonObject> brazeExports = new ArrayList<>();
    final AtomicLong sequence = new AtomicLong(1000);

    BackendState(Catalog catalog) {
        this.catalog = catalog;
        for (JsonElement g : Json.array(catalog.settings, "giftCards")) {
            giftCardBalances.put(Json.str(g, "number"), Json.num(g, 0, "balance"));
        }
    }

    static String now() {
        return OffsetDateTime.now(ZoneOffset.UTC).withNano(0).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    static String newId() {
        return UUID.randomUUID().toString();
    }

    static String newToken(String prefix) {
        byte[] bytes = new byte[24];
        new java.security.SecureRandom().nextBytes(bytes);
        return prefix + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    long next() {
        return sequence.incrementAndGet();
    }

    // ---- customers ----

    static final class User {
        String id = newId();
        String email;
        String firstName;
        String lastName;
        String password;
        String phone;
        boolean phoneVerified;
        String birthday;
        String auth0Id;
        String guestId;
        boolean guest;
        List<Long> allergens = new ArrayList<>();
        String createdAt = now();
        String updatedAt = createdAt;
        boolean emailVerified;
        boolean profileCreated;
        String partnerToken;
        final List<JsonObject> addresses = new ArrayList<>();
        final List<Card> cards = new ArrayList<>();
        final JsonObject subscription = Json.obj("emailSubscribe", false, "pushSubscribe", false);
    }

    User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) {
            if (!u.guest && email.equalsIgnoreCase(u.email)) return u;
        }
        return null;
    }

    User newUser(String email, String password) {
        User u = new User();
        u.email = email;
        u.password = password;
        u.auth0Id = "auth0|" + u.id.replace("-", "").substring(0, 24);
        users.put(u.id, u);
        return u;
    }

    /** A guest is one per device id; its trays, orders and cards stay with that device. */
    User guestFor(String deviceId) {
        String key = deviceId == null || deviceId.isBlank() || "null".equals(deviceId) ? "anonymous" : deviceId;
        for (User u : users.values()) {
            if (u.guest && key.equals(u.guestId)) return u;
        }
        User u = new User();
        u.guest = true;
        u.guestId = key;
        users.put(u.id, u);
        return u;
    }

    // ---- trays ----

    static final class Line {
        long id;
        long productId;
        int quantity;
        List<Long> options = new ArrayList<>();
        String specialInstructions = "";
        String recipient = "";

        Line copy() {
            Line l = new Line();
            l.id = id;
            l.productId = productId;
            l.quantity = quantity;
            l.options = new ArrayList<>(options);
            l.specialInstructions = specialInstructions;
            l.recipient = recipient;
            return l;
        }
    }

    static final class Tray {
        String id = newId();
        String ownerId;
        String storeId;
        int vendorId;
        String mode = "PICKUP";
        String timeMode = "ASAP";
        String scheduledTime;
        final List<Line> lines = new ArrayList<>();
        String couponCode;
        double tip;
        JsonObject deliveryAddress;
        final Map<Long, String> customFields = new LinkedHashMap<>();
        String createdAt = now();
        String clonedFrom;
        String orderId;

        boolean isDelivery() {
            return "DELIVERY".equalsIgnoreCase(mode);
        }
    }

    /** The price of a tray, computed from the menu, the store's tax rate and fees, the coupon and the tip. */
    static final class Pricing {
        double subtotal;
        double discount;
        String couponCode;
        String couponDescription;
        double tax;
        double taxRate;
        final List<Object[]> fees = new ArrayList<>(); // {description, amount}
        double totalFees;
        double tip;
        double total;
    }

    Pricing price(Tray tray) {
        Pricing p = new Pricing();
        JsonObject store = catalog.store(tray.storeId);
        for (Line l : tray.lines) {
            p.subtotal += catalog.unitPrice(l.productId, l.options, tray.isDelivery()) * l.quantity;
        }
        p.subtotal = Json.money(p.subtotal);
        JsonObject coupon = catalog.coupon(tray.couponCode);
        if (coupon != null && p.subtotal >= Json.num(coupon, 0, "minimumSubtotal")) {
            double amount = Json.num(coupon, 0, "amount") + p.subtotal * Json.num(coupon, 0, "percent") / 100.0;
            p.discount = Json.money(Math.min(amount, p.subtotal));
            p.couponCode = Json.str(coupon, "code");
            p.couponDescription = Json.str(coupon, "description");
        }
        p.taxRate = store == null ? 0 : Json.num(store, 0, "taxRate");
        p.tax = Json.money((p.subtotal - p.discount) * p.taxRate);
        if (tray.isDelivery() && store != null && !tray.lines.isEmpty()) {
            for (JsonElement fee : Json.array(store, "deliveryFees")) {
                if (p.subtotal >= Json.num(fee, 0, "subtotalMinimum")) {
                    double amount = Json.num(fee, 0, "amount");
                    p.fees.add(new Object[]{"Delivery Fee", amount});
                    p.totalFees += amount;
                }
            }
        }
        p.totalFees = Json.money(p.totalFees);
        p.tip = Json.money(tray.tip);
        p.total = Json.money(p.subtotal - p.discount + p.tax + p.totalFees + p.tip);
        return p;
    }

    // ---- orders ----

    /** Stages an order moves through as its ready time comes (see OrderApi.advance). */
    static final String[] STAGES = {"CREATED", "IN_PROGRESS", "COMPLETED"};

    static final class Order {
        String id = newId();
        String displayNumber;
        String ownerId;
        String basketId;
        String storeId;
        int vendorId;
        String mode;
        String timeMode;
        String scheduledTime;
        String channel = "ANDROID";
        final List<Line> lines = new ArrayList<>();
        Pricing pricing;
        String couponCode;
        String createdAt = now();
        String readyTime;
        int stage;
        boolean cancelled;
        /** "Pending" until the first status poll, then "Success" or "Failed". */
        String submissionStatus = "Pending";
        String failureType;
        String failureMessage;
        int vendorErrorKey;
        String email;
        String firstName;
        String lastName;
        String phone;
        JsonObject card;          // masked card used, if any
        final List<JsonObject> giftCards = new ArrayList<>();
        JsonObject delivery;      // address and quote for delivery orders
        String refundStatus = "";
        final List<JsonObject> refunds = new ArrayList<>();
        final List<JsonObject> issues = new ArrayList<>();
        String arrivalStatus = "";

        String orderStage() {
            return cancelled ? "CANCELLED" : STAGES[Math.min(stage, STAGES.length - 1)];
        }
    }

    // ---- payment ----

    static final class Card {
        String token = newToken("card_");
        String maskedNumber;
        String cardType;
        int expiryMonth;
        int expiryYear;
        String nameOnCard = "";
        String postalCode = "";
        String country = "US";
        String nickname;
        boolean preferred;
        boolean temp;
    }
}
