/*
 * Serves sign-in state to the app as a content provider. Queries choose an authentication facade
 * from a config that is parsed on first use, run that facade's authentication, and return cursors
 * tagged with notification URIs so that observers refresh when state changes. Initialization is
 * lazy and double-checked: it loads the provider metadata, builds a request executor and the
 * config, calls onCreate on each facade, then blocks until the barrier's creation callbacks
 * arrive. When no facade is signed in, a query thread may launch the authentication activity and
 * block on ACTIVITY_LOCK until a "finish" query or notifyAffected wakes it. Deletes sign out,
 * inserts register or update profiles, and "/store" URIs read and write the "app_auth" key-value
 * table.
 */
package com.priviza.android.auth;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.common.Result;
import com.priviza.android.content.DataSource;
import com.priviza.android.content.InstantAppProviderUtil;
import com.priviza.android.content.InstantAppURINotificationManager;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.cursor.MetadataCursorWrapper;
import com.priviza.android.cursor.SimpleErrorCursor;
import com.priviza.android.data.RequestBuilderImpl;
import com.priviza.android.db.DbManager;
import com.priviza.android.db.StorageContainer;
import com.priviza.android.db.TextTableCreator;
import com.priviza.android.lifecycle.SingleActivityLifecycleCallbacks;
import com.priviza.android.logging.Logger;
import com.priviza.android.net.DataAccessorCursor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.util.AppUtil;
import com.priviza.android.util.StringUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class AuthenticationProvider extends ContentProvider implements DataSource {
    /**
     * Local broadcast action sent by delete after a sign-out; INTENT_FILTER_SIGN_OUT matches it
     * for receivers registered with LocalBroadcastManager.
     */
    public static final String ACTION_SIGN_OUT = "app.sign_out";

    public static final IntentFilter INTENT_FILTER_SIGN_OUT = new IntentFilter(ACTION_SIGN_OUT);

    public AuthenticationProvider() {
        super();
    }

    /**
     * Callback object passed to every facade's onCreate during initialization. It tracks which
     * facade is currently valid and counts down creation callbacks so that initialization can
     * finish.
     */
    public class AuthenticateCallbacksBarrier implements AuthenticateCallbacks {

        /**
         * Remaining creation callbacks, starting at config.delegates.size(). With 2 delegates, the
         * second creationCompleted reaches 0 and calls notifyInitialization; any further calls go
         * negative and call it again.
         */
        public final AtomicInteger size;

        public AuthenticateCallbacksBarrier(final int size){
            this.size = new AtomicInteger(size);
        }

        @Override
        public Context getContext() {
            return AuthenticationProvider.this.getContext();
        }

        @Override
        public void authenticationUpdated(final AuthenticateFacade authFacade) {
            // A facade reporting itself valid becomes the selected one. An invalid facade clears
            // the selection only if it is the one selected, so another facade turning invalid
            // leaves the current sign-in alone.
            if (authFacade.isValid(container, executor, null)) {
                selectedAuthenticateFacade = authFacade;
            } else {
                if (selectedAuthenticateFacade == authFacade) {
                    selectedAuthenticateFacade = null;
                }
            }

            // Observers and blocked query threads are woken only while some facade is selected;
            // dropping to no selection sends nothing here.
            if (selectedAuthenticateFacade != null) {
                notifyAffected();
            }
        }

        @Override
        public void creationCompleted(final AuthenticateFacade delegate) {
            if(size.decrementAndGet() <= 0){
                notifyInitialization();
            }
        }
    }

    /**
     * Set to true only in notifyInitialization. It is volatile because initializeIfNecessary and
     * waitForInitialization read it outside any lock before re-checking inside one.
     */
    public volatile boolean isInitialized;
    public final Object INITIALIZATION_LOCK = new Object();

    /**
     * Outcomes of profile inserts, keyed by a random UUID. The id is the last path segment of the
     * URI that insert returns, and queryAuthProviderFields reads it back on "/result" paths.
     */
    public final Map<String, Result<Cursor>> insertResults = Collections.synchronizedMap(new HashMap<String, Result<Cursor>>());

    public String myAuthority;
    @Deprecated
    public Uri verificationUri;
    /**
     * Facade treated as signed in; null means unauthenticated. It is what
     * createIsAuthenticatedCursor reports and what the lifecycle callbacks check to decide which
     * activities to finish.
     */
    public AuthenticateFacade selectedAuthenticateFacade;
    public AuthenticateFacade verifiedAuthenticateFacade;
    public String accessToken = "";
    public String userId = "";
    public long expires;
    public AuthenticationConfig config;
    public RequestExecutor executor;
    public DBStorageContainer container;

    public DbManager manager;
    /**
     * Result of the last onAuthenticate call that was not a register request. A later query with
     * register=true hands out its cursor once and then clears it.
     */
    public Result<Cursor> authResults;

    public String authActivityClassName;
    public String currentCallingComponent;
    /**
     * True while one query thread has launched the authentication activity and is waiting. Other
     * threads that need a login then only wait instead of launching again. It is reset by that
     * thread or when the activity stops.
     */
    public boolean isShowingActivity;
    public final Object ACTIVITY_LOCK = new Object();

    public Class<? extends Activity> defaultLandingActivityClass;

    public Uri getUri() {
        return null;
    }

    public String getAuthority() {
        if (myAuthority == null) {
            myAuthority = ViewGroupUtilsApi14.getAuthority(this);
        }
        return myAuthority;
    }

    @Override
    public Cursor getData(final Context appContext) {
        return null;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public int delete(final Uri uri, final String whereClause, final String[] whereArgs) {
        // Paths containing "/store" only edit the key-value table: clear=true calls removeItems
        // for the key, otherwise remove is called. Every other path is a full sign-out. The method
        // returns 0 in both cases.
        if(uri.getPath().contains("/store")){
            if(uri.getBooleanQueryParameter("clear", false)) {
                container.removeItems(uri.getQueryParameter("key"));
            } else {
                container.remove(uri.getQueryParameter("key"));
            }
        } else {
            // Config must be loaded before its delegates are iterated. The selection, calling
            // component and token are dropped, each delegate and then the default facade get
            // onDelete, and finally the stored table and in-memory map are wiped.
            initializeIfNecessary();
            selectedAuthenticateFacade = null;
            currentCallingComponent = null;
            clearToken();
            for(final AuthenticateFacade delegate : config.delegates.values()) {
                delegate.onDelete(container, executor, uri);
            }
            if (config.defaultAuthFacade != null) {
                config.defaultAuthFacade.onDelete(container, executor, uri);
            }

            container.manager.clearTable(container.table);
            container.map.clear();

            // Notifications go out only after state is cleared, so root observers, local sign-out
            // receivers and the relaunched authentication activity (operation "delete") all see
            // the signed-out state.
            notifyContentObservers();
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(ACTION_SIGN_OUT));
            showAuthenticationActivity(uri.getQueryParameter("calling_component"), "delete");
        }
        return 0;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        Uri resultUri = null;
        Result<Cursor> result = null;
        final String path = uri.getPath();
        if(path.contains("/profile")) {
            initializeIfNecessary();
            // "/profile/update" also contains "/profile", so it must be tested first. Updates go
            // only to the default facade; other profile paths register through the configured
            // registrar, falling back to the default facade.
            if (path.contains("/profile/update")) {
                if (config.defaultAuthFacade != null) {
                    result = config.defaultAuthFacade.update(container, executor, uri, values);
                    notifyProfileContentObservers();
                }

            } else {
                if (config.registrar != null) {
                    result = config.registrar.register(executor, values.getAsString("body"));
                } else {
                    if (config.defaultAuthFacade != null) {
                        result = config.defaultAuthFacade.register(container, executor, uri, values);
                    } else {
                        Logger.getGlobal().log("No Registrar found. Please declare it in the authenticate.xml spec");
                    }
                }
            }

            if (result != null) {
                final String id = UUID.randomUUID().toString();
                insertResults.put(id, result);

                if (result.isSuccess()) {
                    resultUri = uri.buildUpon().appendPath("result").appendPath("success").appendPath(id).build();
                } else {
                    resultUri = uri.buildUpon().appendPath("result").appendPath("error").appendPath(id).build();
                }
            }
        } else if(path.contains("/store")) {
            // Store inserts take the key and value from query parameters, ignore the
            // ContentValues, and return null.
            final String key = uri.getQueryParameter("key");
            final String value = uri.getQueryParameter("value");
            container.put(key, value);
        }
        return resultUri;
    }

    @Override
    public boolean onCreate() {
        // Only the "app_auth" table (columns id and value, keyed by id) and its container are set
        // up here. Config, executor and facades wait for the first call to initializeIfNecessary.
        manager = DbManager.getInstance(getContext());

        manager.createTable(new TextTableCreator("app_auth", new String[]{"id", "value"}, "id", false));

        // Must come after manager is assigned, because the DBStorageContainer constructor reads
        // the enclosing provider's manager.
        container = new DBStorageContainer();
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        Cursor result = null;

        // A query ending in "finish" returns null and only wakes the threads blocked in
        // waitForResults, releasing callers that were waiting on the authentication activity.
        if ("finish".equals(uri.getLastPathSegment())) {
            notifyResults();
        } else {
            final UriInterpreter uriInterpreter = new UriInterpreter(uri);
            // Storage, credentials, insert results and "/check/logged-out" are answered here
            // without initialization and without the main-thread guard.
            result = queryAuthProviderFields(uri, uriInterpreter);
            if (result != null) {
                return result; //Found the answer
            } else {
                // The remaining paths may block on initialization or on the login activity, so on
                // the main thread they throw unless ui_allowed=true is passed.
                if (ViewGroupUtilsApi14.isMainThread()) {
                    if (!uriInterpreter.uri.getBooleanQueryParameter("ui_allowed", false)) {
                        throw new RuntimeException("Do not query on the Main/UI Thread.");
                    }
                }
                Logger.getGlobal().log("AuthenticationProvider -- " + uri.toString());
                initializeIfNecessary();

                // Returns one row in column "value" saying whether the selected facade accepts the
                // password; the value is false when no facade is selected.
                if(uriInterpreter.path.contains("/verify_password")){
                    boolean isCorrect = false;
                    if(selectedAuthenticateFacade != null){
                        isCorrect = selectedAuthenticateFacade.isPasswordCorrect(container, executor, uri);
                    }
                    MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
                    cursor.addRow(new Object[]{isCorrect});
                    return cursor;
                }

                final String callingComponent = uriInterpreter.getCallingComponent();
                // The caller is remembered unless the call comes from the authentication activity
                // itself, so that onOtherActivityResumed can later finish or release the original
                // screen. firstNonEmpty keeps the previous value when the parameter is absent.
                if (authActivityClassName != null && !authActivityClassName.equals(callingComponent)) {
                    currentCallingComponent = StringUtil.firstNonEmpty(uriInterpreter.getCallingComponent(), currentCallingComponent);
                }


                final AuthenticateFacade facade;
                final String delegateName = uriInterpreter.isVerificationUri() ? uri.getQueryParameter("auth_delegate") : uri.getLastPathSegment();
                facade = chooseFacade(uri, uriInterpreter, delegateName);

                final Context context = getContext();

                final InstantAppURINotificationManager.NotifyProxy notificationManager = new InstantAppURINotificationManager.NotifyProxy(context);
                // With no facade, the cursor from emptyCursor is returned with the request path as
                // its notification URI, so observers re-query once a facade is selected. The hint
                // is logged only when no default facade exists either.
                if (facade == null) {
                    result = notificationManager.setNotificationUri(ViewGroupUtilsApi14.emptyCursor(), Uri.parse("content://" + getAuthority() + uri.getPath()));
                    if (delegateName != null) {
                        if (config.defaultAuthFacade == null) {
                            Logger.getGlobal().log("Auth: Please ensure you add a delegate capable of handling \"" + delegateName + "\" requests to your project.");
                        }
                    }
                } else if (uriInterpreter.path.equals("/login") || uriInterpreter.path.contains("/check")) {
                    result = createIsAuthenticatedCursor(uri, notificationManager);
                } else if (uriInterpreter.isProfileUri()) {
                    Cursor profile = getProfileCursor(uri, facade);
                    if (profile == null) {
                        profile = ViewGroupUtilsApi14.emptyCursor();
                    }
                    result = notificationManager.setNotificationUri(profile, Uri.parse("content://" + getAuthority()));
                } else {
                    Uri notificationUri = Uri.parse("content://" + getAuthority());
                    final boolean isVerificationUri = uriInterpreter.isVerificationUri();
                    // Verification results carry a notification URI made of the authority plus
                    // every segment of the request path, not just the bare authority.
                    if (isVerificationUri) {
                        final Uri.Builder builder = notificationUri.buildUpon();
                        for (final String token : uri.getPathSegments()) {
                            builder.appendPath(token);
                        }
                        notificationUri = builder.build();
                    }

                    // register=true does not authenticate. It returns the cursor of the previous
                    // successful onAuthenticate once, or the cursor from emptyCursor when there is
                    // none.
                    if(uri.getBooleanQueryParameter("register", false)){
                        if (authResults != null && authResults.isSuccess()) {
                            result = authResults.result;
                            authResults = null;
                        }
                        result = notificationManager.setNotificationUri(result == null ? ViewGroupUtilsApi14.emptyCursor() : result, notificationUri);
                    } else {
                        // Kept in the field so that a later register=true query can pick up this
                        // cursor.
                        authResults = facade.onAuthenticate(container, executor, uri);
                        result = queryAfterAuthenticateCall(authResults, uri, facade, notificationManager, notificationUri, isVerificationUri);
                    }
                }
            }
        }
        return result;
    }

    public Cursor queryAfterAuthenticateCall(final Result<Cursor> authResults, final Uri uri, final AuthenticateFacade facade, final InstantAppURINotificationManager.NotifyProxy notificationManager, final Uri notificationUri, final boolean isVerificationUri) {
        Cursor result;
        if (authResults.isSuccess()) {
            result = authResults.result;

            // Only verification requests select the facade. Its config name is stored under the
            // AuthenticateFacade class name so that initializeIfNecessary can restore the
            // selection after a restart.
            if (isVerificationUri && facade.isValid(container, executor, uri)) {
                selectedAuthenticateFacade = facade;

                container.put(AuthenticateFacade.class.getName(), config.names.get(selectedAuthenticateFacade));
                notifyAffected();
            }
        } else {
            final Throwable error = authResults.error;
            // A SoftFailure leaves the session and stored data intact. Any other error signs out
            // fully, which also erases the persisted facade name.
            if (!(error instanceof SoftFailure)) {
                if (selectedAuthenticateFacade != null) {
                    selectedAuthenticateFacade.onDelete(container, executor, uri);
                }
                selectedAuthenticateFacade = null;

                container.manager.clearTable(container.table);
                container.map.clear();
            }

            Cursor errorCursor;
            // An AuthError supplies its own cursor. Other errors are wrapped in a
            // SimpleErrorCursor around the failed result's cursor, or around the cursor from
            // emptyCursor when guarantee falls back to it.
            if (error instanceof AuthError) {
                errorCursor = ((AuthError) error).cursor;
            } else {
                errorCursor = ViewGroupUtilsApi14.guarantee(authResults.result, ViewGroupUtilsApi14.emptyCursor());
                errorCursor = new SimpleErrorCursor(error, errorCursor);
            }
            result = notificationManager.setNotificationUri(errorCursor, notificationUri);
        }
        return result;
    }

    /**
     * An explicitly named delegate is returned directly without being selected. Verification URIs
     * with at least one query parameter use the default facade. Otherwise the code falls back to
     * the current selection, first selecting the default facade if it reports itself valid.
     */
    private AuthenticateFacade chooseFacade(final Uri uri, final UriInterpreter uriInterpreter, final String delegateName) {
        final AuthenticateFacade defaultAuthFacade = config.defaultAuthFacade;
        AuthenticateFacade facade;
        if (delegateName != null) {
            facade = config.delegates.get(delegateName);
        } else if (uriInterpreter.isVerificationUri() && defaultAuthFacade != null) {
            if (!uri.getQueryParameterNames().isEmpty()) {
                facade = defaultAuthFacade;
            } else {
                facade = null;
            }
        } else {
            facade = null;
        }

        if (facade == null) {
            if (defaultAuthFacade != null && defaultAuthFacade.isValid(container, executor, uri)) {
                selectedAuthenticateFacade = defaultAuthFacade;
            } else {
                if (selectedAuthenticateFacade == null) {
                    // Profile, check, verification and optional requests only prompt for login on "/login"
                    final boolean isOptional = uriInterpreter.isProfileUri() || uriInterpreter.path.contains("/check") || uriInterpreter.isVerificationUri() || uriInterpreter.uri.getQueryParameter("optional") != null;
                    if (!isOptional || uriInterpreter.path.equals("/login")) {
                        // Blocks this thread until notifyResults, so the facade read on the next
                        // lines reflects whatever the login activity produced.
                        showActivityIfNecessary(uriInterpreter.getCallingComponent());
                    }
                }
            }
            facade = selectedAuthenticateFacade;
        }
        return facade;
    }

    public Cursor createIsAuthenticatedCursor(final Uri uri, final InstantAppURINotificationManager.NotifyProxy notificationManager) {
        // The answer travels in the wrapper's metadata bundle under "is_authenticated"; the
        // wrapped cursor comes from emptyCursor.
        final MetadataCursorWrapper result = new MetadataCursorWrapper(ViewGroupUtilsApi14.emptyCursor());

        final boolean isAuthenticated = selectedAuthenticateFacade != null;
        result.bundle.putBoolean("is_authenticated", isAuthenticated);

        final Uri notifyUri = Uri.EMPTY.buildUpon().scheme("content").authority(getAuthority()).path(uri.getPath()).build();
        return notificationManager.setNotificationUri(result, notifyUri);
    }

    private Cursor getProfileCursor(final Uri uri, final AuthenticateFacade facade) {
        Cursor profile;
        // Authentication runs first; if it fails, the profile is a SimpleErrorCursor carrying the
        // error.
        final Result<Cursor> profileResults = facade.onAuthenticate(container, executor, uri);
        if (profileResults.isSuccess()) {
            final Cursor authResults = profileResults.result;
            if (config.whoami == null) {
                profile = facade.whoami(container, executor, uri);
            } else {
                final RequestBuilderImpl builder = new RequestBuilderImpl();
                final HashMap<String, String> resultsMap = new HashMap<>();
                if (authResults != null) {
                    // Each auth result row is read as key in column 0 and value in column 1, and a
                    // later duplicate key overwrites an earlier one. Row ("token","abc") becomes
                    // both header token: abc and parameter token=abc on the whoami request.
                    while (authResults.moveToNext()) {
                        resultsMap.put(authResults.getString(0), authResults.getString(1));
                    }
                    authResults.close();
                }
                builder.addAllHeaders(resultsMap);
                builder.addAllParameters(resultsMap);

                profile = config.whoami.whoami(executor, builder);
            }
        } else {
            profile = new SimpleErrorCursor(profileResults.error);
        }
        return profile;
    }

    public Cursor queryAuthProviderFields(final Uri uri, final UriInterpreter uriInterpreter) {
        // "/store" is tested first, so a path containing both "/store" and "/result" is treated as
        // storage. Returning null tells query to continue with the full flow.
        if(uriInterpreter.isStorageUri()){
            final MatrixCursor result = new MatrixCursor(new String[]{"value"});
            result.addRow(new Object[]{container.get(uri.getQueryParameter("key"))});
            return result;
        } else if (uriInterpreter.path.contains("/credentials")) {
            return queryCredentials();
        } else if (uriInterpreter.path.contains("/result")) {
            final Result<Cursor> insertResult = insertResults.get(uri.getLastPathSegment());
            // An unknown or reused-but-absent id yields the cursor from emptyCursor rather than
            // null, so query does not fall through to authentication.
            return insertResult == null ? ViewGroupUtilsApi14.emptyCursor() : insertResult.result;
        } else if(uriInterpreter.path.equals("/check/logged-out")){
            final Context context = getContext();
            return createIsAuthenticatedCursor(uri, new InstantAppURINotificationManager.NotifyProxy(context));
        } else {
            return null;
        }
    }

    @Deprecated
    public Cursor queryCredentials() {
        final JSONObject jo = new JSONObject();

        // Builds a one-record JSON cursor from the username and password query parameters of
        // verificationUri; JSON errors are swallowed so that the other field still gets set.
        if (verificationUri == null) {
            return ViewGroupUtilsApi14.emptyCursor();
        }
        String symbol = verificationUri.getQueryParameter("username");
        try {
            jo.put("username", symbol);
        } catch (Throwable ignore) {

        }
        symbol = verificationUri.getQueryParameter("password");
        try {
            jo.put("password", symbol);
        } catch (Throwable ignore) {

        }

        final JSONDataAccessor dataAccessor = new JSONDataAccessor(jo);
        return new DataAccessorCursor(dataAccessor);
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String whereClause, final String[] whereArgs) {
        // Updates are not supported through this path and report 0 rows.
        return 0;
    }

    private void clearToken() {
        accessToken = "";
        userId = "";
        expires = 0L;
    }

    /**
     * Registered during initialization only when an authenticateActivity is configured. The
     * callbacks tie the login screen and the screen that requested it to the selection state.
     */
    private void createApplicationLifeCycleCallback(final Context mainContext, final String authenticateActivity) {
        final Application application = (Application) mainContext.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new SingleActivityLifecycleCallbacks(authenticateActivity) {

            @Override
            public void onMyActivityCreated(final Activity target, Bundle savedInstanceState) {
                // Gives the login activity the configured activityDelegate before it runs, if it
                // accepts one.
                if (target instanceof ActivityDelegateAware) {
                    ((ActivityDelegateAware) target).setDelegate(config.activityDelegate);
                }
            }

            @Override
            public void onMyActivityResumed(final Activity target) {
                // If a facade is already selected when the login activity resumes, login is done
                // and the screen closes itself.
                if (selectedAuthenticateFacade != null) {
                    target.finish();
                }
            }

            @Override
            public void onMyActivityDestroyed(final Activity target) {
                config.activityDelegate.onDestroy(target);
            }

            @Override
            public void onOtherActivityResumed(final Activity other) {
                // When the remembered caller comes back, it is finished if login failed and
                // forgotten either way, so the check runs only once per request.
                if (currentCallingComponent != null && other.getClass().getName().equals(currentCallingComponent)) {
                    if (selectedAuthenticateFacade == null) {
                        other.finish();
                    }
                    currentCallingComponent = null;
                }
            }


            @Override
            public void onMyActivityStopped(final Activity target) {
                // Clearing the flag lets the next query that needs login relaunch the activity
                // instead of only waiting.
                isShowingActivity = false;
            }

        });
    }

    /**
     * Blocks until the activity lock is notified.
     */
    private void waitForResults() {
        synchronized (ACTIVITY_LOCK) {
            try {
                // Interruption only prints the trace and returns, so the caller proceeds as if it
                // had been notified.
                ACTIVITY_LOCK.wait();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The first caller launches the activity and waits; concurrent callers skip the launch and
     * just wait. All of them are released together by notifyAll in notifyResults.
     */
    public void showActivityIfNecessary(String callingComponent) {
        if (!isShowingActivity) {
            isShowingActivity = true;
            showAuthenticationActivity(callingComponent);
            waitForResults();
            isShowingActivity = false;
        } else {
            waitForResults();
        }
    }

    public void showAuthenticationActivity(String callerUri) {
        showAuthenticationActivity(callerUri, null);
    }

    public void showAuthenticationActivity(final String callingComponent, final String operation) {
        final Intent intent = new Intent(getContext(), getAuthenticationActivityClass());
        try {
            // A null or unknown class name makes Class.forName throw, and the intent then carries
            // defaultLandingActivityClass instead.
            intent.putExtra("calling_component", Class.forName(callingComponent));
        } catch (Throwable ex) {
            intent.putExtra("calling_component", defaultLandingActivityClass);
        }

        if(operation != null){
            intent.putExtra("operation", operation);
        }
        // FLAG_ACTIVITY_NEW_TASK is required because the provider's context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    public Class getAuthenticationActivityClass() {
        return ViewGroupUtilsApi14.getClassForName(authActivityClassName);
    }

    private void initializeIfNecessary() {
        // Double-checked so that initialized calls skip the lock. The body loads the executor and
        // config, creates the facades, restores the saved selection, then blocks until the barrier
        // reports that creation is finished.
        if(!isInitialized) {
            synchronized (this) {
                if(!isInitialized) {
                    final Context context = getContext();

                    final Bundle bundle = InstantAppProviderUtil.loadProviderBundle(context, getAuthority());

                    final Logger logger = Logger.getGlobal();
                    // The executor class name comes from the provider bundle first, then from
                    // application metadata under the same key; without one, executor stays unset.
                    String executorPackageOrClass = bundle.getString("circuitry.request.executor");
                    if(TextUtils.isEmpty(executorPackageOrClass)){
                        try {
                            executorPackageOrClass = AppUtil.getApplicationInfo(context).metaData.getString("circuitry.request.executor");
                        } catch (Throwable ex) {
                            Log.e("Circuitry", "No executor found for " + getClass().getSimpleName());
                        }
                    }

                    if(!TextUtils.isEmpty(executorPackageOrClass)){
                        executor = (RequestExecutor) ViewGroupUtilsApi14.newInstance(executorPackageOrClass);
                        if(executor != null) {
                            executor.initialize(context);
                        } else {
                            logger.log("Cannot create executor for AuthenticationProvider");
                        }
                    }

                    // Parse errors leave an empty AuthenticationConfig, so later code can still
                    // read its delegates map; the parser is closed on both paths.
                    final int configResourceId = bundle.getInt("providerConfig");
                    final Resources resources = context.getResources();
                    final XmlResourceParser parser = resources.getXml(configResourceId);
                    try {
                        config = new AuthenticationConfigParser().parse(context, parser);
                    } catch (final Throwable ex) {
                        config = new AuthenticationConfig();
                        ex.printStackTrace();
                    } finally {
                        parser.close();
                    }

                    authActivityClassName = bundle.getString("authenticateActivity");
                    if(authActivityClassName != null) {
                        createApplicationLifeCycleCallback(context, authActivityClassName);
                    }

                    final String defaultLandingActivityClassName = bundle.getString("defaultLandingActivity");
                    defaultLandingActivityClass = ViewGroupUtilsApi14.getClassForName(defaultLandingActivityClassName);

                    // The barrier count is the number of delegates; the default facade receives
                    // the same barrier but is not included in the count.
                    final AuthenticateCallbacksBarrier barrier = new AuthenticateCallbacksBarrier(config.delegates.size());

                    for (final AuthenticateFacade delegate : config.delegates.values()) {
                        delegate.onCreate(context, config.delegateParams.get(delegate), container, barrier);
                    }

                    if (config.defaultAuthFacade != null) {
                        config.defaultAuthFacade.onCreate(context, config.delegateParams.get(config.defaultAuthFacade), container, barrier);
                    }

                    // With no facades, no creationCompleted can arrive, so initialization is
                    // signaled here; otherwise waitForInitialization would block.
                    if (config.delegates.isEmpty() && config.defaultAuthFacade == null) {
                        notifyInitialization();
                    }

                    // Restores a selection persisted by queryAfterAuthenticateCall by looking its
                    // name up among the delegates.
                    final String facadeName = container.get(AuthenticateFacade.class.getName());
                    if (facadeName != null) {
                        selectedAuthenticateFacade = config.delegates.get(facadeName);
                    }
                    // Returns at once if every facade completed synchronously inside onCreate;
                    // otherwise it waits for the barrier.
                    waitForInitialization();
                }
            }
        }
    }

    private void notifyContentObservers() {
        final Context context = getContext();
        ViewGroupUtilsApi14.create(context).notifyChange(Uri.parse("content://" + getAuthority()));
    }

    /**
     * Order: credentials and verify observers first, then blocked query threads are released, then
     * profile and check observers.
     */
    private final void notifyAffected() {
        notifyCredentialsContentObservers();
        notifyVerificationContentObservers();
        notifyResults();
        notifyProfileContentObservers();
    }

    private void notifyProfileContentObservers() {
        final ResolverProxy proxy = ViewGroupUtilsApi14.create(getContext());
        proxy.notifyChange(Uri.parse("content://" + getAuthority() + "/profile"));
        proxy.notifyChange(Uri.parse("content://" + getAuthority() + "/check"));
    }

    private void notifyVerificationContentObservers() {
        final Context context = getContext();
        ViewGroupUtilsApi14.create(context).notifyChange(Uri.parse("content://" + getAuthority() + "/verify"));
    }

    private void notifyCredentialsContentObservers() {
        final Context context = getContext();
        ViewGroupUtilsApi14.create(context).notifyChange(Uri.parse("content://" + getAuthority() + "/credentials"));
    }

    private void notifyResults() {
        synchronized (ACTIVITY_LOCK) {
            ACTIVITY_LOCK.notifyAll();
        }
    }

    private void notifyInitialization() {
        // The flag is set before notifyAll, so a thread re-checking it inside the lock after this
        // point does not start waiting. Root observers are then told to re-query.
        isInitialized = true;

        synchronized (INITIALIZATION_LOCK){
            INITIALIZATION_LOCK.notifyAll();
        }

        notifyContentObservers();
    }

    private void waitForInitialization() {
        if (!isInitialized) {
            synchronized (INITIALIZATION_LOCK) {
                // Re-checked under the lock, because notifyInitialization may have run between the
                // outer check and acquiring the lock.
                if (!isInitialized) {
                    try {
                        INITIALIZATION_LOCK.wait();
                    } catch (final InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * An inner class so that it can read the enclosing provider's manager; it binds the container
     * to the "app_auth" table.
     */
    public class DBStorageContainer extends StorageContainer {
        public DBStorageContainer() {
            super(AuthenticationProvider.this.manager, "app_auth");
        }
    }

    /**
     * Every test is a substring match on the path, so "/verify_password" also counts as a
     * verification URI and "/profile/update" as a profile URI.
     */
    public static class UriInterpreter {
        public final Uri uri;
        public final String path;

        public UriInterpreter(final Uri uri) {
            super();
            this.uri = uri;
            path = uri.getPath();
        }

        public String getCallingComponent() {
            return uri.getQueryParameter("calling_component");
        }

        public boolean isVerificationUri() {
            return path.contains("/verify");
        }

        public boolean isProfileUri() {
            return path.contains("/profile");
        }

        public boolean isStorageUri() { return path.contains("/store"); }
    }
}
