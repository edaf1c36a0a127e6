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
import com.priviza.extension.OneSignalUtils$2;
import com.priviza.extension.olo.basket.BasketManager;
import com.onesignal.OneSignal;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

public class OloAccountService implements AccountService
{
	public static final String KEY_AUTH_TOKEN = "olo_token";
	public static final String KEY_ONE_TIME_PROVIDER_TOKEN = "olo_provider_token";
	public static final int OLO_ERROR_INVALID_AUTH_TOKEN = 101;
	public static final int OLO_ERROR_USER_FACING_MESSAGE = 200;

	private static final String OLO_API_KEY = "YOUR_OLO_API_KEY";

	public String host;

	public boolean userRefreshedThisSession;

	public static String obtainToken(DataAccessor responsePayload) {
		return responsePayload.getAsString(KEY_AUTH_TOKEN);
	}

	public static String obtainProviderToken(DataAccessor responsePayload) {
		return responsePayload.getAsString(KEY_ONE_TIME_PROVIDER_TOKEN);
	}

	private RequestResult<DataAccessor> authenticateWithPreparedToken(RequestExecutor requestExecutor, Map<String, String> headers, String providerToken, String provider) {
		RequestResult<DataAccessor> impl;
		JSONObject jSONObject = new JSONObject();
		try {
			jSONObject.put("provider", provider);
		} catch (Throwable unused) {
		}
		try {
			jSONObject.put("providertoken", providerToken);
		} catch (Throwable unused) {
		}
		DataAccessor jSONDataAccessor = new JSONDataAccessor(jSONObject);
		impl = requestExecutor.doRequest(getHost() + "/users/getorcreate?key=" + OLO_API_KEY, jSONDataAccessor, MethodEnum.POST, Collections.emptyMap(), headers);
		if (impl.isSuccess()) {
			PeriodicOathRefreshCallbacks.deactivate();
		}
		return impl;
	}

	private void updateContactDetails(RequestExecutor requestExecutor, String token, RequestResult<DataAccessor> carrier, Map<String, String> headers, String contactDetails) {
		if (!TextUtils.isEmpty(contactDetails)) {
			String url = host + "/users/" + token + "/contactdetails?key=" + OLO_API_KEY;
			JSONObject jSONObject = new JSONObject();
			try {
				jSONObject.put("contactdetails", contactDetails);
			} catch (Throwable unused) {
			}
			DataAccessor jSONDataAccessor = new JSONDataAccessor(jSONObject);
			RequestResult doRequest = requestExecutor.doRequest(url, jSONDataAccessor, MethodEnum.PUT, Collections.emptyMap(), headers);
			if (carrier.isSuccess() && doRequest.isSuccess()) {
				carrier.result.put("contactdetails", ((DataAccessor) doRequest.result).get("contactdetails"));
			}
		}
	}

	@Override
    public RequestResult<DataAccessor> authenticate(Uri authority, StorageContainer storageContainer, RequestExecutor requestExecutor, DataAccessor responsePayload) {
		RequestResult impl;
		Map<String, String> newStringMap = ViewGroupUtilsApi14.newStringMap("Content-Type", "application/json");
		String authToken = obtainToken(responsePayload);
		if (StringUtil.isUsable(authToken)) {
			JSONObject jSONObject = new JSONObject();
			try {
				jSONObject.put("token", authToken);
			} catch (Throwable unused) {
			}
			DataAccessor jSONDataAccessor = new JSONDataAccessor(jSONObject);
			impl = new RequestResult(jSONDataAccessor);
		} else {
			String pToken = obtainProviderToken(responsePayload);
			impl = StringUtil.isUsable(pToken) ? authenticateWithPreparedToken(requestExecutor, newStringMap, pToken, "fuzz-sm") : null;
			if (impl == null || impl.isError()) {
				impl = authenticateWithLogin(requestExecutor, newStringMap, responsePayload.getFirstMatch("email", "username"), responsePayload.get("password"));
				if (impl.isSuccess()) {
					impl.result = ((DataAccessor) impl.result).getReader("user");
				}
			}
		}
		if (impl.isSuccess()) {
			String firstMatchAsString = ((DataAccessor) impl.result).getFirstMatchAsString("token", "authtoken");
			storageContainer.put(KEY_AUTH_TOKEN, firstMatchAsString);
		} else {
			impl = create(storageContainer, requestExecutor, responsePayload);
		}
		return impl;
	}

	@Override
    public boolean isPasswordCorrect(StorageContainer storageContainer, RequestExecutor requestExecutor, String password)
    {
        // The password is checked against the login of the current user.
        RequestResult<DataAccessor> user = whoami(storageContainer, requestExecutor, Uri.parse(this.host));
        if (!user.isSuccess()) {
            return false;
        }
        Map<String, String> newStringMap = ViewGroupUtilsApi14.newStringMap("Content-Type", "application/json");
        return authenticateWithLogin(requestExecutor, newStringMap, user.result.getAsString("emailaddress"), password).isSuccess();
    }

