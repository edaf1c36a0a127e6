/*
 * Signs users in and out against a token endpoint, creates and patches user profiles, and keeps a
 * cached copy of the current profile in the StorageContainer. initialize must run first, because
 * it sets host, the shared basic headers and the OAuth2Token that the other methods read. Login
 * and account creation post to a token or profile endpoint, then fetch the profile through
 * doMeRequest, which saves the profile id and the full profile under keys prefixed by getName().
 * whoami serves that cached profile once it has been fetched this session. update, create and
 * updateAllergens call whoami to read or refresh it.
 */
package com.mellatra.android.auth;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.auth.AuthError;
import com.priviza.android.auth.OAuth2Token;
import com.priviza.android.db.StorageContainer;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONBuilder;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MapDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.net.ThereIsNoResultAccessor;
import com.priviza.android.util.Safe;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.OneSignalUtils;
import com.mellatra.android.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * {@code AccountService} for the Shake Shack Mobile API, supporting password
 * and social logins.
 */
public class SSMAAccountService implements AccountService, LoggingService {

    /**
     * Keys read from the update input and written into the PATCH body; obtainAnalyticsCall also
     * looks them up in the stored profile to compare old and new values.
     */
    public static final String KEY_OPT_OUT_MESSAGES = "optout_messages";
    public static final String KEY_OPT_OUT_EMAIL = "optout_email";
    /**
     * Event payloads for preference analytics: an opt-out of true logs CV_FEATURE_DISABLED
     * (will_receive false), and an opt-out of false logs CV_FEATURE_ENABLED.
     */
    public static final ContentValues CV_FEATURE_ENABLED = new ContentValues();
    public static final ContentValues CV_FEATURE_DISABLED = new ContentValues();
    static {
        CV_FEATURE_ENABLED.put("will_receive", true);
        CV_FEATURE_DISABLED.put("will_receive", false);
    }


    /**
     * Starts as an empty map and initialize swaps in an unmodifiable map, so callers never edit
     * it; getBasicHeaders hands out a fresh copy for each request.
     */
    public final AtomicReference<Map<String, String>> basicHeadersRef = new AtomicReference<>(new HashMap<String, String>());
    /**
     * initialize replaces this with an instance whose store first removes items saved for this
     * service and for "olo".
     */
    public OAuth2Token oAuth2Token;
    public String host;
    public ServiceContainer serviceContainer;
    /** Whether whoami has been fetched from the server during this session. */
    public boolean userRefreshedThisSession = false;
    /**
     * Kept for doMeRequest, which passes it to OneSignalUtils together with the user's email.
     */
    public Context context;

    /**
     * Provider values from the social login uri; they choose the grant URL and whether the token
     * is sent as id_token or access_token.
     */
    public static final String TYPE_FACEBOOK = "facebook";
    public static final String TYPE_GOOGLE = "google";

    /**
     * Gives oAuth2Token a value before initialize runs; at that point basicHeadersRef is still
     * empty, so the headers it gets here carry nothing.
     */
    public SSMAAccountService() {
        oAuth2Token = new OAuth2Token(getName(), getBasicHeaders());
    }


