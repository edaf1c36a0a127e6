package com.mellatra.stub.backend;

import com.google.gson.JsonObject;
import com.mellatra.stub.backend.Http.Request;
import com.mellatra.stub.backend.Http.Response;
import com.mellatra.stub.backend.Http.Router;

import java.net.URI;

/**
 * Settings and tipping (from settings.json), the content host's hero feed (hero.json, served at the
 * path of the hero URL the settings name), the short host's force-update file, and the session the
 * card-entry screen opens.
 */
final class ContentApi {
    private final BackendState state;
    private final SignInStandIn signIn;

    ContentApi(BackendState state, SignInStandIn signIn) {
        this.state = state;
        this.signIn = signIn;
    }

    void routes(Router r) {
        Catalog c = state.catalog;
        r.add("GET", "/v1.0/settings", req -> Response.ok(Json.object(c.settings, "global").deepCopy()));
        r.add("GET", "/v1.0/settings/tipping", req -> Response.ok(Json.object(c.settings, "tipping").deepCopy()));
        String heroUrl = Json.str(c.settings, "global", "android_hero_url");
        String heroPath = heroUrl == null ? "/api/hero" : URI.create(heroUrl).getPath();
        r.add("GET", heroPath, req -> Response.ok(c.hero.deepCopy()));
        r.add("GET", "/force-update.json", req -> Response.ok(c.forceUpdate.deepCopy()));
        r.add("POST", "/production-common/create-session", this::createSession);
    }

    private Response createSession(Request req) {
        synchronized (state) {
            BackendState.User u = signIn.caller(req);
            String session = BackendState.newToken("sess_");
            JsonObject result = Json.obj("sessionId", session, "customerId", u.id, "createdAt", BackendState.now());
            return Response.ok(Json.obj("result", result));
        }
    }
}