	/** Posts a login and password to the authenticate endpoint, as sign-in and the password check do. */
	private RequestResult<DataAccessor> authenticateWithLogin(RequestExecutor requestExecutor, Map<String, String> headers, Object login, Object password) {
		JSONObject jSONObject = new JSONObject();
		try {
			jSONObject.put("login", login);
		} catch (Throwable unused2) {
		}
		try {
			jSONObject.put("password", password);
		} catch (Throwable unused3) {
		}
		DataAccessor jSONDataAccessor = new JSONDataAccessor(jSONObject);
		return requestExecutor.doRequest(getHost() + "/users/authenticate?key=" + OLO_API_KEY, jSONDataAccessor, MethodEnum.POST, Collections.emptyMap(), headers);
	}
	
	@Override
    public RequestResult<DataAccessor> create(StorageContainer storageContainer, RequestExecutor requestExecutor, DataAccessor responsePayload) {
		String auth_token = obtainToken(responsePayload);
		RequestResult impl;
		Map<String, String> newStringMap = ViewGroupUtilsApi14.newStringMap("Content-Type", "application/json");
		String contactdetails = responsePayload.getAsString("contactnumber");
		if (StringUtil.isUsable(auth_token)) {
			storageContainer.put(KEY_AUTH_TOKEN, auth_token);
			// Contact details are sent in a separate request.
			impl = new RequestResult<DataAccessor>(new JSONDataAccessor());
			updateContactDetails(requestExecutor, auth_token, impl, newStringMap, contactdetails);
		} else {
			String pToken = obtainProviderToken(responsePayload);
			impl = StringUtil.isUsable(pToken) ? authenticateWithPreparedToken(requestExecutor, newStringMap, pToken, "fuzz-sm") : null;
			if (impl == null || impl.isError()) {
				JSONObject jSONObject = new JSONObject();
				Object firstMatch = responsePayload.getFirstMatch("email", "username");
				try {
					jSONObject.put("login", firstMatch);
				} catch (Throwable unused) {
				}
				Object password = responsePayload.get("password");
				try {
					jSONObject.put("password", password);
				} catch (Throwable unused2) {
				}
				DataAccessor jSONDataAccessor = new JSONDataAccessor(jSONObject);
				RequestResult doRequest = requestExecutor.doRequest(getHost() + "/users/authenticate?key=" + OLO_API_KEY, jSONDataAccessor, MethodEnum.POST, Collections.emptyMap(), newStringMap);
				if (doRequest.isSuccess()) {
					doRequest.result = ((DataAccessor) doRequest.result).getReader("user");
				}
				impl = doRequest;
			}
			if (impl.isError()) {
				JSONObject jSONObject = new JSONObject();
				Object firstName = responsePayload.get("first_name");
				try {
					jSONObject.put("firstname", firstName);
				} catch (Throwable unused) {
				}
				Object lastName = responsePayload.get("last_name");
				try {
					jSONObject.put("lastname", lastName);
				} catch (Throwable unused2) {
				}
				Object firstMatch2 = responsePayload.getFirstMatch("email", "username");
				try {
					jSONObject.put("emailaddress", firstMatch2);
				} catch (Throwable unused3) {
				}
				Object password = responsePayload.get("password");
				try {
					jSONObject.put("password", password);
				} catch (Throwable unused4) {
				}
				DataAccessor jSONDataAccessor2 = new JSONDataAccessor(jSONObject);
				impl = requestExecutor.doRequest(getHost() + "/users/create?key=" + OLO_API_KEY, jSONDataAccessor2, MethodEnum.POST, Collections.emptyMap(), newStringMap);
			}
			if (impl.isSuccess()) {
				((DataAccessor) impl.result).remove("password");
				String createdAuthToken = ((DataAccessor) impl.result).getAsString("authtoken");
				updateContactDetails(requestExecutor, createdAuthToken, impl, newStringMap, contactdetails);
				storageContainer.put(KEY_AUTH_TOKEN, createdAuthToken);
			}
		}
		return impl;
	}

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

	@Override
	public boolean isValid(StorageContainer storageContainer, RequestExecutor requestExecutor) {
		return StringUtil.isUsable(storageContainer.get(KEY_AUTH_TOKEN));
	}

	@Override
    public void signOut(StorageContainer storageContainer, RequestExecutor requestExecutor, Uri uri) {
		OneSignalUtils$2 completionHandler = new OneSignalUtils$2();
		OneSignal.removeExternalUserId(completionHandler);
		storageContainer.remove(KEY_AUTH_TOKEN);
		storageContainer.removeItems(getName());
		BasketManager.getInstance().removeUserState();
		userRefreshedThisSession = false;
	}

