/*
 * Serves the app's payment routes from the shared in-memory BackendState, with each handler
 * locking that state and taking the caller from SignInStandIn (the signed-in user, else the
 * device's guest). A card is added only by consuming a key from state.paymentKeys, and the key is
 * removed, so one key yields at most one card. Cards added without addToWallet, or by a guest, are
 * marked temp and are left out of the v3 wallet listing, though the older listing shows them.
 * Gift-card balances are answered only when the number and PIN match a catalog entry.
 */
package com.mellatra.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mellatra.stub.backend.BackendState.Card;
import com.mellatra.stub.backend.BackendState.User;
import com.mellatra.stub.backend.Http.Request;
import com.mellatra.stub.backend.Http.Response;
import com.mellatra.stub.backend.Http.Router;

/**
 * The app's payment service: card-entry sessions, the saved-card wallet (cards come from payment
 * keys the tokenization stand-in issued) and gift-card balances.
 */
final class PaymentApi {
    static final String INVALID_PIN = "Invalid card number and/or PIN";
    private final BackendState state;
    private final SignInStandIn signIn;
    private final CardBillingStandIn billing;

    PaymentApi(BackendState state, SignInStandIn signIn, CardBillingStandIn billing) {
        this.state = state;
        this.signIn = signIn;
        this.billing = billing;
    }

    void routes(Router r) {
        r.add("POST", "/v3/payment", this::hpcSession);
        r.add("GET", "/production-payment/hpc/init-app", this::hpcSession);
        r.add("POST", "/v3/payment/wallet", this::walletPost);
        r.add("PUT", "/v3/payment/wallet/{cardToken}", req -> updateCard(req, true));
        r.add("DELETE", "/v3/payment/wallet/{cardToken}", req -> deleteCard(req, true));
        r.add("POST", "/v3/payment/balance", req -> balance(req, true));
        r.add("POST", "/production-giftcard/balance", req -> balance(req, false));
        r.add("POST", "/production-payment/hpc/add-card-token", this::addCardOlder);
        r.add("POST", "/production-payment/session", this::walletSession);
        r.add("GET", "/production-payment/wallet", this::listOlder);
        r.add("PUT", "/production-payment/wallet/{cardToken}", req -> updateCard(req, false));
        r.add("DELETE", "/production-payment/wallet/{cardToken}", req -> deleteCard(req, false));
    }

    private Response hpcSession(Request req) {
        synchronized (state) {
            User u = signIn.caller(req);
            String key = BackendState.newToken("hpc_");
            state.hpcSessions.put(key, u.id);
            return Response.ok(Json.obj("result", Json.obj("sessionKey", key, "certificate", billing.certificate())));
        }
    }

    static JsonObject cardJson(Card c) {
        return Json.obj("token", c.token,
                "tokenExpirationDate", String.format("%04d-%02d-28T00:00:00Z", c.expiryYear, c.expiryMonth),
                "maskedCardNumber", c.maskedNumber, "cardType", c.cardType,
                "billingAddress", Json.obj("postalCode", c.postalCode, "country", c.country),
                "nickname", c.nickname, "isPreferred", c.preferred, "expiryYear", c.expiryYear,
                "expiryMonth", c.expiryMonth, "nameOnCard", c.nameOnCard, "isTempCard", c.temp);
    }

    /** Adds a card from a payment key: to the wallet when asked, else as a card for one order. */
    private Object addCard(User u, JsonObject details) {
        String paymentKey = Json.str(details, "paymentKey");
        JsonObject data = paymentKey == null ? null : state.paymentKeys.remove(paymentKey);
        if (data == null) return Response.error(400, "INVALID_PAYMENT_KEY", "The card could not be added");
        Card c = new Card();
        c.maskedNumber = Json.str(data, "maskedCardNumber");
        c.cardType = Json.str(data, "cardType");
        c.expiryYear = (int) Json.num(data, 0, "expiryYear");
        c.expiryMonth = (int) Json.num(data, 0, "expiryMonth");
        c.nameOnCard = Json.strOr(details, "", "nameOnCard");
        c.postalCode = Json.strOr(details, "", "billingAddress", "postalCode");
        c.country = Json.strOr(details, "US", "billingAddress", "country");
        c.nickname = Json.str(details, "nickname");
        c.preferred = Boolean.TRUE.equals(Json.bool(details, "isPreferred"));
        c.temp = !Boolean.TRUE.equals(Json.bool(details, "addToWallet")) || u.guest;
        if (c.preferred) u.cards.forEach(other -> other.preferred = false);
        u.cards.add(c);
        return c;
    }

