package com.mellatra.android.timeslot;

import android.database.Cursor;
import android.text.TextUtils;

import com.priviza.android.data.Request;
import com.priviza.android.data.RequestBuilder;
import com.priviza.android.data.RequestModifier;
import com.priviza.android.script.VariableUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * A RequestBuilder that writes the headers and parameters a {@link RequestModifier} gives it into
 * the two maps it was made with, so that code making its own requests can reuse modifiers.
 */
public class RequestBuilderProxy implements RequestBuilder {

    public final Map<String, String> headers;
    public final Map<String, String> parameters;
    public final StringBuilder url = new StringBuilder();

    public RequestBuilderProxy(Map<String, String> headers, Map<String, String> parameters) {
        this.headers = headers;
        this.parameters = parameters;
    }

    @Override
    public void setBaseUrl(String url) {
        this.url.setLength(0);
        if (url != null) {
            this.url.append(url);
        }
    }

    @Override
    public void addAllParameters(Map<String, String> additionalParameters) {
        parameters.putAll(additionalParameters);
    }

    @Override
    public void addAllHeaders(Map<String, String> additionalHeaders) {
        headers.putAll(additionalHeaders);
    }

    @Override
    public void addParameter(String key, String value) {
        // Empty values are left out, as RequestBuilderImpl does.
        if (!TextUtils.isEmpty(value)) {
            parameters.put(key, value);
        }
    }

    @Override
    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    @Override
    public void appendToPath(String string) {
        url.append("/").append(string);
    }

    @Override
    public void replaceInPath(String searchString, String replacement) {
        if (replacement != null) {
            int index = url.indexOf(searchString);
            if (index != -1) {
                url.replace(index, index + searchString.length(), replacement);
            }
        }
    }

    @Override
    public void replaceVariablesInPath(Cursor reader) {
        setBaseUrl(VariableUtil.replaceInStringV2(url.toString(), reader));
    }

    /**
     * @return a request with the url, headers and parameters gathered so far
     */
    @Override
    public Request build() {
        Request request = new Request();
        request.setUrl(url.toString());
        request.headers.putAll(headers);
        request.parameters.putAll(parameters);
        return request;
    }

    @Override
    public Collection<RequestModifier> getModifiers() {
        return Collections.emptyList();
    }
}
