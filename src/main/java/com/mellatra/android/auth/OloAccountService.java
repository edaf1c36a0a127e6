/*
 * Signs users in, creates accounts, and reads or updates their profiles against a remote ordering
 * API, keeping the resulting auth token in a StorageContainer under olo_token. Sign-in and
 * creation try these sources in turn: a token already in the payload, then a one-time provider
 * token sent to getorcreate, then an email or username with a password; creation ends by
 * registering a new user. whoami, update and isPasswordCorrect build per-user URLs from the stored
 * token, so they need an earlier successful sign-in or create. The whoami profile, with its
 * contact details and last favourite location, is cached in storage and reused until a reload is
 * requested, the session flag is cleared, or the token is gone.
 */
package com.mellatra.android.auth;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.db.StorageContainer;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONBuilder;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.net.StringDataAccessor;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.RemoveExternalUserIdHandler;
import com.priviza.extension.olo.basket.BasketManager;
import com.onesignal.OneSignal;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

public class OloAccountService implements AccountService
{
	/**
	 * Storage and payload key for the user's auth token, and the key under which getAuthInfo
	 * returns it.
	 */
	public static final String KEY_AUTH_TOKEN = "olo_token";
	public static final String KEY_ONE_TIME_PROVIDER_TOKEN = "olo_provider_token";
	/**
	 * Value of the num field in an error reply; when whoami sees it, it removes the stored token.
	 */
	public static final int OLO_ERROR_INVALID_AUTH_TOKEN = 101;
	public static final int OLO_ERROR_USER_FACING_MESSAGE = 200;

	/**
	 * Appended as the key query parameter to every request URL built here.
	 */
	private static final String OLO_API_KEY = "YOUR_OLO_API_KEY";

	/**
	 * Base URL for every request, read from a string resource in initialize and null until then.
	 */
	public String host;

	/**
	 * Set once whoami has fetched and cached the profile, and cleared on sign-out; while it is
	 * true and the cache exists, whoami answers from storage without network calls.
	 */
	public boolean userRefreshedThisSession;

	public static String obtainToken(DataAccessor responsePayload) {
		return responsePayload.getAsString(KEY_AUTH_TOKEN);
	}

	public static String obtainProviderToken(DataAccessor responsePayload) {
		return responsePayload.getAsString(KEY_ONE_TIME_PROVIDER_TOKEN);
	}

	/**
	 * Posts the provider name and provider token to getorcreate; a successful reply turns off
	 * periodic OAuth refreshing through PeriodicOathRefreshCallbacks.deactivate until activate is
	 * called.
	 */
	private RequestResult<DataAccessor> authenticateWithPreparedToken(RequestExecutor requestExecutor, Map<String, String> headers, String providerToken, String provider) {
		RequestResult<DataAccessor> response;
		JSONObject jSONObject = new JSONObject();
		try {
			jSONObject.put("provider", provider);
		} catch (Throwable unused) {
		}
		try {
			jSONObject.put("providertoken", providerToken);
		} catch (Throwable unused) {
		}
		DataAccessor body = new JSONDataAccessor(jSONObject);
		response = requestExecutor.doRequest(getHost() + "/users/getorcreate?key=" + OLO_API_KEY, body, MethodEnum.POST, Collections.emptyMap(), headers);
		if (response.isSuccess()) {
			PeriodicOathRefreshCallbacks.deactivate();
		}
		return response;
	}

	/**
	 * Sends contactDetails in a PUT to the user's contactdetails endpoint, and skips the call when
	 * the string is null or empty. The returned contactdetails value is copied into carrier's
	 * result only when both carrier and this update succeeded, so a failed update leaves carrier's
	 * data and status as they were.
	 */
	private void updateContactDetails(RequestExecutor requestExecutor, String token, RequestResult<DataAccessor> carrier, Map<String, String> headers, String contactDetails) {
		if (!TextUtils.isEmpty(contactDetails)) {
			String url = host + "/users/" + token + "/contactdetails?key=" + OLO_API_KEY;
			JSONObject jSONObject = new JSONObject();
			try {
				jSONObject.put("contactdetails", contactDetails);
			} catch (Throwable unused) {
			}
			DataAccessor body = new JSONDataAccessor(jSONObject);
			RequestResult updateResult = requestExecutor.doRequest(url, body, MethodEnum.PUT, Collections.emptyMap(), headers);
			if (carrier.isSuccess() && updateResult.isSuccess()) {
				carrier.result.put("contactdetails", ((DataAccessor) updateResult.result).get("contactdetails"));
			}
		}
	}

