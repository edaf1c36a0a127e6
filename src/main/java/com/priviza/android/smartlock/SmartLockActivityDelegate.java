/*
 * Ties a Smart Lock credentials client to an activity's lifecycle so the user can be signed in
 * automatically or a new login can be saved. onCreate builds the client and picks the mode. Once
 * the client connects, it either requests saved credentials and checks them against the server, or
 * watches a cursor for a new username and password and saves them. Prompt results come back
 * through onActivityResult under RC_READ or RC_SAVE. Asynchronous callbacks read the shared
 * activity field, which onDestroy clears, so results that arrive late are dropped.
 */
package com.priviza.android.smartlock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.auth.ActivityDelegate;
import com.priviza.android.auth.ActivityDelegateCallback;
import com.priviza.android.auth.VerifyCredentialsQuery;
import com.priviza.android.content.InstantAppURINotificationManager;
import com.priviza.android.cursor.BasicReader;
import com.priviza.android.dialog.DialogFactory;
import com.priviza.android.net.DataAccessor;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings("WeakerAccess")
public class SmartLockActivityDelegate implements ActivityDelegate {
    private static final String TAG = "SmartLock";
    private static final String PASSWORDS_URI = "authentication/credentials";
    /**
     * Request codes passed to startResolutionForResult and matched in onActivityResult: RC_READ
     * sends a picked credential to validation, while RC_SAVE only logs the outcome.
     */
    private static final int RC_SAVE = 1;
    private static final int RC_READ = 3;
    public GoogleApiClient mGoogleApiClient;
    /**
     * True from a successful startResolutionForResult until onActivityResult, so a second
     * resolution is refused while a prompt is open.
     */
    public boolean mIsResolving;
    /**
     * True while a credential request is in flight; onConnected skips a new request during that
     * time, for example after a reconnect.
     */
    public boolean mIsRequesting;
    /**
     * Cleared in onCreate when the launching intent's operation extra is "delete"; connecting then
     * watches for a new login instead of requesting stored credentials.
     */
    public boolean autoLoginEnabled = true;
    public Activity activity;
    /**
     * Holds the progress dialog currently shown so it can be hidden on destroy, when a request
     * completes, or before a new dialog replaces it.
     */
    public final AtomicReference<ProgressDialog> dialogRef = new AtomicReference<>();
    /**
     * The cursor being watched for a new login. Whichever path swaps it out (a new watch,
     * onDestroy or the save task) closes it, so each cursor is closed once.
     */
    public final AtomicReference<Cursor> credentialsQuery = new AtomicReference<>(null);

