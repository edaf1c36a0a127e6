/*
 * Reads login state from the extras of a content query and returns a three-way Boolean. It returns
 * null when the extras are missing or the flag is not a Boolean.
 */
package com.mellatra.android.auth;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.transition.ViewGroupUtilsApi14;

public final class AuthGateway {

    public static Boolean isLoggedIn(final Context context) {
        final Cursor cursor = ViewGroupUtilsApi14.create(context).query("authentication/check/logged-out");
        // The extras are taken before close so the bundle can still be read afterwards.
        final Bundle bundle = cursor.getExtras();
        cursor.close();
        return isLoggedInAccordingTo(bundle);
    }

    public static Boolean isLoggedInAccordingTo(final Bundle bundle) {
        if(bundle != null) {
            final Object isLoggedIn = bundle.get("is_authenticated");
            return accordingTo(isLoggedIn);
        } else {
            return null;
        }
    }

    private static Boolean accordingTo(Object isLoggedIn) {
        final Boolean response;
        if(isLoggedIn instanceof Boolean) {
            response = (Boolean) isLoggedIn;
        } else {
            response = null;
        }
        return response;
    }

}