	/**
	 * Uses the first source that yields a token: a token in the payload is wrapped in a local
	 * {"token": ...} result with no request. Otherwise the provider token goes to getorcreate, and
	 * if it is absent or fails, a login posts the email (or username) and password. On success the
	 * token is stored under KEY_AUTH_TOKEN; on any failure the whole payload is passed to create,
	 * and its result is returned.
	 */
	@Override
    public RequestResult<DataAccessor> authenticate(Uri authority, StorageContainer storageContainer, RequestExecutor requestExecutor, DataAccessor responsePayload) {
		RequestResult response;
		Map<String, String> headers = ViewGroupUtilsApi14.newStringMap("Content-Type", "application/json");
		String authToken = obtainToken(responsePayload);
		if (StringUtil.isUsable(authToken)) {
			JSONObject jSONObject = new JSONObject();
			try {
				jSONObject.put("token", authToken);
			} catch (Throwable unused) {
			}
			DataAccessor body = new JSONDataAccessor(jSONObject);
			response = new RequestResult(body);
		} else {
			String pToken = obtainProviderToken(responsePayload);
			// response stays null when there is no usable provider token, and the next check
			// treats null the same as an error.
			response = StringUtil.isUsable(pToken) ? authenticateWithPreparedToken(requestExecutor, headers, pToken, "fuzz-sm") : null;
			if (response == null || response.isError()) {
				response = authenticateWithLogin(requestExecutor, headers, responsePayload.getFirstMatch("email", "username"), responsePayload.get("password"));
				if (response.isSuccess()) {
					// The login reply nests the account under user; unwrapping it lets the token
					// lookup below read it the same way as the other paths.
					response.result = ((DataAccessor) response.result).getReader("user");
				}
			}
		}
		if (response.isSuccess()) {
			// The local path names the field token, while API replies may use authtoken; whichever
			// is found first is stored.
			String token = ((DataAccessor) response.result).getFirstMatchAsString("token", "authtoken");
			storageContainer.put(KEY_AUTH_TOKEN, token);
		} else {
			response = create(storageContainer, requestExecutor, responsePayload);
		}
		return response;
	}

	/**
	 * whoami is called without reload, so a cached profile may supply the emailaddress; a fresh
	 * login with that address and the given password then decides the answer, and a failed whoami
	 * returns false without trying the password.
	 */
	@Override
    public boolean isPasswordCorrect(StorageContainer storageContainer, RequestExecutor requestExecutor, String password)
    {
        // The password is checked against the login of the current user.
        RequestResult<DataAccessor> user = whoami(storageContainer, requestExecutor, Uri.parse(this.host));
        if (!user.isSuccess()) {
            return false;
        }
        Map<String, String> headers = ViewGroupUtilsApi14.newStringMap("Content-Type", "application/json");
        return authenticateWithLogin(requestExecutor, headers, user.result.getAsString("emailaddress"), password).isSuccess();
    }

	/** Posts a login and password to the authenticate endpoint, as sign-in and the password check do. */
	private RequestResult<DataAccessor> authenticateWithLogin(RequestExecutor requestExecutor, Map<String, String> headers, Object login, Object password) {
		JSONObject jSONObject = new JSONObject();
		try {
			jSONObject.put("login", login);
		} catch (Throwable unused) {
		}
		try {
			jSONObject.put("password", password);
		} catch (Throwable unused) {
		}
		DataAccessor body = new JSONDataAccessor(jSONObject);
		return requestExecutor.doRequest(getHost() + "/users/authenticate?key=" + OLO_API_KEY, body, MethodEnum.POST, Collections.emptyMap(), headers);
	}
	