    @SuppressWarnings("UnusedParameters")
    public final GoogleApiClient.ConnectionCallbacks internalCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
            logAtLevel(Log.DEBUG, "onConnected");
            // Does nothing when no activity is attached, either because it is not a
            // FragmentActivity or because onDestroy ran, or when the activity is finishing.
            if (activity != null && !activity.isFinishing()) {
                if (!autoLoginEnabled) {
                    observeToNewLogin(activity);
                } else if (!mIsRequesting) {
                    requestCredentials(activity);
                }
            }
        }

        @Override
        public void onConnectionSuspended(int cause) {
            logAtLevel(Log.DEBUG, "onConnectionSuspended: " + cause);
        }
    };

    public final GoogleApiClient.OnConnectionFailedListener internalFailureListener = this::onConnectionFailed;

    public void logAtLevel(int level, String message) {
        Log.println(level, TAG, message);
    }

    public void logError(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public void onConnectionFailed(ConnectionResult connectionResult) {
        logAtLevel(Log.DEBUG, "onConnectionFailed: " + connectionResult);
    }

    @Override
    public void initialize(Activity activity, ActivityDelegateCallback callback) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

        // Only a FragmentActivity can auto-manage the client, so for any other activity the client
        // and the activity field stay unset.
        if (activity instanceof FragmentActivity) {
            mGoogleApiClient = new GoogleApiClient.Builder(activity)
                    .addConnectionCallbacks(internalCallbacks)
                    .enableAutoManage((FragmentActivity) activity,
                            8, internalFailureListener)
                    .addApi(Auth.CREDENTIALS_API)
                    .build();

            this.activity = activity;
        }

        String operation = activity.getIntent().getStringExtra("operation");
        // Any other value, including a missing extra, keeps auto sign-in on.
        autoLoginEnabled = !"delete".equals(operation);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Hides the dialog, closes any watched cursor and drops the references, so pending
        // callbacks find no activity and do nothing.
        ViewGroupUtilsApi14.hideProgressDialog(dialogRef);
        final Cursor notificationQuery = credentialsQuery.getAndSet(null);
        if (notificationQuery != null) {
            notificationQuery.close();
        }
        mGoogleApiClient = null;
        this.activity = null;
    }

    @Override
    public void setArguments(Bundle arguments) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                 Intent data) {
        // Results delivered after onDestroy, or to a delegate never bound to a FragmentActivity,
        // are ignored, and mIsResolving keeps its value.
        if (this.activity == null) {
            return;
        }

        logAtLevel(Log.DEBUG, "onActivityResult:" + requestCode + ":" + resultCode + ":" + data);
        if (requestCode == RC_READ) {
            if (resultCode == Activity.RESULT_OK) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                validateCredential(credential, activity);
            } else {
                logAtLevel(Log.ERROR, "Credential Read: NOT OK");
            }
        } else if (requestCode == RC_SAVE) {
            logAtLevel(Log.DEBUG, "Result code: " + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                logAtLevel(Log.DEBUG, "Credential Save: OK");
            } else {
                logAtLevel(Log.ERROR, "Credential Save Failed");
            }
        }
        // Cleared for every request code so that a later resolution can start.
        mIsResolving = false;
    }

    public void validateCredential(final Credential credential, Activity activity) {
        // A credential without a password cannot be verified, so it is removed from the vault
        // instead.
        if (credential.getPassword() == null) {
            logAtLevel(Log.DEBUG, "in the absence of a password, auto-sign-in cannot proceed");
            deleteCredential(credential);
            return;
        }

        DialogFactory.show(activity, "Authenticating");
        VerifyCredentialsQuery query = obtainQuery(credential, activity);
        // The server answer counts as success only if it carries a non-empty token; otherwise the
        // stored credential is deleted. The reader's cursor is closed after either outcome.
        query.query((data) -> {
            if (hasToken(data)) {
                // success
                logAtLevel(Log.DEBUG, "onResult: success");
            } else {
                // fail
                logAtLevel(Log.DEBUG, "onResult: failure, deleting invalid credential");
                deleteCredential(credential);
            }
            data.toCursor().close();
        });
    }

    public Credential deriveCredential(Activity activity) {
        // Reads the login stored under PASSWORDS_URI. A null or empty username means there is none
        // yet and yields null, while a missing password is passed through unchanged.
        DataAccessor data = ViewGroupUtilsApi14.create(activity).queryDataAccessor(PASSWORDS_URI);
        String username = data.getAsString("username");
        if (TextUtils.isEmpty(username)) {
            return null;
        } else {
            String password = data.getAsString("password");
            return new Credential.Builder(username).setPassword(password).build();
        }
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a missing token key also fails.
     */
    public boolean hasToken(BasicReader data) {
        final String token = data.get("token");
        return !TextUtils.isEmpty(token);
    }

    /**
     * Deletes the credential from the SmartLock vault; on failure requests credentials again.
     */
    public final void deleteCredential(Credential credential) {
        // The field is read once into a local because onDestroy may null it. If the client is
        // absent or disconnected, nothing is deleted and no retry follows.
        GoogleApiClient api = mGoogleApiClient;
        if (api != null && api.isConnected()) {
            Auth.CredentialsApi.delete(api, credential).setResultCallback(status -> {
                if (status.isSuccess()) {
                    logAtLevel(Log.DEBUG, "Credential successfully deleted.");
                } else {
                    logAtLevel(Log.DEBUG, "Credential not deleted successfully.");
                    // A failed delete restarts the request flow, but only while the activity is
                    // still live.
                    Activity current = this.activity;
                    if (current != null && !current.isFinishing()) {
                        requestCredentials(current);
                    }
                }
            });
        }
    }

    /**
     * Requests credentials from the SmartLock vault.
     */
    public final void requestCredentials(final Activity activity) {
        // Any earlier dialog is hidden first, so dialogRef tracks only the dialog shown here.
        ViewGroupUtilsApi14.hideProgressDialog(dialogRef);
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Detecting existing accounts");
        progressDialog.show();
        dialogRef.set(progressDialog);

        // Set before the request is sent and cleared first thing in its callback.
        mIsRequesting = true;

        CredentialRequest request = new CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .build();

        Auth.CredentialsApi.request(mGoogleApiClient, request).setResultCallback(result -> {
            mIsRequesting = false;

            final Status requestStatus = result.getStatus();

            final Activity currentActivity = this.activity;
            // Results that arrive after onDestroy or while the activity is finishing are dropped,
            // but the dialog is still hidden below.
            if (currentActivity != null && !currentActivity.isFinishing()) {
                if (result.getStatus().isSuccess()) {
                    validateCredential(result.getCredential(), currentActivity);
                } else {
                    // Try to resolve the read request. This may prompt the user to pick
                    // a saved credential.
                    int statusCode = requestStatus.getStatusCode();
                    // RESOLUTION_REQUIRED opens a prompt whose answer returns through
                    // onActivityResult as RC_READ. SIGN_IN_REQUIRED switches to watching for a new
                    // login to save.
                    if (statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
                        resolveResult(requestStatus, RC_READ);
                    } else if (statusCode == CommonStatusCodes.SIGN_IN_REQUIRED) {
                        logAtLevel(Log.DEBUG, "Sign in required");
                        observeToNewLogin(currentActivity);
                    } else {
                        logAtLevel(Log.WARN, "Unrecognized status code: " + statusCode);
                    }
                }
            }
            ViewGroupUtilsApi14.hideProgressDialog(dialogRef);
        });
    }

    /**
     * A failed save may carry a resolution, which is started under RC_SAVE so the user can confirm
     * the save.
     */
    private void onSaveCredentialResult(Status status) {
        if (status.isSuccess()) {
            logAtLevel(Log.DEBUG, "Credential saved");
        } else {
            logAtLevel(Log.DEBUG, "Attempt to save credential failed " +
                    status.getStatusMessage() + " " +
                    status.getStatusCode());
            resolveResult(status, RC_SAVE);
        }
    }

    public final void resolveResult(Status status, int requestCode) {
        // Only one resolution runs at a time; a second call while a prompt is open is dropped, not
        // queued.
        if (mIsResolving) {
            logAtLevel(Log.WARN, "resolveResult: already resolving.");
            return;
        }

        Activity activity = this.activity;

        logAtLevel(Log.DEBUG, "Resolving: " + status);
        // Without a resolution or a live activity, the status is only logged.
        if (status.hasResolution() && activity != null && !activity.isFinishing()) {
            logAtLevel(Log.DEBUG, "STATUS: RESOLVING");
            try {
                status.startResolutionForResult(activity, requestCode);
                // The flag is set only after the launch succeeds, so a thrown SendIntentException
                // leaves it clear for a later attempt.
                mIsResolving = true;
            } catch (IntentSender.SendIntentException e) {
                logError("STATUS: Failed to send resolution.", e);
            }
        } else {
            logAtLevel(Log.ERROR, "STATUS: FAIL");
        }
    }

    /**
     * Appends the credential id as username and its password as query parameters to the query's
     * existing URI, for example ...?username=a&password=b.
     */
    public VerifyCredentialsQuery obtainQuery(final Credential credential, Activity activity) {
        VerifyCredentialsQuery query = new VerifyCredentialsQuery(activity, new BasicReader());
        final Uri uri = query.getUri().buildUpon()
                .appendQueryParameter("username", credential.getId())
                .appendQueryParameter("password", credential.getPassword())
                .build();
        query.setUri(uri);
        return query;
    }

    public final void observeToNewLogin(Activity activity) {
        // The watched cursor is empty; it serves only to receive change notifications for the
        // login URI.
        Uri uri = ViewGroupUtilsApi14.make(activity, PASSWORDS_URI);
        Cursor query = InstantAppURINotificationManager.setNotificationUri(activity,
                ViewGroupUtilsApi14.emptyCursor(), uri);
        // Replacing the watched cursor closes the earlier one, so repeated calls keep at most one
        // open.
        final Cursor previous = credentialsQuery.getAndSet(query);
        if (previous != null) {
            previous.close();
        }
        // The observer has no handler, so onChange runs on whichever thread delivers the
        // notification. The credential is read there, and the save is posted to the main looper.
        query.registerContentObserver(new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                final Activity currentActivity = SmartLockActivityDelegate.this.activity;
                if (currentActivity != null) {
                    final Credential credential = deriveCredential(currentActivity);
                    if (credential != null) {
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> {
                            // Only the first posted task for this cursor saves and releases it.
                            if (!credentialsQuery.compareAndSet(query, null)) {
                                return;
                            }
                            GoogleApiClient api = mGoogleApiClient;
                            // The cursor is closed below even when the client is unavailable, so a
                            // login seen while the client is disconnected is not saved.
                            if ((api != null) && api.isConnected()) {
                                Auth.CredentialsApi.save(api, credential)
                                        .setResultCallback(SmartLockActivityDelegate.this::onSaveCredentialResult);
                            }
                            query.close();
                        });
                    }
                }
            }
        });
    }
}
