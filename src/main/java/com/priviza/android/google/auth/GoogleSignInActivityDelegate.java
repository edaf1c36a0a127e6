/*
 * Runs Google sign-in for an activity and reports the outcome to an ActivityDelegateCallback.
 * setArguments must be called before initialize, which reads the sign-out flag. onCreate must run
 * before onStart because it builds the client. onCreate takes a server client id from the field or
 * the manifest meta-data, requests email and, if an id exists, an ID token, and wires the sign-in
 * button. Results from silent sign-in in onStart and from onActivityResult both go to
 * uponSignInAttemptComplete, which passes on a provider/token map or an error status.
 */
package com.priviza.android.google.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.auth.ActivityDelegate;
import com.priviza.android.auth.ActivityDelegateCallback;
import com.priviza.android.util.ContextUtil;
import com.google.android.gms.auth.api.proxy.AuthApiStatusCodes;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

public class GoogleSignInActivityDelegate implements ActivityDelegate {

    public GoogleSignInClient googleSignInClient;
    public ActivityDelegateCallback callback;
    public Bundle arguments;
    public String serverClientId;
    public boolean signOutOnRetrieve;

    /**
     * Argument key; when true, the client signs out after every completed attempt, whether it
     * succeeded or failed.
     */
    public static final String SIGN_OUT_ON_RETRIEVE = "sign_out_on_retrieve";

    @Override
    public void initialize(Activity activity, ActivityDelegateCallback callback) {
        this.callback = callback;

        // Throws if setArguments has not supplied a bundle beforehand.
        signOutOnRetrieve = arguments.getBoolean(SIGN_OUT_ON_RETRIEVE, false);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Results with any other request code are ignored.
        switch(requestCode) {
            // request code used when starting the Google sign-in intent
            case 9001:
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
                uponSignInAttemptComplete(task);
                break;
        }
    }

    @Override
    public void onCreate(Activity context, Bundle bundle) {
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);

        // A client id already set on the field takes precedence over the manifest lookup.
        if(TextUtils.isEmpty(serverClientId)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = packageInfo.applicationInfo.metaData;
                // Missing meta-data yields null, which the emptiness check below treats the same
                // as an absent key.
                serverClientId = metaData != null ? metaData.getString("com.priviza.google.client_id") : null;

                if(TextUtils.isEmpty(serverClientId)) {
                    Log.w("Circuitry", "Google client Id not found in AndroidManifest.xml. Please add application meta data:\n<meta-data\n   android:name=\"com.priviza.google.client_id\"\n   android:value=\"YOUR_CLIENT_ID\" />");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Without an id, no ID token is requested, so the token later passed to the callback will
        // be null.
        if (!TextUtils.isEmpty(serverClientId)) {
            gsoBuilder.requestIdToken(serverClientId);
        }
        GoogleSignInOptions signInOptions = gsoBuilder.requestEmail().build();
        googleSignInClient = GoogleSignIn.getClient(context, signInOptions);

        // The button is optional; if the layout lacks it, only silent sign-in in onStart can
        // produce a result.
        View signInButton = context.findViewById(R.id.google_sign_in_button);
        if(signInButton != null) {
            signInButton.setOnClickListener(view -> {
                Activity activity = ContextUtil.getActivity(view.getContext());
                // Request code 9001 must match the case handled in onActivityResult.
                activity.startActivityForResult(googleSignInClient.getSignInIntent(), 9001);
            });
        }
    }

    @Override
    public void onDestroy(Activity context) {

    }

    @Override
    public void onStart(Activity context) {
        // When a cached account exists, the task may already be complete and is handled at once;
        // otherwise the listener handles the result on the main thread.
        Task<GoogleSignInAccount> task = googleSignInClient.silentSignIn();
        if(task.isSuccessful()) {
            Log.d("GoogleAuthenticate", "Got cached sign-in");
            uponSignInAttemptComplete(task);
        } else {
            task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, completedTask -> {
                uponSignInAttemptComplete(completedTask);
            });
        }
    }

    @Override
    public void setArguments(Bundle bundle) {
        this.arguments = bundle;
    }

    /**
     * getResult rethrows a failure as ApiException, whose status code is turned into a readable
     * string for the callback. A null callback drops both outcomes.
     */
    public final void uponSignInAttemptComplete(Task<GoogleSignInAccount> task) {
        Log.d("GoogleAuthenticate", "Attempt was successful? " + task.isSuccessful());
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if(callback != null && account != null) {
                // The token is null when no server client id was configured in onCreate.
                callback.onReceiveAuthMap(ViewGroupUtilsApi14.newStringMap("provider", "google", "token", account.getIdToken()));
            }
        } catch (ApiException e) {
            String status = AuthApiStatusCodes.getStatusCodeString(e.getStatusCode());
            Log.e("GoogleAuthenticate", "Google Sign In Failed.");
            if(callback != null) {
                callback.onReceiveError(status);
            }
        }
        // Sign-out runs after both success and failure, so this also applies when the callback
        // received an error.
        if(signOutOnRetrieve) {
            googleSignInClient.signOut();
        }
    }
}