	/**
	 * Tries the same token sources as authenticate, then registration. A payload token is stored
	 * at once, only its contact number is pushed, and an empty successful result is returned.
	 * Otherwise it tries the provider token, then login, then users/create with first name, last
	 * name, email and password, until one succeeds. On success it strips password from the result,
	 * reads authtoken, sends the contact number and stores the token.
	 */
	@Override
    public RequestResult<DataAccessor> create(StorageContainer storageContainer, RequestExecutor requestExecutor, DataAccessor responsePayload) {
		String auth_token = obtainToken(responsePayload);
		RequestResult response;
		Map<String, String> headers = ViewGroupUtilsApi14.newStringMap("Content-Type", "application/json");
		// The payload's contactnumber becomes the contactdetails value sent after sign-in; when it
		// is empty, no contact request is made.
		String contactdetails = responsePayload.getAsString("contactnumber");
		if (StringUtil.isUsable(auth_token)) {
			storageContainer.put(KEY_AUTH_TOKEN, auth_token);
			// Contact details are sent in a separate request.
			response = new RequestResult<DataAccessor>(new JSONDataAccessor());
			updateContactDetails(requestExecutor, auth_token, response, headers, contactdetails);
		} else {
			String pToken = obtainProviderToken(responsePayload);
			response = StringUtil.isUsable(pToken) ? authenticateWithPreparedToken(requestExecutor, headers, pToken, "fuzz-sm") : null;
			if (response == null || response.isError()) {
				JSONObject jSONObject = new JSONObject();
				Object login = responsePayload.getFirstMatch("email", "username");
				try {
					jSONObject.put("login", login);
				} catch (Throwable unused) {
				}
				Object password = responsePayload.get("password");
				try {
					jSONObject.put("password", password);
				} catch (Throwable unused) {
				}
				DataAccessor body = new JSONDataAccessor(jSONObject);
				RequestResult loginResult = requestExecutor.doRequest(getHost() + "/users/authenticate?key=" + OLO_API_KEY, body, MethodEnum.POST, Collections.emptyMap(), headers);
				if (loginResult.isSuccess()) {
					loginResult.result = ((DataAccessor) loginResult.result).getReader("user");
				}
				response = loginResult;
			}
			// Reached only when neither the provider token nor the login worked, so registration
			// is the last attempt and its result is what is returned.
			if (response.isError()) {
				JSONObject jSONObject = new JSONObject();
				Object firstName = responsePayload.get("first_name");
				try {
					jSONObject.put("firstname", firstName);
				} catch (Throwable unused) {
				}
				Object lastName = responsePayload.get("last_name");
				try {
					jSONObject.put("lastname", lastName);
				} catch (Throwable unused) {
				}
				Object emailAddress = responsePayload.getFirstMatch("email", "username");
				try {
					jSONObject.put("emailaddress", emailAddress);
				} catch (Throwable unused) {
				}
				Object password = responsePayload.get("password");
				try {
					jSONObject.put("password", password);
				} catch (Throwable unused) {
				}
				DataAccessor body = new JSONDataAccessor(jSONObject);
				response = requestExecutor.doRequest(getHost() + "/users/create?key=" + OLO_API_KEY, body, MethodEnum.POST, Collections.emptyMap(), headers);
			}
			if (response.isSuccess()) {
				((DataAccessor) response.result).remove("password");
				String createdAuthToken = ((DataAccessor) response.result).getAsString("authtoken");
				updateContactDetails(requestExecutor, createdAuthToken, response, headers, contactdetails);
				storageContainer.put(KEY_AUTH_TOKEN, createdAuthToken);
			}
		}
		return response;
	}

