/*
 * Opens the login screen through a VIEW intent on the app's login link. It does not expose stored
 * credentials, because queryCredentials returns an empty cursor. An instant app is told to go on
 * to the home link after login. Otherwise the calling activity class is passed along so the flow
 * can return to it.
 */
package com.mellatra.android.auth;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.transition.ViewGroupUtilsApi14;

import com.google.android.instantapps.InstantApps;

public class AuthenticationProvider extends com.priviza.android.auth.AuthenticationProvider{

    @Override
    public Cursor queryCredentials() {
        return ViewGroupUtilsApi14.emptyCursor();
    }

    @Override
    public void showAuthenticationActivity(String callingActivity, String operation) {
        final Context context = getContext();
        final Uri loginUri = ViewGroupUtilsApi14.getLinkUri(context, "app://www.burgerapp.example/login");
        final Intent loginIntent = new Intent(Intent.ACTION_VIEW);
        loginIntent.setData(loginUri);
        if(InstantApps.isInstantApp(context) == true) {
            final String subsequentUri = "app://www.burgerapp.example/home";
            loginIntent.putExtra("subsequent_uri", subsequentUri);
        } else {
            try {
                // Any failure here, such as a null or unknown class name, falls back to the
                // inherited default landing activity.
                final Class callingClass = Class.forName(callingActivity);
                loginIntent.putExtra("calling_component", callingClass);
            } catch(Throwable e) {
                loginIntent.putExtra("calling_component", defaultLandingActivityClass);
            }
        }
        if(operation != null) {
            loginIntent.putExtra("operation", operation);
        }
        // A new task is needed because the activity is started from the application context rather
        // than from an activity.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(loginIntent);
    }

}
