/*
 * Stand-in for the billing services: the card tokenization service (the hosted payment page's
 * "payments/key" call) and the pay step of an order (charging the card, gift cards or wallet).
 * It answers unpaid (declined) by default. Only a test's own call to
 * BackendServer.Handle.setPaymentsAccepted(true) makes it accept; then it turns the encrypted
 * card data into a payment key and lets charges through. It moves no money anywhere.
 */
package com.mellatra.stub.backend;

import com.google.gson.JsonObject;
import com.mellatra.stub.backend.Http.Request;
import com.mellatra.stub.backend.Http.Response;
import com.mellatra.stub.backend.Http.Router;

import javax.crypto.Cipher;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Base64;

final class CardBillingStandIn {
    /** Declined unless a test has set it; shared by every server in the process. */
    private static volatile boolean accepted = false;

    private final BackendState state;
    private final PrivateKey privateKey;
    private final String certificate;

    CardBillingStandIn(BackendState state) throws Exception {
        this.state = state;
        JsonObject cfg = Json.object(state.catalog.settings, "freedomPay");
        char[] password = Json.strOr(cfg, "standin", "password").toCharArray();
        String alias = Json.strOr(cfg, "hpc", "alias");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(state.catalog.dataDir.resolve(Json.strOr(cfg, "billing-key.p12", "keystore")))) {
            ks.load(in, password);
        }
        this.privateKey = (PrivateKey) ks.getKey(alias, password);
        Certificate cert = ks.getCertificate(alias);
        this.certificate = Base64.getEncoder().encodeToString(cert.getEncoded());
    }

    static void setAccepted(boolean accept) {
        accepted = accept;
    }

    static boolean isAccepted() {
        return accepted;
    }

    /** The certificate whose key encrypts card data on the device. */
    String certificate() {
        return certificate;
    }

    void routes(Router r) {
        r.add("POST", "/api/v2.0/payments/key", this::paymentKey);
    }

    /**
     * Tokenizes encrypted card data ("M" + number + "=" + YYMM + ":" + CVV) for a session key the
     * app's own backend issued. Declined unless accepted.
     */
    private Response paymentKey(Request req) {
        String auth = req.header("Authorization");
        String session = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
        synchronized (state) {
            if (session == null || !state.hpcSessions.containsKey(session)) {
                return Response.json(401, Json.obj("Errors", Json.arr(Json.obj("Code", "401", "Message", "Invalid session key"))));
            }
            String cardData;
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
                cipher.init(Cipher.DECRYPT_MODE, privateKey);
                cardData = new String(cipher.doFinal(Base64.getMimeDecoder().decode(Json.strOr(req.body, "", "cardData"))), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return Response.json(400, Json.obj("Errors", Json.arr(Json.obj("Code", "400", "Message", "Card data could not be read"))));
            }
            JsonObject card = parseCardData(cardData);
            if (card == null) {
                return Response.json(400, Json.obj("Errors", Json.arr(Json.obj("Code", "400", "Message", "Invalid card data"))));
            }
            if (!accepted) {
                return Response.json(402, Json.obj("Errors", Json.arr(Json.obj("Code", "402", "Message", "Card declined"))));
            }
            String key = BackendState.newToken("pk_");
            card.addProperty("sessionKey", session);
            state.paymentKeys.put(key, card);
            return Response.ok(Json.obj("PaymentKeys", Json.arr(key)));
        }
    }

    static JsonObject parseCardData(String data) {
        if (data == null || !data.startsWith("M") || !data.contains("=") || !data.contains(":")) return null;
        String number = data.substring(1, data.indexOf('='));
        String yymm = data.substring(data.indexOf('=') + 1, data.indexOf(':'));
        if (!number.matches("\\d{12,19}") || !yymm.matches("\\d{4}")) return null;
        return Json.obj("maskedCardNumber", "************" + number.substring(number.length() - 4),
                "cardType", brand(number),
                "expiryYear", 2000 + Integer.parseInt(yymm.substring(0, 2)),
                "expiryMonth", Integer.parseInt(yymm.substring(2)));
    }

    static String brand(String number) {
        if (number.startsWith("34") || number.startsWith("37")) return "Amex";
        if (number.startsWith("4")) return "Visa";
        if (number.matches("^(5[1-5]|2[2-7]).*")) return "Mastercard";
        if (number.startsWith("6011") || number.startsWith("65")) return "Discover";
        if (number.startsWith("35")) return "Jcb";
        if (number.startsWith("36") || number.startsWith("30") || number.startsWith("38")) return "Dinersclub";
        return "Visa";
    }

    /**
     * The pay step of an order: charges the amount to the card or wallet payment. Null when paid;
     * otherwise the decline message.
     */
    String charge(double amount, String method) {
        if (amount <= 0) return null;
        return accepted ? null : "Your " + method + " payment was declined";
    }
}
