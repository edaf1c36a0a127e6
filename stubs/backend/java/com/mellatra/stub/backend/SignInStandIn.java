/*
 * Stand-in for the sign-in service (the hosted Auth0 tenant the app signs in with). It lets the
 * app's code run: it keeps e-mail/password accounts, issues access, id and refresh tokens for the
 * user who signs in, renews them from a refresh token, and answers the user-info, sign-up,
 * password-change and log-out calls. It checks nothing beyond the password it was given at sign-up.
 */
package com.mellatra.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mellatra.stub.backend.BackendState.User;
import com.mellatra.stub.backend.Http.Request;
import com.mellatra.stub.backend.Http.Response;
import com.mellatra.stub.backend.Http.Router;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

final class SignInStandIn {
    static final String DEFAULT_EMAIL = "customer@example.test";
    private static final String KEY_ID = "stand-in-key";
    private final BackendState state;
    /** The key the id tokens are signed with (RS256); its public half is served as the JWKS. */
    private final KeyPair signingKey;
    /** The nonce the app sent to /authorize, by the authorization code issued there. */
    private final Map<String, String> codeNonces = new LinkedHashMap<>();
    /** Codes issued to users the hosted page has just signed up (their id token says isSignUp). */
    private final java.util.Set<String> signUpCodes = new java.util.HashSet<>();