	/**
	 * Runs isValid, then returns a one-entry cursor built by ViewGroupUtilsApi14.buildMap1 that
	 * holds the stored token under KEY_AUTH_TOKEN.
	 */
	@Override
    public Cursor getAuthInfo(StorageContainer storageContainer, RequestExecutor requestExecutor)
	{
		isValid(storageContainer, requestExecutor);
		return ViewGroupUtilsApi14.buildMap1(KEY_AUTH_TOKEN, storageContainer.get(KEY_AUTH_TOKEN));
	}

	@Override
	public String getHost() { 
		return this.host; }

	@Override
    public void initialize(Context context, StorageContainer storageContainer, ServiceContainer serviceContainer) {
		this.host = context.getString(com.mellatra.android.R.string.host_olo);
	}

	/**
	 * Valid only means a usable token is stored; the server is not contacted.
	 */
	@Override
	public boolean isValid(StorageContainer storageContainer, RequestExecutor requestExecutor) {
		return StringUtil.isUsable(storageContainer.get(KEY_AUTH_TOKEN));
	}

	/**
	 * Clears the OneSignal external user ID, the stored token, the items stored under this
	 * service's name and the basket's user state; resetting userRefreshedThisSession makes the
	 * next whoami fetch from the network.
	 */
	@Override
    public void signOut(StorageContainer storageContainer, RequestExecutor requestExecutor, Uri uri) {
		RemoveExternalUserIdHandler completionHandler = new RemoveExternalUserIdHandler();
		OneSignal.removeExternalUserId(completionHandler);
		storageContainer.remove(KEY_AUTH_TOKEN);
		storageContainer.removeItems(getName());
		BasketManager.getInstance().removeUserState();
		userRefreshedThisSession = false;
	}

	/**
	 * Sends only the non-empty first name, last name, email and phone fields in a PUT to the user
	 * record, then any contactdetails. The favourite result replaces the response only when the
	 * profile PUT succeeded, so a profile error is still reported. After success, whoami is
	 * reloaded and its favelocation is written back into the caller's payload.
	 */
	@Override
    public RequestResult<DataAccessor> update(StorageContainer storageContainer, RequestExecutor requestExecutor, DataAccessor responsePayload)
	{
		String authToken = storageContainer.get(KEY_AUTH_TOKEN);
		JSONBuilder jSONBuilder = new JSONBuilder();
		jSONBuilder.putIfNotNullOrEmpty("firstname", responsePayload.get("user.first_name"));
		jSONBuilder.putIfNotNullOrEmpty("lastname", responsePayload.get("user.last_name"));
		jSONBuilder.putIfNotNullOrEmpty("emailaddress", responsePayload.get("user.email"));
		jSONBuilder.putIfNotNullOrEmpty("contactnumber", responsePayload.get("fields.mobilePhone"));
		Map<String, String> headers = ViewGroupUtilsApi14.newStringMap("Content-Type", "application/json");
		RequestResult<DataAccessor> response = requestExecutor.doRequest(getHost() + "/users/" + authToken + "?key=" + OLO_API_KEY, jSONBuilder.accessor(), MethodEnum.PUT, Collections.emptyMap(), headers);
		// The returned contact details are merged into response only when the profile PUT
		// succeeded.
		updateContactDetails(requestExecutor, authToken, response, headers, responsePayload.getAsString("contactdetails"));
		if (responsePayload.containsKey("favelocation.vendorname")) {
			String vendorName = responsePayload.getAsString("favelocation.vendorname");
			// isDigitsOnly returns true for an empty string, so the emptiness test is what skips a
			// blank name. For example, "1234" is posted, while "12a" and "" are not.
			if (!TextUtils.isEmpty(vendorName) && TextUtils.isDigitsOnly(vendorName)) {
				RequestResult<DataAccessor> fave = requestExecutor.doRequest(getHost() + "/users/" + authToken + "/favelocations/" + vendorName + "?key=" + OLO_API_KEY, new StringDataAccessor.EmptyAccess(), MethodEnum.POST, Collections.emptyMap(), headers);
				if (response.isSuccess()) {
					response = fave;
				}
			}
		}
		if (response.isSuccess()) {
			// reload=true bypasses the whoami cache, so the favourite copied back reflects the
			// change just made.
			RequestResult<DataAccessor> whoami = whoami(storageContainer, requestExecutor, Uri.parse(this.host).buildUpon().appendQueryParameter("reload", "true").build());
			if (whoami.isSuccess()) {
				responsePayload.put("favelocation", whoami.result.getReader("favelocation"));
			}
		}
		return response;
	}