    /**
     * {@inheritDoc}
     *
     * <p>Requests a token for the password or social grant described by the uri and,
     *    on success, loads the profile and fills {@code injectedDataAccessor}
     *    with the user's details.</p>
     */
    @Override public RequestResult<DataAccessor> authenticate(Uri requestedUri, StorageContainer storageContainer,
                                                              RequestExecutor requestExecutor, DataAccessor injectedDataAccessor) {
        // The uri's type query parameter ("password" or "social") picks both the body and the URL;
        // any other type gives a null body and an empty URL.
        DataAccessor body = onCreateBody(requestedUri);
        String url = getUrl(requestedUri, host);
        // A private copy, so adding Authorization below does not change the shared
        // basicHeadersRef.
        Map<String, String> basicHeaders = getBasicHeaders();
        RequestResult<DataAccessor> result = requestExecutor.doRequest(url, body, MethodEnum.POST, Collections.<String,String>emptyMap(), basicHeaders);

        if(result.isSuccess()) {
            DataAccessor tokenResults = result.result;

            // The profile request runs on the token just received, before that token is stored;
            // for example, token_type "Bearer" and access_token "abc" give the header "Bearer
            // abc".
            basicHeaders.put("Authorization", tokenResults.getAsString("token_type")
                + " " + tokenResults.getAsString("access_token"));
            /* Requires Authenticated headers ... */
            RequestResult<DataAccessor> meResults = doMeRequest(storageContainer, requestExecutor, basicHeaders);

            // The cache, the token and the user fields are written only when the profile fetch
            // also succeeds; if it fails, the successful token result is still returned with
            // injectedDataAccessor left unfilled.
            if (meResults.isSuccess()) {
                writeWhoami(storageContainer, meResults.result);
                //write the token to storage
                oAuth2Token.store(storageContainer, result.result);
                //setup the DataAccessor to send back on authentication success
                DataAccessor user = meResults.result.getReader("user");
                // The caller's accessor gets the token and the name fields from the nested user
                // object. username is filled from the email, and password comes from PasswordUtil
                // applied to the profile response, not from the login form.
                injectedDataAccessor.put("token", result.result.getAsString("access_token"));
                injectedDataAccessor.put("first_name", user.get("first_name"));
                injectedDataAccessor.put("last_name", user.get("last_name"));
                injectedDataAccessor.put("username", user.get("email"));
                PasswordUtil.injectTokens(injectedDataAccessor, meResults.result);
                String password = PasswordUtil.getPasswordForThirdPartyIntegrations(meResults.result);
                injectedDataAccessor.put("password", password);
            }
        }

        return result;
    }

    /**
     * {@inheritDoc}
     *
     * <p>Creates a password account, then logs in with it and stores the
     *    selected allergens.</p>
     */
    @Override public RequestResult<DataAccessor> create(StorageContainer storageContainer,
                                                        RequestExecutor requestExecutor, DataAccessor accessorToPopulate) {

        // Creation body: the password grant flow, zip, and a nested user object in which the email
        // serves as both username and email.
        JSONBuilder jsonBuilder = new JSONBuilder();
        jsonBuilder.put("grant_flow_type", "password");
        jsonBuilder
            .put("zip", accessorToPopulate.get("zip"));

        jsonBuilder
            .startObject("user")
            .put("username", accessorToPopulate.get("email"))
            .put("password", accessorToPopulate.get("password"))
            .put("email", accessorToPopulate.get("email"))
            .put("first_name", accessorToPopulate.get("first_name"))
            .put("last_name", accessorToPopulate.get("last_name"))
            .endObject();

        String url = host + "/userprofiles/";

        // Works on a copy, so the Channel and session id headers stay on this request only.
        Map<String, String> basicHeaders = getBasicHeaders();
        basicHeaders.put("Channel", "ANDROID");
        basicHeaders.put("Jalvafen-Session-ID", accessorToPopulate.getAsString("Jalvafen-Session-ID"));

        RequestResult<DataAccessor> result = requestExecutor.doRequest(url, jsonBuilder.accessor(),
            MethodEnum.POST, Collections.<String, String>emptyMap(), basicHeaders);


        if (result.isSuccess()) {
            //attempt to authenticate using the newly created account
            Uri u = Uri.parse(host).buildUpon().appendQueryParameter("type", "password").build();
            DataAccessor dataAccessor = new MapDataAccessor();
            RequestResult<DataAccessor> auth = authenticate(u, storageContainer, requestExecutor, dataAccessor);
            // Tokens are copied from whatever authenticate filled, even when the login failed and
            // dataAccessor is still empty.
            PasswordUtil.injectTokens(accessorToPopulate, dataAccessor);

            //if successful, perform update call to add allergens
            if (auth.isSuccess()) {
                accessorToPopulate.put("token", auth.result.getAsString("access_token"));
                // Built after authenticate stored the new token, so the bearer header carries that
                // token.
                Map<String, String> bearerAuthHeaders = createBearerAuthHeaders();
                //add allergens
                StringBuilder allergenBuilder = new StringBuilder();
                // Wrapped in brackets to form a JSON array; for example, {"id":3},{"id":5} becomes
                // [{"id":3},{"id":5}], and updateAllergens posts each item by its id.
                allergenBuilder.append("[").append(accessorToPopulate.get("allergens")).append("]");
                DataAccessor allergens = new JSONDataAccessor(allergenBuilder.toString());
                updateAllergens(storageContainer, requestExecutor, bearerAuthHeaders, allergens);
                // The profile is refetched with reload=true only when allergens were added, so
                // that the cached whoami includes them.
                if (allergens.size() > 0) {
                    whoami(storageContainer, requestExecutor, u.buildUpon().appendQueryParameter("reload", "true").build());
                }
            }

            // Derived from the creation response and set whether or not the login succeeded.
            String password = PasswordUtil.getPasswordForThirdPartyIntegrations(result.result);
            accessorToPopulate.put("password", password);
        }
        return result;
    }

