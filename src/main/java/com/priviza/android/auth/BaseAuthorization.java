/*
 * Implements Authorization keeping only scope: setScope stores it and getScope returns it. Every
 * other setter and both modify methods do nothing, and the name, source and type getters return
 * null. Subclasses override what they need, as MapAuthorization does for parameters and request
 * modification.
 */
package com.priviza.android.auth;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.priviza.android.data.RequestBuilder;
import com.priviza.android.net.RequestExecutor;

public class BaseAuthorization implements Authorization {
    /**
     * Null until setScope is called.
     */
    public String scope;

    @Override
    public void addParameter(String field, String param) {

    }

    @Override
    public void fromString(String[] args) {

    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getScope() {
        return scope;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    public void modify(RequestBuilder builder, Cursor client) {

    }

    @Override
    public void modify(RequestBuilder builder, RequestExecutor executor) {

    }

    @Override
    public void onCreate(Context context, Bundle extras) {

    }

    @Override
    public void setName(String name) {

    }

    @Override
    public void setScope(String scope) {
        this.scope = scope;
    }

    @Override
    public void setSource(String source) {

    }

    @Override
    public void setType(String type) {

    }

    @Override
    public void setUrl(String url) {

    }
}
