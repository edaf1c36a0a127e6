package com.mellatra.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mellatra.stub.backend.BackendState.Tray;
import com.mellatra.stub.backend.BackendState.User;
import com.mellatra.stub.backend.Http.Request;
import com.mellatra.stub.backend.Http.Response;
import com.mellatra.stub.backend.Http.Router;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The customer profile service: the signed-in user's profile, allergens, phone verification by a
 * code the server issues (readable by tests through the server handle), saved delivery addresses,
 * marketing subscriptions and the ordering-partner token.
 */
final class CustomerApi {
    static final long CODE_LIFETIME_MILLIS = 10 * 60 * 1000;
    static final int MAX_SENDS = 5;
    private final BackendState state;
    private final SignInStandIn signIn;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Long> codeIssuedAt = new LinkedHashMap<>();
    private final Map<String, Integer> sends = new LinkedHashMap<>();

    CustomerApi(BackendState state, SignInStandIn signIn) {
        this.state = state;
        this.signIn = signIn;
    }

    void routes(Router r) {
        r.add("GET", "/v3/customers", this::profile);
        r.add("POST", "/v3/customers", this::signInOrSignUp);
        r.add("PATCH", "/v3/customers", this::update);
        r.add("GET", "/v3/customers/address", this::addresses);
        r.add("POST", "/v3/customers/partners/tokens", this::partnerToken);
        r.add("GET", "/v3/subscription/{mpid}", this::subscription);
        r.add("GET", "/v3/subscription", this::subscription);
        r.add("PUT", "/v3/subscription", this::updateSubscription);
        r.add("POST", "/production-profile/emailverification", this::emailVerification);
        r.add("POST", "/production-profile/changepassword", this::changePassword);
    }

    // ---- profile ----

    private JsonObject allergensJson(User u) {
        JsonArray out = new JsonArray();
        for (Long id : u.allergens) {
            String name = null;
            for (JsonElement a : state.catalog.allergens()) if (a.getAsJsonObject().get("id").getAsLong() == id) name = Json.str(a, "name");
            out.add(Json.obj("allergenId", id, "allergenName", name));
        }
        return Json.obj("list", out);
    }

    JsonObject customerEnvelope(User u, JsonObject otp, JsonObject failure, Boolean duplicate) {
        JsonObject phone = Json.obj("phoneNumber", u.phone,
                "verificationStatus", Json.obj("isVerified", u.phoneVerified, "isPhoneDuplicate", duplicate),
                "otp", otp, "verificationFailure", failure);
        JsonObject customer = Json.obj(
                "identifiers", Json.obj("id", u.id, "guestId", u.guestId, "auth0Id", u.auth0Id),
                "personalInfo", Json.obj("firstName", u.firstName, "lastName", u.lastName, "dateOfBirth", u.birthday, "birthday", u.birthday),
                "communicationDetails", Json.obj(
                        "email", Json.obj("emailAddress", u.email, "verificationStatus", Json.obj("isVerified", u.emailVerified)),
                        "phone", phone),
                "allergens", allergensJson(u).get("list"),
                "timestamps", Json.obj("createdAt", u.createdAt, "updatedAt", u.updatedAt));
        return Json.obj("status", 200, "message", "OK", "data", Json.obj("customer", customer), "metadata", Json.obj("version", 1));
    }

    private Response needSignIn() {
        return Response.error(401, "UNAUTHORIZED", "Sign-in required");
    }

    private Response profile(Request req) {
        synchronized (state) {
            User u = signIn.signedIn(req);
            if (u == null) return needSignIn();
            if (!u.profileCreated) return Response.error(404, "CUSTOMER_NOT_FOUND", "Email is required for customer profile lookup");
            return Response.ok(customerEnvelope(u, null, null, null));
        }
    }