    @Override  public Cursor getAuthInfo(StorageContainer storageContainer, RequestExecutor requestExecutor) {
        // The return value of isValid is ignored. The access token and token type are read from
        // oAuth2Token afterwards, and an empty token yields an empty cursor.
        isValid(storageContainer, requestExecutor);

        String accsToken = oAuth2Token.getAccessToken();
        String tokenType = oAuth2Token.getTokenType();

        Cursor accessTokenCursor = ViewGroupUtilsApi14.emptyCursor();
        if (!TextUtils.isEmpty(accsToken)) {
            accessTokenCursor = ViewGroupUtilsApi14.buildMap1("access_token", accsToken, "token_type", tokenType);
        }

        return accessTokenCursor;
    }

    @Override public String getHost() {
        return host;
    }

    /**
     * Prefix of every storage key, such as ssma_me, ssma_id and ssma_whoami, and the name given to
     * the token.
     */
    @Override public String getName() {
        return "ssma";
    }

    @Override public void initialize(Context context, StorageContainer storageContainer, final ServiceContainer serviceContainer) {
        this.context = context;
        host = context.getString(R.string.host_ssma);
        // Stored unmodifiable; getBasicHeaders copies it for each request.
        basicHeadersRef.set(Collections.unmodifiableMap(SSMARequestModifier.createBasicAuthHeaders(context)));
        oAuth2Token = new OAuth2Token(getName(), getBasicHeaders()) {
            // Removes items saved under this service's name and under "olo" before saving the new
            // token.
            @Override public void store(StorageContainer storageContainer, DataAccessor dataAccessor) {
                storageContainer.removeItems(SSMAAccountService.this.getName());
                storageContainer.removeItems("olo");
                super.store(storageContainer, dataAccessor);
            }
        };
        // Swaps the version segment for the token path, so X/v1.0 becomes X/oauth/token/; a host
        // without "/v1.0" is used unchanged.
        oAuth2Token.setRefreshTokenUrl(host.replace("/v1.0", "/oauth/token/"));
        this.serviceContainer = serviceContainer;
        Application application = (Application) context.getApplicationContext();
        // Registered on each initialize call, with the token instance created just above.
        application.registerActivityLifecycleCallbacks(new PeriodicOathRefreshCallbacks(oAuth2Token));
    }

