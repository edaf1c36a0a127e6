/*
 * Stand-in for the marketing platform's REST export host (the users/export/ids call the app makes
 * for a customer's custom attributes). It lets the app's code run: it records each export request
 * and answers with the custom attributes from settings.json for the e-mail asked about.
 */
package com.mellatra.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mellatra.stub.backend.Http.Request;
import com.mellatra.stub.backend.Http.Response;
import com.mellatra.stub.backend.Http.Router;

final class BrazeStandIn {
    private final BackendState state;

    BrazeStandIn(BackendState state) {
        this.state = state;
    }

    void routes(Router r) {
        r.add("POST", "/users/export/ids", this::export);
    }

    private Response export(Request req) {
        String email = Json.str(req.body, "email_address");
        synchronized (state) {
            state.brazeExports.add(Json.obj("email_address", email, "at", BackendState.now()));
            JsonArray users = new JsonArray();
            BackendState.User u = state.userByEmail(email);
            if (u != null) {
                JsonObject attributes = Json.object(state.catalog.settings, "braze", "custom_attributes");
                JsonObject wanted = new JsonObject();
                JsonArray fields = Json.array(req.body, "fields_to_export");
                JsonObject all = attributes == null ? new JsonObject() : attributes.deepCopy();
                if (fields.size() == 0) {
                    wanted = all;
                } else {
                    for (JsonElement f : fields) {
                        if ("custom_attributes".equals(f.getAsString())) wanted.add("custom_attributes", all);
                        else if ("email".equals(f.getAsString())) wanted.addProperty("email", u.email);
                        else if ("external_id".equals(f.getAsString())) wanted.addProperty("external_id", u.id);
                    }
                }
                users.add(wanted);
            }
            return Response.ok(Json.obj("users", users, "invalid_user_ids", new JsonArray(), "message", "success"));
        }
    }
}