    private Response walletPost(Request req) {
        JsonObject details = Json.object(req.body, "order", "walletDetails");
        synchronized (state) {
            User u = signIn.caller(req);
            if (details == null) {
                JsonArray cards = new JsonArray();
                for (Card c : u.cards) if (!c.temp) cards.add(cardJson(c));
                return Response.ok(Json.obj("data", Json.obj("walletDetails", cards, "recordsTotal", cards.size())));
            }
            Object added = addCard(u, details);
            if (added instanceof Response) return (Response) added;
            return Response.ok(Json.obj("status", 200, "message", "OK",
                    "data", Json.obj("order", Json.obj("payment", Json.obj("walletDetails", Json.arr(cardJson((Card) added)))))));
        }
    }

    private Response addCardOlder(Request req) {
        synchronized (state) {
            User u = signIn.caller(req);
            Object added = addCard(u, req.body.isJsonObject() ? req.body.getAsJsonObject() : new JsonObject());
            if (added instanceof Response) return Response.json(400, Json.obj("result", Json.obj("message", "The card could not be added")));
            return Response.ok(Json.obj("result", cardJson((Card) added)));
        }
    }

    private Card findCard(User u, String token) {
        for (Card c : u.cards) if (c.token.equals(token)) return c;
        return null;
    }

    private Response updateCard(Request req, boolean v3) {
        synchronized (state) {
            User u = signIn.caller(req);
            Card c = findCard(u, req.param("cardToken"));
            if (c == null) return Response.error(404, "CARD_NOT_FOUND", "Card not found");
            JsonElement b = req.body;
            if (Json.str(b, "nickname") != null) c.nickname = Json.str(b, "nickname");
            if (Json.str(b, "nameOnCard") != null && !Json.str(b, "nameOnCard").isBlank()) c.nameOnCard = Json.str(b, "nameOnCard");
            Double year = Json.num(b, "expiryYear");
            Double month = Json.num(b, "expiryMonth");
            if (year != null && year > 0) c.expiryYear = year.intValue() < 100 ? 2000 + year.intValue() : year.intValue();
            if (month != null && month >= 1 && month <= 12) c.expiryMonth = month.intValue();
            if (Json.str(b, "billingAddress", "postalCode") != null) c.postalCode = Json.str(b, "billingAddress", "postalCode");
            if (Json.str(b, "billingAddress", "country") != null) c.country = Json.str(b, "billingAddress", "country");
            if (Boolean.TRUE.equals(Json.bool(b, "isPreferred"))) {
                u.cards.forEach(other -> other.preferred = false);
                c.preferred = true;
            } else if (Boolean.FALSE.equals(Json.bool(b, "isPreferred"))) {
                c.preferred = false;
            }
            return Response.ok(v3 ? Json.obj("data", cardJson(c)) : cardJson(c));
        }
    }

    private Response deleteCard(Request req, boolean v3) {
        synchronized (state) {
            User u = signIn.caller(req);
            Card c = findCard(u, req.param("cardToken"));
            if (c == null) return Response.error(404, "CARD_NOT_FOUND", "Card not found");
            u.cards.remove(c);
            return Response.empty(v3 ? 200 : 204);
        }
    }

    /** The older wallet: a session of the signed-in user; its access token is sent as a header later. */
    private Response walletSession(Request req) {
        synchronized (state) {
            User u = signIn.caller(req);
            String permanent = BackendState.newToken("wallet_");
            state.accessTokens.put(permanent, u.id);
            JsonObject session = Json.obj("access_token", permanent, "token_type", "Bearer", "expires_in", 3600);
            return Response.ok(Json.obj("result", Json.obj("permanentSession", u.guest ? null : session,
                    "transientSession", session.deepCopy())));
        }
    }

    private User walletUser(Request req) {
        String token = req.header("access-token");
        String id = token == null ? null : state.accessTokens.get(token);
        return id == null ? signIn.caller(req) : state.users.get(id);
    }

    private Response listOlder(Request req) {
        synchronized (state) {
            User u = walletUser(req);
            JsonArray cards = new JsonArray();
            for (Card c : u.cards) cards.add(cardJson(c));
            return Response.ok(Json.obj("data", cards, "recordsTotal", cards.size()));
        }
    }

    private Response balance(Request req, boolean v3) {
        JsonElement card = v3 ? Json.object(req.body, "giftCardDetails") : req.body;
        String number = Json.str(card, "number");
        String pin = Json.str(card, "pin");
        synchronized (state) {
            JsonObject known = state.catalog.giftCard(number);
            if (known == null || pin == null || !pin.equals(Json.str(known, "pin"))) {
                return v3 ? Response.error(400, "INVALID_CARD_PIN", INVALID_PIN)
                        : Response.json(400, Json.obj("result", Json.obj("message", INVALID_PIN)));
            }
            double balance = Json.money(state.giftCardBalances.getOrDefault(number, 0.0));
            String type = Json.strOr(known, "GIFT_CARD", "type");
            return Response.ok(v3 ? Json.obj("data", Json.obj("cardBalance", balance, "cardType", type))
                    : Json.obj("result", Json.obj("balance", balance, "cardType", type)));
        }
    }

}