    private Response signInOrSignUp(Request req) {
        synchronized (state) {
            User u = signIn.signedIn(req);
            if (u == null) return needSignIn();
            u.profileCreated = true;
            u.updatedAt = BackendState.now();
            // Orders, trays and cards made on this device as a guest now belong to the customer.
            User guest = state.guestFor(req.header("X-Device-Id"));
            if (guest != u) {
                for (Tray t : state.trays.values()) if (guest.id.equals(t.ownerId)) t.ownerId = u.id;
                for (BackendState.Order o : state.orders.values()) if (guest.id.equals(o.ownerId)) o.ownerId = u.id;
                u.cards.addAll(guest.cards);
                guest.cards.clear();
            }
            return Response.ok(customerEnvelope(u, null, null, null));
        }
    }

    private Response update(Request req) {
        String operation = req.query("operation");
        JsonObject customer = Json.object(req.body, "customer");
        synchronized (state) {
            if (customer == null) return Response.error(400, "INVALID_REQUEST", "A customer is required");
            String phone = Json.str(customer, "communicationDetails", "phone", "phoneNumber");
            // A guest verifies the phone of its contact details too (the guest of the device).
            if ("SEND_OTP".equalsIgnoreCase(operation)) return Response.ok(sendCode(signIn.caller(req), phone));
            if ("VERIFY_OTP".equalsIgnoreCase(operation)) return verifyCode(signIn.caller(req), phone, otpOf(customer));
            User u = signIn.signedIn(req);
            if (u == null) return needSignIn();
            if (phone != null && normalizePhone(phone) == null) return Response.error(400, "INVALID_PHONE_FORMAT", "Invalid phone number");
            JsonObject personal = Json.object(customer, "personalInfo");
            if (personal != null) {
                if (Json.str(personal, "firstName") != null) u.firstName = Json.str(personal, "firstName");
                if (Json.str(personal, "lastName") != null) u.lastName = Json.str(personal, "lastName");
                String birthday = Json.str(personal, "dateOfBirth");
                if (birthday == null) birthday = Json.str(personal, "birthday");
                if (birthday != null) u.birthday = birthday;
            }
            String email = Json.str(customer, "communicationDetails", "email", "emailAddress");
            if (email != null && !email.equalsIgnoreCase(u.email)) {
                if (state.userByEmail(email) != null) return Response.error(409, "DUPLICATE_EMAIL", "This email is already in use");
                u.email = email;
                u.emailVerified = false;
            }
            // A number other than the verified one is sent a code, as SEND_OTP sends one, and the
            // answer tells of it as SEND_OTP's does.
            JsonObject codeAnswer = null;
            if (phone != null && !(u.phoneVerified && normalizePhone(phone).equals(normalizePhone(u.phone)))) {
                codeAnswer = Json.object(sendCode(u, phone), "data", "customer", "communicationDetails", "phone");
                u.phone = phone;
                u.phoneVerified = false;
            }
            if (customer.has("allergens") && customer.get("allergens").isJsonArray()) {
                u.allergens.clear();
                for (JsonElement a : customer.getAsJsonArray("allergens")) {
                    long id = a.getAsLong();
                    boolean known = false;
                    for (JsonElement k : state.catalog.allergens()) if (k.getAsJsonObject().get("id").getAsLong() == id) known = true;
                    if (!known) return Response.error(400, "INVALID_ALLERGEN", "Unknown allergen " + id);
                    if (!u.allergens.contains(id)) u.allergens.add(id);
                }
            }
            u.updatedAt = BackendState.now();
            if (codeAnswer == null) return Response.ok(customerEnvelope(u, null, null, null));
            return Response.ok(customerEnvelope(u, Json.object(codeAnswer, "otp"), Json.object(codeAnswer, "verificationFailure"),
                    Json.bool(codeAnswer, "verificationStatus", "isPhoneDuplicate")));
        }
    }

    private static String otpOf(JsonObject customer) {
        JsonElement otp = Json.at(customer, "communicationDetails", "phone", "otp");
        if (otp == null) return null;
        if (otp.isJsonPrimitive()) return otp.getAsString();
        return Json.str(otp, "code");
    }

