/*
 * Async action that registers a push id for an email address by sending a POST to the "/pushids"
 * path on the configured host, with basic-auth headers. onCreate must run before doRequest,
 * because it fills the email and push id fields. A missing parameter leaves its field null.
 */
package com.mellatra.android.auth;

import android.content.Context;
import android.os.Bundle;

import com.priviza.android.action.AsyncAction;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.data.RequestBuilder;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.mellatra.android.R;

import java.util.Collections;

public class MauticOneSignalAction extends AsyncAction {
    public static final String EMAIL = "email";
    public static final String PUSH_ID = "push_id";

    public String email;
    public String pushId;

    @Override
    public RequestResult<DataAccessor> doRequest(final Context context, final RequestExecutor executor, final RequestBuilder requestBuilder, final ResolverProxy resolverProxy) {
        final JSONDataAccessor body = new JSONDataAccessor();
        body.put(EMAIL, email);
        body.put(PUSH_ID, pushId);
        // Each registration is sent as enabled. Nothing here sends a disabled flag.
        body.put("enabled", true);

        final String uri = context.getString(R.string.host_ssma) + "/pushids";

        return executor.doRequest(uri, body, MethodEnum.POST, Collections.emptyMap(), SSMARequestModifier.createBasicAuthHeaders(context));
    }

    @Override
    public void onCreate(final Bundle parameters) {
        super.onCreate(parameters);
        this.email = parameters.getString(EMAIL);
        this.pushId = parameters.getString(PUSH_ID);
    }
}