    SignInStandIn(BackendState state) {
        this.state = state;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            this.signingKey = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void routes(Router r) {
        r.add("POST", "/dbconnections/signup", this::signUp);
        r.add("POST", "/oauth/token", this::token);
        r.add("GET", "/authorize", this::authorize);
        r.add("GET", "/userinfo", this::userInfo);
        r.add("GET", "/.well-known/jwks.json", req -> Response.ok(jwks()));
        r.add("POST", "/dbconnections/change_password", req -> Response.text(200, "We've just sent you an email to reset your password."));
        r.add("GET", "/v2/logout", req -> {
            String returnTo = req.query("returnTo");
            return returnTo == null ? Response.text(200, "OK") : Response.redirect(returnTo);
        });
    }

    /** Fields of a JSON body, or of a form body. */
    private static String field(Request req, String name) {
        String v = Json.str(req.body, name);
        if (v != null) return v;
        Map<String, String> form = req.form();
        return form.get(name);
    }

    private Response signUp(Request req) {
        String email = field(req, "email");
        String password = field(req, "password");
        if (email == null || email.isBlank() || password == null || password.isBlank()) {
            return Response.json(400, Json.obj("code", "invalid_signup", "description", "Invalid sign up", "name", "BadRequestError", "statusCode", 400));
        }
        synchronized (state) {
            if (state.userByEmail(email) != null) {
                return Response.json(400, Json.obj("code", "invalid_signup", "description", "Invalid sign up", "name", "BadRequestError", "statusCode", 400));
            }
            User u = state.newUser(email, password);
            return Response.ok(Json.obj("_id", u.auth0Id.substring(6), "email", u.email, "email_verified", false));
        }
    }

    private Response token(Request req) {
        String grant = field(req, "grant_type");
        String clientId = field(req, "client_id");
        synchronized (state) {
            User u = null;
            String nonce = null;
            boolean signUp = false;
            if ("refresh_token".equals(grant)) {
                String userId = state.refreshTokens.get(field(req, "refresh_token"));
                u = userId == null ? null : state.users.get(userId);
                if (u == null) return denied("Unknown or invalid refresh token.");
                return Response.ok(tokens(u, clientId, false, null, false, req));
            }
            if ("authorization_code".equals(grant)) {
                nonce = codeNonces.remove(field(req, "code"));
                signUp = signUpCodes.remove(field(req, "code"));
                String userId = state.authCodes.remove(field(req, "code"));
                u = userId == null ? null : state.users.get(userId);
                if (u == null) return denied("Invalid authorization code");
            } else if ("password".equals(grant) || (grant != null && grant.endsWith("password-realm"))) {
                u = state.userByEmail(field(req, "username"));
                if (u == null || u.password == null || !u.password.equals(field(req, "password"))) {
                    return denied("Wrong email or password.");
                }
            } else {
                return Response.json(403, Json.obj("error", "unsupported_grant_type", "error_description", "Unsupported grant type: " + grant));
            }
            return Response.ok(tokens(u, clientId, true, nonce, signUp, req));
        }
    }

    private static Response denied(String message) {
        return Response.json(403, Json.obj("error", "invalid_grant", "error_description", message));
    }

    /**
     * The hosted login page: signs in the user named by login_hint (or the default one), signing
     * them up first when the address is new, and sends a code back.
     */
    private Response authorize(Request req) {
        String redirect = req.query("redirect_uri");
        String email = req.query("login_hint");
        if (email == null || email.isBlank()) email = DEFAULT_EMAIL;
        String code = BackendState.newToken("code_");
        synchronized (state) {
            User u = state.userByEmail(email);
            if (u == null) {
                u = state.newUser(email, null);
                signUpCodes.add(code);
            }
            state.authCodes.put(code, u.id);
            String nonce = req.query("nonce");
            if (nonce != null) codeNonces.put(code, nonce);
        }
        if (redirect == null) return Response.ok(Json.obj("code", code));
        String state = req.query("state");
        String sep = redirect.contains("?") ? "&" : "?";
        return Response.redirect(redirect + sep + "code=" + enc(code) + (state == null ? "" : "&state=" + enc(state)));
    }

    private Response userInfo(Request req) {
        synchronized (state) {
            User u = signedIn(req);
            if (u == null) return Response.json(401, Json.obj("error", "invalid_token"));
            return Response.ok(Json.obj("sub", u.auth0Id, "email", u.email, "email_verified", u.emailVerified,
                    "given_name", u.firstName, "family_name", u.lastName, "name", u.email));
        }
    }

    private JsonObject tokens(User u, String clientId, boolean newRefresh, String nonce, boolean signUp, Request req) {
        String access = BackendState.newToken("at_");
        state.accessTokens.put(access, u.id);
        JsonObject out = Json.obj(
                "access_token", access,
                "id_token", idToken(u, clientId, nonce, signUp, req),
                "token_type", "Bearer",
                "expires_in", 86400,
                "scope", "openid profile email offline_access");
        if (newRefresh) {
            String refresh = BackendState.newToken("rt_");
            state.refreshTokens.put(refresh, u.id);
            out.addProperty("refresh_token", refresh);
        }
        return out;
    }

    private String idToken(User u, String clientId, String nonce, boolean signUp, Request req) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject header = Json.obj("alg", "RS256", "typ", "JWT", "kid", KEY_ID);
        JsonObject claims = Json.obj("iss", req.baseUrl() + "/", "sub", u.auth0Id, "aud", clientId == null ? "" : clientId,
                "iat", now, "exp", now + 86400, "email", u.email, "email_verified", u.emailVerified, "name", u.email);
        if (nonce != null) claims.addProperty("nonce", nonce);
        claims.addProperty("isSignUp", signUp ? 1 : 0);
        String signingInput = b64(Json.GSON.toJson(header).getBytes(StandardCharsets.UTF_8)) + "."
                + b64(Json.GSON.toJson(claims).getBytes(StandardCharsets.UTF_8));
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(signingKey.getPrivate());
            signature.update(signingInput.getBytes(StandardCharsets.UTF_8));
            return signingInput + "." + b64(signature.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The public key the id tokens are checked with, as a JSON Web Key Set. */
    private JsonObject jwks() {
        RSAPublicKey key = (RSAPublicKey) signingKey.getPublic();
        JsonObject jwk = Json.obj("kty", "RSA", "use", "sig", "alg", "RS256", "kid", KEY_ID,
                "n", b64(unsigned(key.getModulus())), "e", b64(unsigned(key.getPublicExponent())));
        com.google.gson.JsonArray keys = new com.google.gson.JsonArray();
        keys.add(jwk);
        JsonObject out = new JsonObject();
        out.add("keys", keys);
        return out;
    }

    /** The big-endian magnitude of [n] without the sign byte Java adds. */
    private static byte[] unsigned(BigInteger n) {
        byte[] bytes = n.toByteArray();
        if (bytes.length > 1 && bytes[0] == 0) {
            byte[] trimmed = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, trimmed, 0, trimmed.length);
            return trimmed;
        }
        return bytes;
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /**
     * The signed-in user of a request, from its bearer token: an access token this stand-in issued,
     * the app's combined form of the access and id tokens (base64 text holding the access token), or
     * an id token. Null when the request carries none of these.
     */
    User signedIn(Request req) {
        String auth = req.header("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        String token = auth.substring(7).trim();
        String userId = state.accessTokens.get(token);
        if (userId == null) {
            try {
                String decoded = new String(Base64.getMimeDecoder().decode(token), StandardCharsets.UTF_8);
                for (Map.Entry<String, String> e : state.accessTokens.entrySet()) {
                    if (decoded.contains(e.getKey())) {
                        userId = e.getValue();
                        break;
                    }
                }
            } catch (IllegalArgumentException ignored) {
                // not base64
            }
        }
        if (userId == null && token.split("\\.").length == 3) {
            try {
                JsonElement claims = Json.parse(new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8));
                User u = state.userByEmail(Json.str(claims, "email"));
                if (u != null) userId = u.id;
            } catch (IllegalArgumentException ignored) {
                // not a token of ours
            }
        }
        return userId == null ? null : state.users.get(userId);
    }

    /** The caller: the signed-in user, or else the guest of the calling device. */
    User caller(Request req) {
        User u = signedIn(req);
        return u != null ? u : state.guestFor(req.header("X-Device-Id"));
    }
}