    static String normalizePhone(String phone) {
        if (phone == null) return null;
        String digits = phone.replaceAll("[^0-9]", "");
        if (digits.length() == 11 && digits.startsWith("1")) digits = digits.substring(1);
        // A North American number: its area code and exchange begin with 2 to 9.
        return digits.matches("[2-9][0-9]{2}[2-9][0-9]{6}") ? "+1" + digits : null;
    }

    private JsonObject sendCode(User u, String phoneIn) {
        String phone = normalizePhone(phoneIn);
        if (phone == null) {
            return customerEnvelope(u, null, Json.obj("code", "INVALID_PHONE_FORMAT", "message", "Invalid number."), false);
        }
        for (User other : state.users.values()) {
            if (other != u && other.phoneVerified && phone.equals(normalizePhone(other.phone))) {
                return customerEnvelope(u, null, Json.obj("code", "DUPLICATE_PHONE_NUMBER",
                        "message", "Phone number is already linked to an existing account"), true);
            }
        }
        int count = sends.merge(phone, 1, Integer::sum);
        if (count > MAX_SENDS) {
            return customerEnvelope(u, null, Json.obj("code", "OTP_RATE_LIMIT_EXCEEDED", "message", "Denied."), false);
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        state.issuedCodes.put(phone, code);
        codeIssuedAt.put(phone, System.currentTimeMillis());
        u.phone = phone;
        u.phoneVerified = false;
        return customerEnvelope(u, Json.obj("code", "OTP_SENT", "message", "OTP sent"), null, false);
    }

    private Response verifyCode(User u, String phoneIn, String code) {
        String phone = normalizePhone(phoneIn);
        String issued = phone == null ? null : state.issuedCodes.get(phone);
        if (issued == null || code == null || !issued.equals(code.trim())) {
            return Response.ok(customerEnvelope(u, null, Json.obj("code", "INVALID_OTP", "message", "Invalid code"), false));
        }
        if (System.currentTimeMillis() - codeIssuedAt.getOrDefault(phone, 0L) > CODE_LIFETIME_MILLIS) {
            state.issuedCodes.remove(phone);
            return Response.ok(customerEnvelope(u, null, Json.obj("code", "EXPIRED_OTP", "message", "The code has expired"), false));
        }
        state.issuedCodes.remove(phone);
        sends.remove(phone);
        u.phone = phone;
        u.phoneVerified = true;
        u.updatedAt = BackendState.now();
        return Response.ok(customerEnvelope(u, Json.obj("code", "OTP_VERIFIED", "message", "Phone number verified"), null, false));
    }

    // ---- addresses ----

    /** Keeps a delivery address on the customer, newest first; a default one clears the others' flag. */
    static void rememberAddress(User u, JsonObject address, String placeId) {
        String street = Json.strOr(address, "", "streetAddress");
        u.addresses.removeIf(a -> street.equalsIgnoreCase(Json.strOr(a, "", "streetAddress")));
        boolean isDefault = Boolean.TRUE.equals(Json.bool(address, "isDefault")) || u.addresses.isEmpty();
        if (isDefault) u.addresses.forEach(a -> a.addProperty("isDefault", false));
        String now = BackendState.now();
        u.addresses.add(0, Json.obj("addressId", BackendState.newId(), "streetAddress", street,
                "apartmentUnit", Json.strOr(address, "", "apartmentUnit"), "city", Json.strOr(address, "", "city"),
                "state", Json.strOr(address, "", "state"), "zipCode", Json.strOr(address, "", "zipCode"), "country", "US",
                "addressType", "DELIVERY", "isDefault", isDefault, "specialInstructions", "",
                "googlePlaceId", placeId == null ? Json.str(address, "placeId") : placeId, "createdAt", now, "updatedAt", now));
    }

    private Response addresses(Request req) {
        String type = req.query("addressType");
        boolean onlyDefault = "true".equalsIgnoreCase(req.query("isDefault"));
        synchronized (state) {
            User u = signIn.signedIn(req);
            if (u == null) return needSignIn();
            JsonArray out = new JsonArray();
            for (JsonObject a : u.addresses) {
                if (type != null && !type.equalsIgnoreCase(Json.str(a, "addressType"))) continue;
                if (onlyDefault && !Boolean.TRUE.equals(Json.bool(a, "isDefault"))) continue;
                out.add(a.deepCopy());
            }
            return Response.ok(Json.obj("status", 200, "message", "OK", "metadata", Json.obj("version", 1),
                    "data", Json.obj("customer", Json.obj("preferences", Json.obj("addresses", out))), "error", null));
        }
    }

    // ---- ordering partner token ----

    private Response partnerToken(Request req) {
        synchronized (state) {
            User u = signIn.caller(req);
            JsonElement b = req.body;
            if (Json.str(b, "firstName") != null) u.firstName = Json.str(b, "firstName");
            if (Json.str(b, "lastName") != null) u.lastName = Json.str(b, "lastName");
            String contact = Json.str(b, "phoneNumber");
            if (contact != null && !Objects.equals(normalizePhone(contact), normalizePhone(u.phone))) {
                u.phone = contact;
                u.phoneVerified = false;
            }
            if (Json.str(b, "email") != null && u.email == null) u.email = Json.str(b, "email");
            if (u.partnerToken == null) u.partnerToken = BackendState.newToken("olo_");
            JsonObject token = Json.obj("authToken", u.partnerToken, "contactNumber", u.phone == null ? "" : u.phone,
                    "emailAddress", u.email, "expiresIn", 86400, "firstName", u.firstName, "lastName", u.lastName,
                    "provider", "standin-ordering", "providerToken", u.id, "providerUserId", u.id);
            return Response.ok(Json.obj("status", 200, "message", "OK", "metadata", Json.obj("version", 1),
                    "data", Json.obj("customer", Json.obj("partnerTokens", Json.arr(token))), "error", null));
        }
    }

    // ---- subscriptions ----

    private Response subscription(Request req) {
        synchronized (state) {
            User u = signIn.caller(req);
            JsonObject s = u.subscription;
            return Response.ok(Json.obj("status", 200, "message", "OK", "metadata", Json.obj("version", 1), "error", null,
                    "data", Json.obj("customerSubscription", Json.obj(
                            "subscriptionAttributes", Json.obj("emailSubscribe", Json.bool(s, "emailSubscribe"), "pushSubscribe", Json.bool(s, "pushSubscribe")),
                            "reSubscriptionDetails", Json.obj("resubscribeSource", Json.str(s, "resubscribeSource"),
                                    "resubscribeCampaign", Json.str(s, "resubscribeCampaign"), "resubscribeTimestamp", Json.str(s, "resubscribeTimestamp")),
                            "firstSubscriptionDetails", Json.obj("firstSubscribeSource", Json.str(s, "firstSubscribeSource"),
                                    "firstSubscribeCampaign", Json.str(s, "firstSubscribeCampaign"), "firstSubscribeTimestamp", Json.str(s, "firstSubscribeTimestamp"))))));
        }
    }

    private Response updateSubscription(Request req) {
        synchronized (state) {
            User u = signIn.caller(req);
            if (!req.body.isJsonObject()) return Response.error(400, "INVALID_REQUEST", "A subscription is required");
            for (Map.Entry<String, JsonElement> e : req.body.getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonNull()) u.subscription.add(e.getKey(), e.getValue().deepCopy());
            }
            return Response.empty(204);
        }
    }

    // ---- older profile service calls still used ----

    private Response emailVerification(Request req) {
        synchronized (state) {
            User u = signIn.signedIn(req);
            if (u == null) u = state.userByEmail(Json.str(req.body, "user_id"));
            if (u == null) return Response.json(404, Json.obj("type", "verification_email", "status", "failed", "created_at", null, "id", null));
            return Response.ok(Json.obj("type", "verification_email", "status", "pending", "created_at", BackendState.now(), "id", "job_" + state.next()));
        }
    }

    private Response changePassword(Request req) {
        synchronized (state) {
            String email = Json.str(req.body, "email");
            if (state.userByEmail(email) == null) return Response.json(404, Json.obj("result", "Unable to send email"));
            return Response.ok(Json.obj("result", "We've just sent you an email to reset your password."));
        }
    }
}