    @Override  public boolean isPasswordCorrect(StorageContainer storageContainer,
                                                RequestExecutor requestExecutor, String passwordCandidate) {
        // Uses the cached profile when it is available; any whoami failure leaves the result
        // false.
        RequestResult<DataAccessor> whoami = whoami(storageContainer, requestExecutor, Uri.EMPTY);
        boolean result = false;

        if (whoami.isSuccess()) {
            DataAccessor me = whoami.result;
            // Only password-grant accounts are checked, so a social account always gets false.
            if ("password".equals(me.getAsString("grant_flow_type"))) {
                String username = me.getAsString("user.username");
                // The candidate is checked by requesting a new token with the stored username; a
                // successful response counts as correct, and the token it returns is not stored.
                String url = getUrlForPasswordGrant(null, host);

                DataAccessor accessor = new MapDataAccessor();
                accessor.put("grant_type", "password");
                accessor.put("username", username);
                accessor.put("password", passwordCandidate);

                result = requestExecutor.doRequest(url, accessor, MethodEnum.POST, Collections.<String,String>emptyMap(),
                    getBasicHeaders()).isSuccess();
            }
        }
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * <p>Validity is decided by the oAuth2Token.</p>
     */
    @Override public boolean isValid(StorageContainer storageContainer, RequestExecutor requestExecutor) {
        return oAuth2Token.isValid(storageContainer, requestExecutor);
    }

    @Override public void logToServer(StorageContainer storageContainer,
                                      RequestExecutor requestExecutor, LoggableException logitem) {

        // Logging needs a successful whoami with an integer id; otherwise nothing is sent and no
        // error is reported. The result of the POST is ignored.
        RequestResult<DataAccessor> whoamiResult = whoami(storageContainer, requestExecutor, Uri.EMPTY);
        if (whoamiResult.isSuccess()) {
            Integer userId = whoamiResult.result.getAsInteger("id");
            if (userId != null) {
                String url = getHost() + "/device-logs/";
                DataAccessor dataAccessor = logitem.toAccessor(userId);
                requestExecutor.doRequest(
                    url, dataAccessor, MethodEnum.POST, Collections.<String,String>emptyMap(), createBearerAuthHeaders());
            }
        }
    }

    @Override public void signOut(StorageContainer storageContainer, RequestExecutor requestExecutor, Uri requestedUri) {
        oAuth2Token.clear(storageContainer, requestExecutor);
        PeriodicOathRefreshCallbacks.activate();
    }


    /**
     * {@inheritDoc}
     *
     * <p>Patches the user profile with the values in {@code dataAccessor},
     *    replaces the allergens if given and logs changed notification
     *    preferences.</p>
     */
    @Override public RequestResult<DataAccessor> update(StorageContainer storageContainer,
                                                        RequestExecutor requestExecutor, DataAccessor dataAccessor) {
        // Both calls default to no-ops and are replaced only when the matching preference is in
        // the input; they run after the PATCH succeeds.
        Runnable messagesAnalyicsCall = () -> {}; // no-op
        Runnable emailAnalyicsCall = () -> {}; // no-op

        // The profile stored before this update, read so that old preferences can be compared with
        // the new ones.
        JSONDataAccessor currentMe = new JSONDataAccessor(storageContainer.get(getName() + "_me"));
        Map<String, String> headers = createBearerAuthHeaders();

        //update the allergens
        if (dataAccessor.containsKey("userprofile_allergens")) {
            JSONDataAccessor allergens = new JSONDataAccessor(
                "[" + dataAccessor.get("userprofile_allergens") + "]");
            updateAllergens(storageContainer, requestExecutor, headers, allergens);
        }

        JSONBuilder jsonBuilder = new JSONBuilder();
        CharSequence optOutMessages = StringUtil.coalesceToEmpty(dataAccessor.getAsString(KEY_OPT_OUT_MESSAGES));
        // A missing or empty value leaves the preference out of the body. Otherwise
        // Boolean.parseBoolean makes "true" in any letter case true and every other string false.
        if (optOutMessages.length() > 0) {
            boolean optedOut = Boolean.parseBoolean(optOutMessages.toString());
            jsonBuilder.put(KEY_OPT_OUT_MESSAGES, optedOut);
            messagesAnalyicsCall = obtainAnalyticsCall(currentMe, optedOut, KEY_OPT_OUT_MESSAGES, "change_notification_preference");
        }
        CharSequence optOutEmail = StringUtil.coalesceToEmpty(dataAccessor.getAsString(KEY_OPT_OUT_EMAIL));
        if (optOutEmail.length() > 0) {
            boolean optedOut = Boolean.parseBoolean(optOutEmail.toString());
            jsonBuilder.put(KEY_OPT_OUT_EMAIL, optedOut);
            emailAnalyicsCall = obtainAnalyticsCall(currentMe, optedOut, KEY_OPT_OUT_EMAIL, "change_email_preference");
        }

        String favChainId = dataAccessor.getAsString("fave_item.id");
        String gender = getGenderApiKey(dataAccessor.get("gender"));
        // A gender outside the three known labels maps to null, and putIfNotNullOrEmpty then
        // leaves it out.
        Boolean kids = getKidsApiKey(dataAccessor.get("kids"));

        /* NOTE: fave_item is only sent in the PATCH request when its id
               could be an integer. */
        if (favChainId != null && StringUtil.couldBeAnInteger(favChainId)) {
            jsonBuilder.put("fav_item_chain_id", favChainId);
        }
        // kids is added with put rather than putIfNotNullOrEmpty, unlike the other profile fields.
        jsonBuilder
            .putIfNotNullOrEmpty("zip", dataAccessor.get("zip"))
            .putIfNotNullOrEmpty("dob", dataAccessor.get("dob"))
            .putIfNotNullOrEmpty("pets", dataAccessor.get("pets"))
            .put("kids", kids)
            .putIfNotNullOrEmpty("gender", gender)
            .startObject("user")
            .putIfNotNullOrEmpty("first_name", dataAccessor.get("user.first_name"))
            .putIfNotNullOrEmpty("last_name", dataAccessor.get("user.last_name"))
            .putIfNotNullOrEmpty("password", dataAccessor.get("password"))
            .endObject();


        // The profile id saved by doMeRequest selects which profile is patched.
        String url = host + "/userprofiles/" + storageContainer.get(getName()+ "_id");
        RequestResult<DataAccessor> updateResult = requestExecutor.doRequest(url, jsonBuilder.accessor(),
            MethodEnum.PATCH, Collections.<String, String>emptyMap(), headers);

        if (updateResult.isSuccess()) {
            DataAccessor me = updateResult.result;
            String chainId = me.getAsString("fav_item_chain_id");
            // When the returned chain id is all digits and its product loads, the response with
            // fave_item is cached directly; otherwise the profile is refetched with reload=true
            // and fave_item is taken from that.
            if (addFaveItemToProfile(requestExecutor, headers, me, chainId)) {
                dataAccessor.put("fave_item", me.getReader("fave_item"));
                writeWhoami(storageContainer, me);
                storageContainer.put(getName() + "_me", me.toString());
            } else {
                Uri uri = Uri.parse(host);
                uri = uri.buildUpon().appendQueryParameter("reload", "true").build();
                RequestResult<DataAccessor> whoami = whoami(storageContainer, requestExecutor, uri);
                if (whoami.isSuccess()) {
                    dataAccessor.put("fave_item", whoami.result.getReader("fave_item"));
                }
            }

            // Analytics run only when the response has success results, which is checked on top of
            // isSuccess.
            if (updateResult.hasSuccessResults()) {
                messagesAnalyicsCall.run();
                emailAnalyicsCall.run();
            }
        }

        return updateResult;
    }

    /**
     * Synchronized so that concurrent callers do not fetch and write the cached profile and
     * userRefreshedThisSession at the same time.
     */
    @Override
    public synchronized RequestResult<DataAccessor> whoami(final StorageContainer storageContainer,
                                                           RequestExecutor requestExecutor, Uri requestedUri) {

        RequestResult<DataAccessor> requestResult;
        Map<String, String> headers = createBearerAuthHeaders();
        boolean forceRefresh = requestedUri.getBooleanQueryParameter("reload", false);

        // The stored whoami is only used once it has been fetched from the server this session
        if (forceRefresh || !userRefreshedThisSession || !storageContainer.contains(getName() + "_whoami")) {
            // A fetch happens when reload=true is passed, when nothing was fetched this session,
            // or when no whoami key is stored. A failed fetch forcibly expires the token.
            requestResult = doMeRequest(storageContainer, requestExecutor, headers);
            if (requestResult.isSuccess()) {
                writeWhoami(storageContainer, requestResult.result);
                userRefreshedThisSession = true;
            } else {
                oAuth2Token.forciblyExpire();
            }
        } else {
            // Cache path: an empty stored value yields a ThereIsNoResultAccessor, which becomes an
            // AuthError and clears the flag so that the next call fetches again.
            requestResult = new RequestResult<>();
            requestResult.result = readWhoami(storageContainer);
            if (requestResult.result instanceof ThereIsNoResultAccessor) {
                requestResult.error = new AuthError("We seem to have lost our local records. Now retrieving saved info from the cloud...");
                userRefreshedThisSession = false;
            }
        }

        return requestResult;
    }

    /**
     * The old value comes from the profile stored before the update, and the event is logged only
     * if that value was a Boolean different from newSetting. For example, old false and new true
     * logs eventName with will_receive false.
     */
    private Runnable obtainAnalyticsCall(DataAccessor currentSettings, final boolean newSetting,
                                         final String dataAccessorKey, final String eventName) {
        Object oldSetting = ViewGroupUtilsApi14.guarantee(currentSettings, new ThereIsNoResultAccessor())
            .get(dataAccessorKey);
        return () -> {
            if (oldSetting instanceof Boolean) {
                if (((Boolean) oldSetting) != newSetting) {
                    AnalyticsLogger.instance.logEvent(eventName, newSetting? CV_FEATURE_DISABLED : CV_FEATURE_ENABLED);
                }
            }
        };
    }

    /**
     * Returns a copy of the basic headers plus the current Authorization value from oAuth2Token.
     */
    private Map<String, String> createBearerAuthHeaders() {
        Map<String, String> headers = getBasicHeaders();
        headers.put("Authorization", oAuth2Token.getAuthorizationHeader());
        return headers;
    }

    private RequestResult<DataAccessor> doMeRequest(StorageContainer storageContainer,
                                                    RequestExecutor executor, Map<String, String> headers) {
        // The profile is fetched first; when fav_item_chain_id is set, the matching product is
        // fetched with the same headers and attached as fave_item. A failed product fetch leaves
        // the profile without fave_item.
        String whoamiUrl = host + "/me/";

        Map<String, String> accessorOrigerr = Collections.emptyMap();
        RequestResult<DataAccessor> result = executor.doRequest(whoamiUrl, null, accessorOrigerr, headers);
        if(result.isSuccess()) {
            DataAccessor me = result.result;
            String favChainId = me.getAsString("fav_item_chain_id");
            String email = me.getReader("user").getAsString("email");
            if (!TextUtils.isEmpty(email)) {
                new OneSignalUtils(email, context); //associates this device with the user's email in OneSignal
            }
            if (!TextUtils.isEmpty(favChainId)) {
                String faveItemChainId = host + "/products/" + favChainId;
                RequestResult<DataAccessor> faveResult = executor.doRequest(faveItemChainId, null, accessorOrigerr, headers);
                if (faveResult.isSuccess()) {
                    me.put("fave_item", faveResult.result);
                }
            }

            // Saves the id and the full profile but not the whoami key, which callers write with
            // writeWhoami.
            storageContainer.put(getName()+"_id", me.getAsString("id"));
            storageContainer.put(getName()+"_me", me.toString());
        }
        return result;
    }

    private boolean addFaveItemToProfile(RequestExecutor requestExecutor,
                                         Map<String, String> headers, DataAccessor me, String favChainId) {
        boolean result = false;
        // Requires a non-empty all-digit id: "42" fetches /products/42, while "42a" returns false
        // without sending a request.
        if (!TextUtils.isEmpty(favChainId) && TextUtils.isDigitsOnly(favChainId)) {
            String faveItemChainId = host + "/products/" + favChainId;
            RequestResult<DataAccessor> faveResult = requestExecutor.doRequest(
                faveItemChainId, null, Collections.<String, String>emptyMap(), headers);
            if (faveResult.isSuccess()) {
                result = true;
                me.put("fave_item", faveResult.result);
            }
        }
        return result;
    }

    private Map<String, String> getBasicHeaders() {
        return new HashMap<>(basicHeadersRef.get());
    }

    /**
     * Deletes every allergen on the current profile, then posts each given allergen; the results
     * of the individual requests are ignored.
     */
    private void updateAllergens(StorageContainer storageContainer, RequestExecutor requestExecutor,
                                 Map<String, String> headers, DataAccessor allergens) {
        // Called without reload, so the list of allergens to delete may come from the cached
        // profile.
        RequestResult<DataAccessor> allergenDeleteResult = whoami(storageContainer, requestExecutor, Uri.EMPTY);
        if (allergenDeleteResult.isSuccess()) {
            DataAccessor meResults = allergenDeleteResult.result;
            final DataAccessor allergenDeleteList = meResults.getReader("userprofile_allergens");
            allergenDeleteList.forEachItem(item -> {
                String idUrl = host + "/userprofile-allergen/" + item.getAsString("id");
                requestExecutor.doRequest(idUrl, null, MethodEnum.DELETE, Collections.<String,String>emptyMap(), headers);
                return false;
            });

        }

        allergens.forEachItem(m -> {
            JSONDataAccessor postBody = new JSONDataAccessor();
            String allergenId = m.getAsString("id");
            postBody.put("allergen", allergenId);
            // Each POST links the allergen id to the profile id saved by doMeRequest.
            postBody.put("user_profile", storageContainer.get(getName() + "_id"));
            String url = host + "/userprofile-allergen";
            requestExecutor.doRequest(url, postBody, MethodEnum.POST, Collections.<String,String>emptyMap(), headers);
            return false;
        });
    }

    /**
     * A missing or empty stored value yields a ThereIsNoResultAccessor, which whoami treats as a
     * lost cache.
     */
    private DataAccessor readWhoami(final StorageContainer storageContainer) {
        String serializedMeJson = storageContainer.get(getName() + "_whoami");
        if(TextUtils.isEmpty(serializedMeJson)){
            return new ThereIsNoResultAccessor();
        }else{
            return new JSONDataAccessor(serializedMeJson);
        }
    }

    /**
     * Translate a gender label ("Female", "Male", "Non-Binary")
     * into its SSMA API equivalent.
     * @param gender the gender label
     * @return The SSMA equivalent or {@code null} if there is none to convert
     */
    public static String getGenderApiKey(Object gender) {
        // Matching is exact and case-sensitive, so "female", or any value that is not a String,
        // returns null.
        String key = null;
        if (gender instanceof String) {
            switch (((String) gender)) {
                case "Female":
                    key = "f";
                    break;
                case "Male":
                    key = "m";
                    break;
                case "Non-Binary":
                    key = "n";
                    break;
            }
        }
        return key;
    }

    /**
     * Translate a kids answer ("Yes" or any other usable value)
     * into its SSMA API equivalent.
     * @param kids the kids answer
     * @return The SSMA equivalent or {@code null} if there is none to convert
     */
    public static Boolean getKidsApiKey(Object kids) {
        // "Yes" in any letter case gives true and null gives null. Any other string that
        // StringUtil.isUsable accepts gives false; one it rejects leaves the result null.
        Boolean withChildren = null;
        if (kids != null) {
            String kidStr = kids.toString();
            if (kidStr.equalsIgnoreCase("Yes")) {
                withChildren = true;
            } else if (StringUtil.isUsable(kidStr)) {
                withChildren = false;
            }
        }
        return withChildren;
    }

    private void writeWhoami(final StorageContainer storageContainer, final DataAccessor dataAccessor) {
        // The cache that readWhoami reads back.
        storageContainer.put(getName() + "_whoami", dataAccessor.toString());
    }


    /**
     * Only the password and social types map to URLs; anything else gives "".
     */
    private String getUrl(Uri requestedUri, String host) {
        String url;
        String type = requestedUri.getQueryParameter("type");
        if ("password".equals(type)) {
            url = getUrlForPasswordGrant(requestedUri, host);
        } else if ("social".equals(type)) {
            url = getUrlForSocialGrant(requestedUri, host);
        } else {
            url = "";
        }
        return url;
    }

    private String getUrlForPasswordGrant(Uri unused, String host) {
        // A host X/v1.0 gives X/oauth/token/; the uri is not consulted.
        return host.replace("/v1.0", "") + "/oauth/token/";
    }

    private String getUrlForSocialGrant(Uri requestedUri, String host) {
        // Facebook and Google use different paths under the host root; an unknown provider yields
        // the bare root with "/v1.0" removed.
        String provider = requestedUri.getQueryParameter("provider");
        String path;
        if (TYPE_FACEBOOK.equals(provider)) {
            path = "/oauth/social/facebook/";
        } else if (TYPE_GOOGLE.equals(provider)) {
            path = "/oauth/login/google/";
        } else {
            path = "";
        }
        return host.replace("/v1.0", "") + path;
    }

    private DataAccessor onCreateBody(Uri requestedUri) {
        DataAccessor body;
        String type = requestedUri.getQueryParameter("type");
        if ("password".equals(type)) {
            body = onCreateBodyForPasswordGrant(requestedUri);
        } else if ("social".equals(type)) {
            body = onCreateBodyForSocialGrant(requestedUri);
        } else {
            body = null;
        }
        return body;
    }

    /**
     * Username and password come from Safe's first and second values; the uri is not read.
     */
    private DataAccessor onCreateBodyForPasswordGrant(Uri requestedUri) {
        Safe safe = Safe.get();
        DataAccessor loginParams = new MapDataAccessor();
        loginParams.put("grant_type", "password");
        loginParams.put("username", safe.firstValue);
        loginParams.put("password", safe.secondValue);
        return loginParams;
    }

    private DataAccessor onCreateBodyForSocialGrant(Uri requestedUri) {
        DataAccessor loginParams = new MapDataAccessor();
        // Google sends the token as id_token, and every other provider sends it as access_token.
        loginParams.put("grant_type", "implicit");
        String provider = requestedUri.getQueryParameter("provider");
        if (TYPE_GOOGLE.equals(provider)) {
            loginParams.put("id_token", requestedUri.getQueryParameter("token"));
        } else {
            loginParams.put("access_token", requestedUri.getQueryParameter("token"));
        }
        return loginParams;
    }
}