	@Override
    public RequestResult<DataAccessor> update(StorageContainer storageContainer, RequestExecutor requestExecutor, DataAccessor responsePayload)
	{
		String string = storageContainer.get(KEY_AUTH_TOKEN);
		JSONBuilder jSONBuilder = new JSONBuilder();
		jSONBuilder.putIfNotNullOrEmpty("firstname", responsePayload.get("user.first_name"));
		jSONBuilder.putIfNotNullOrEmpty("lastname", responsePayload.get("user.last_name"));
		jSONBuilder.putIfNotNullOrEmpty("emailaddress", responsePayload.get("user.email"));
		jSONBuilder.putIfNotNullOrEmpty("contactnumber", responsePayload.get("fields.mobilePhone"));
		Map<String, String> newStringMap = ViewGroupUtilsApi14.newStringMap("Content-Type", "application/json");
		RequestResult<DataAccessor> impl = requestExecutor.doRequest(getHost() + "/users/" + string + "?key=" + OLO_API_KEY, jSONBuilder.accessor(), MethodEnum.PUT, Collections.emptyMap(), newStringMap);
		updateContactDetails(requestExecutor, string, impl, newStringMap, responsePayload.getAsString("contactdetails"));
		if (responsePayload.containsKey("favelocation.vendorname")) {
			String asString = responsePayload.getAsString("favelocation.vendorname");
			if (!TextUtils.isEmpty(asString) && TextUtils.isDigitsOnly(asString)) {
				RequestResult<DataAccessor> fave = requestExecutor.doRequest(getHost() + "/users/" + string + "/favelocations/" + asString + "?key=" + OLO_API_KEY, new StringDataAccessor.EmptyAccess(), MethodEnum.POST, Collections.emptyMap(), newStringMap);
				if (impl.isSuccess()) {
					impl = fave;
				}
			}
		}
		if (impl.isSuccess()) {
			RequestResult<DataAccessor> whoami = whoami(storageContainer, requestExecutor, Uri.parse(this.host).buildUpon().appendQueryParameter("reload", "true").build());
			if (whoami.isSuccess()) {
				responsePayload.put("favelocation", whoami.result.getReader("favelocation"));
			}
		}
		return impl;
	}

	private DataAccessor readWhoami(StorageContainer storageContainer) {
		return new JSONDataAccessor(storageContainer.get(getName() + "_whoami"));
	}

	private void writeWhoami(StorageContainer storageContainer, DataAccessor responsePayload)
	{
		storageContainer.put(getName() + "_whoami", responsePayload.toString());
	}

	@Override
    public RequestResult<DataAccessor> whoami(StorageContainer storageContainer, RequestExecutor requestExecutor, Uri uri) {
		RequestResult impl;
		String asString = storageContainer.get(KEY_AUTH_TOKEN);
		boolean reload = uri.getBooleanQueryParameter("reload", false);
		if (reload || !userRefreshedThisSession || !StringUtil.isUsable(asString) || !storageContainer.contains(getName() + "_whoami")) {
			Map<String, String> newStringMap = ViewGroupUtilsApi14.newStringMap("Content-Type", "application/json");
			String userUrl = host + "/users/" + asString + "?key=" + OLO_API_KEY;
			impl = requestExecutor.doRequest(userUrl, null, Collections.emptyMap(), newStringMap);
			DataAccessor responsePayload = (DataAccessor) impl.result;
			if (impl.isSuccess()) {
				String contactDetailsUrl = host + "/users/" + asString + "/contactdetails?key=" + OLO_API_KEY;
				RequestResult doRequest = requestExecutor.doRequest(contactDetailsUrl, null, Collections.emptyMap(), newStringMap);
				if (doRequest.isSuccess()) {
					responsePayload.put("contactdetails", ((DataAccessor) doRequest.result).get("contactdetails"));
				}
				String faveLocationsUrl = host + "/users/" + asString + "/favelocations?key=" + OLO_API_KEY;
				RequestResult doRequest2 = requestExecutor.doRequest(faveLocationsUrl, null, Collections.emptyMap(), newStringMap);
				if (doRequest2.isSuccess()) {
					DataAccessor responsePayload2 = ((DataAccessor) doRequest2.result).getReader("favelocations");
					if (responsePayload2.size() > 0) {
						responsePayload.put("favelocation", responsePayload2.getItemAt(responsePayload2.size() - 1));
					}
				}
				writeWhoami(storageContainer, responsePayload);
				userRefreshedThisSession = true;
			} else {
				Integer asInteger = responsePayload.getAsInteger("num");
				if (asInteger != null && asInteger == OLO_ERROR_INVALID_AUTH_TOKEN) {
					storageContainer.remove(KEY_AUTH_TOKEN);
				}
			}
		} else {
			impl = new RequestResult();
			impl.result = readWhoami(storageContainer);
		}
		return impl;
	}

    @Override
    public String getName() {
		return "olo";
	}
}