	/**
	 * The cache key is getName() followed by _whoami; the profile is stored as its JSON string and
	 * parsed back here.
	 */
	private DataAccessor readWhoami(StorageContainer storageContainer) {
		return new JSONDataAccessor(storageContainer.get(getName() + "_whoami"));
	}

	private void writeWhoami(StorageContainer storageContainer, DataAccessor responsePayload)
	{
		storageContainer.put(getName() + "_whoami", responsePayload.toString());
	}

	/**
	 * Fetches from the network when the URI carries reload=true, when this session has not
	 * refreshed yet, when no usable token is stored, or when no cached profile exists. Otherwise
	 * it returns the cached profile in a new RequestResult.
	 */
	@Override
    public RequestResult<DataAccessor> whoami(StorageContainer storageContainer, RequestExecutor requestExecutor, Uri uri) {
		RequestResult response;
		String authToken = storageContainer.get(KEY_AUTH_TOKEN);
		boolean reload = uri.getBooleanQueryParameter("reload", false);
		if (reload || !userRefreshedThisSession || !StringUtil.isUsable(authToken) || !storageContainer.contains(getName() + "_whoami")) {
			Map<String, String> headers = ViewGroupUtilsApi14.newStringMap("Content-Type", "application/json");
			String userUrl = host + "/users/" + authToken + "?key=" + OLO_API_KEY;
			// Profile GET. The contact details and favourite location lookups run only if it
			// succeeds, and when they fail the profile is kept as it is.
			response = requestExecutor.doRequest(userUrl, null, Collections.emptyMap(), headers);
			DataAccessor responsePayload = (DataAccessor) response.result;
			if (response.isSuccess()) {
				String contactDetailsUrl = host + "/users/" + authToken + "/contactdetails?key=" + OLO_API_KEY;
				RequestResult contactDetailsResult = requestExecutor.doRequest(contactDetailsUrl, null, Collections.emptyMap(), headers);
				if (contactDetailsResult.isSuccess()) {
					responsePayload.put("contactdetails", ((DataAccessor) contactDetailsResult.result).get("contactdetails"));
				}
				String faveLocationsUrl = host + "/users/" + authToken + "/favelocations?key=" + OLO_API_KEY;
				RequestResult faveLocationsResult = requestExecutor.doRequest(faveLocationsUrl, null, Collections.emptyMap(), headers);
				if (faveLocationsResult.isSuccess()) {
					DataAccessor faveLocations = ((DataAccessor) faveLocationsResult.result).getReader("favelocations");
					if (faveLocations.size() > 0) {
						// Only the last entry is kept: with entries [A, B, C], favelocation
						// becomes C, and an empty list adds nothing.
						responsePayload.put("favelocation", faveLocations.getItemAt(faveLocations.size() - 1));
					}
				}
				// Caching the profile and setting the flag together let the next call be served
				// from storage.
				writeWhoami(storageContainer, responsePayload);
				userRefreshedThisSession = true;
			} else {
				// An error reply with num 101 removes the stored token, so isValid then reports
				// false; other errors leave the token in place.
				Integer errorNumber = responsePayload.getAsInteger("num");
				if (errorNumber != null && errorNumber == OLO_ERROR_INVALID_AUTH_TOKEN) {
					storageContainer.remove(KEY_AUTH_TOKEN);
				}
			}
		} else {
			response = new RequestResult();
			response.result = readWhoami(storageContainer);
		}
		return response;
	}

    /**
     * The name "olo" also prefixes the cached whoami key and is passed to removeItems on sign-out.
     */
    @Override
    public String getName() {
		return "olo";
	}
}
