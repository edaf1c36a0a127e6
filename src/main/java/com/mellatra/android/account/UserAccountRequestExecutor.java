/*
 * An OkRequestExecutor that routes account requests by URL suffix. "/create" opens a session and
 * then inserts a profile through the resolver, and "/update" inserts into the update path.
 * "/my_account" queries two profile sources and merges them into a bundled asset template, and any
 * other URL goes to the superclass. initialize must run first, because it sets the context,
 * assets, resolver, host and basic headers that these paths read. invalidateCache sets
 * forceReload, which is passed as the reload flag to the next profile queries and cleared only
 * after a load without errors.
 */
package com.mellatra.android.account;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.assets.AssetsRequest;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.form.AccountFormMerger;
import com.priviza.android.form.FormMerger;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.net.ok.OkRequestExecutor;
import com.priviza.android.util.Safe;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.user.InvalidSessionException;
import com.mellatra.android.R;
import com.mellatra.android.about.MultiFaultError;
import com.mellatra.android.auth.SSMARequestModifier;

import java.util.Collections;
import java.util.Map;

public class UserAccountRequestExecutor extends OkRequestExecutor {
	public boolean forceReload;
	public Map<String, String> basicHeaders;
	public Context context;
	public AssetManager manager;
	public ResolverProxy resolver;
	public String host;

	/**
	 * The fields are inserted unchanged. Result and error are both read from the same cursor
	 * before it is closed, so the caller checks the error to see whether creation failed.
	 */
	private RequestResult<DataAccessor> createAccount(DataAccessor fields) {
		RequestResult<DataAccessor> requestResult = new RequestResult<>();
		Safe safe = Safe.get();
		// the credentials stay in the safe only while the profile is inserted
		String email = fields.getAsString("email");
		String password = fields.getAsString("password");
		safe.firstValue = email;
		safe.secondValue = password;
		Cursor cursor = resolver.insertAndGetResults("authentication/profile", fields);
		Safe.clear();
		requestResult.result = ViewGroupUtilsApi14.unwrapCursor(cursor);
		requestResult.error = ViewGroupUtilsApi14.getError(cursor);
		cursor.close();
		return requestResult;
	}

	private RequestResult<DataAccessor> createSession() {
		Context context = this.context;
		String prefix = context.getString(R.string.host_ssma_prefix);
		// The URL is built from two string resources: the OAuth host, a slash, the prefix, then
		// "common/create-session".
		String url = context.getString(R.string.host_ssma_oauth)
					 + "/"
					 + prefix
					 + "common/create-session";
		Map<String, String> headers = Collections.emptyMap();
		// Calling super skips this class's suffix routing. The request is an empty POST with no
		// parameters and the basic auth headers.
		RequestResult<DataAccessor> result = super.doRequest(url, new JSONDataAccessor(), MethodEnum.POST, headers, basicHeaders);
		// Any transport error is replaced by an InvalidSessionException carrying the generic
		// message, and the original error is dropped.
		if (result.isError()) {
			result.error = new InvalidSessionException(context.getString(R.string.oops_something_wrong));
		} else if (result.hasSuccessResults()) {
			DataAccessor contents = result.result;
			// When the response holds "result", its sessionId is posted to "/collect_data". If
			// that call fails, the session result is marked as an error even though its data
			// remains.
			if (contents.containsKey("result")) {
				JSONDataAccessor paramData = new JSONDataAccessor();
				paramData.put("sessionId", contents.getReader("result").getAsString("sessionId"));
				RequestResult<DataAccessor> collectResult = doRequest("/collect_data", paramData, Collections.emptyMap(), Collections.emptyMap());
				if (collectResult.isError()) {
					result.error = new InvalidSessionException(context.getString(R.string.oops_something_wrong));
				}
			}
		}
		return result;
	}

	private RequestResult<DataAccessor> getMyAccount(DataAccessor aggregateData, Map<String, String> parameters, Map<String, String> headers) {
		// Both sources use the current forceReload value, so after invalidateCache both are
		// reloaded.
		Cursor ssma = resolver.query("authentication/profile/ssma?reload=" + forceReload);
		Cursor olo = resolver.query("authentication/profile/olo?reload=" + forceReload);
		boolean hasError = false;
		Cursor[] cursors = {ssma, olo};
		// An error from either source fails the whole load; a null cursor counts as an error here.
		for (Cursor cursor : cursors) {
			if (cursor == null || ViewGroupUtilsApi14.getError(cursor) != null) {
				hasError = true;
				break;
			}
		}
		final RequestResult<DataAccessor> result;
		if (hasError) {
			// Each cursor's own error, or null for a missing cursor, is combined with a generic
			// Error into one fault.
			final Throwable ssmaError = ssma != null ? ViewGroupUtilsApi14.getError(ssma) : null;
			final Throwable oloError = olo != null ? ViewGroupUtilsApi14.getError(olo) : null;
			result = new RequestResult<>(
					MultiFaultError.of(
							ssmaError,
							oloError,
							new Error("Couldn't load Account")
					)
			);
		} else {
			result = AssetsRequest.loadFromAssets(manager, "my_account.json");
			// forceReload is cleared only on this success path, so a failed load asks for a reload
			// again next time.
			forceReload = false;
			String grantFlowType = ViewGroupUtilsApi14.getValue("grant_flow_type", ssma);
			// For any grant type other than "password", including a missing one, the password row
			// becomes a read-only text row. It has no field or action and shows "Connected via "
			// followed by StringUtil.properNoun of the grant type.
			if (!"password".equals(grantFlowType)) {
				result.result.getReader("fields").forEachItem((record) -> {
					if (record.containsKeyWithValue("field", "password")) {
						record.put("field", "");
						record.put("action", "");
						record.put("editable", Boolean.FALSE);
						record.put("type", "text");
						record.put("display_value", "Connected via " + StringUtil.properNoun(grantFlowType));
					}
					return false;
				});
			}
			// Formatters are registered by key before merge runs. The merge reads both cursors, so
			// they are closed only afterwards.
			SSMAFormMerger merger = new SSMAFormMerger(host, basicHeaders);
			merger.addFormatter("contactdetails", cleanser);
			merger.addFormatter("gender", genderFormatter);
			merger.addFormatter("kids", kidsFormatter);
			merger.merge(result.result, this, ssma, olo);
		}
		// On both the error and success paths, each cursor that exists is closed.
		if (ssma != null) ssma.close();
		if (olo != null) olo.close();
		return result;
	}

	private RequestResult<DataAccessor> updateAccount(DataAccessor fields) {
		RequestResult<DataAccessor> result = new RequestResult<>();
		Cursor cursor = resolver.insertAndGetResults("authentication/profile/update", fields);
		result.result = ViewGroupUtilsApi14.unwrapCursor(cursor);
		result.error = ViewGroupUtilsApi14.getError(cursor);
		cursor.close();
		return result;
	}

	@Override public RequestResult<DataAccessor> doRequest(String url, DataAccessor paramData, MethodEnum method, Map<String, String> parameters, Map<String, String> headers) {
		RequestResult<DataAccessor> result;
		// For example, a URL ending "/create" first gets a session. Only if that succeeds is the
		// sessionId added to the fields under "Jalvafen-Session-ID" and the account created. A
		// failed session result is returned as it is.
		if (url.endsWith("/create")) {
			result = createSession();
			if (result.isSuccess()) {
				paramData.put("Jalvafen-Session-ID", result.result.getReader("result").getAsString("sessionId"));
				result = createAccount(paramData);
			}
		} else if (url.endsWith("/update")) {
			result = updateAccount(paramData);
		} else if (url.endsWith("/my_account")) {
			result = getMyAccount(paramData, parameters, headers);
		} else {
			result = super.doRequest(url, paramData, method, parameters, headers);
		}
		return result;
	}

	@Override public void initialize(Context context) {
		super.initialize(context);
		this.manager = context.getAssets();
		this.context = context;
		resolver = ViewGroupUtilsApi14.create(context);
		host = context.getString(R.string.host_ssma);
		basicHeaders = SSMARequestModifier.createBasicAuthHeaders(context);
	}

	@Override public void invalidateCache(String p) {
		// This only marks the next my_account load to reload. The current result is not refetched
		// here.
		super.invalidateCache(p);
		forceReload = true;
	}

	public static class PhoneCleanser implements FormMerger.Formatter {
		private PhoneCleanser() {}

		/**
		 * Every non-digit is removed, so "+1 (20) 30-40" becomes "1203040".
		 */
		@Override public String format(String in) { return in.replaceAll("[^0-9]", ""); }
	}

	public static class GenderFormatter implements FormMerger.Formatter {
		private GenderFormatter() {}

		@Override public String format(String in) {
			// Only the codes "f", "m" and "n" map to labels. Any other code, including uppercase,
			// returns null.
			switch (in) {
				case "f":
					return "Female";
				case "m":
					return "Male";
				case "n":
					return "Non-Binary";
			}
			return null;
		}
	}

	public static class KidsFormatter implements FormMerger.Formatter {
		private KidsFormatter() {}

		@Override public String format(String in) {
			// parseBoolean ignores case, so "TRUE" gives "Yes". Any other usable text gives
			// "Nope", and unusable input gives null.
			return StringUtil.isUsable(in)
					? (Boolean.parseBoolean(in) ? "Yes" : "Nope")
					: null;
		}
	}

	public class SSMAFormMerger extends AccountFormMerger {

		@Override public RequestResult<DataAccessor> onRequestOptions(RequestExecutor executor, DataAccessor result, Cursor... sources) {
			// The stored allergen selection is attached as "options-selected". The options are
			// then fetched from the host plus the value under the missing-resource key, using the
			// merger's headers.
			String optionsSelected = ViewGroupUtilsApi14.getValue("userprofile_allergens", sources);
			result.put("options-selected", new JSONDataAccessor(optionsSelected));
			return executor.doRequest(
					getHost() + result.getAsString(getMissingResourceKey()),
					null, Collections.emptyMap(), getHeaders()
			);
		}

		public SSMAFormMerger(String host, Map<String, String> headers) {
			super(host, headers);
		}
	}

	/**
	 * Each formatter keeps no state, and its private constructor means these single shared
	 * instances are the only ones.
	 */
	private static final PhoneCleanser cleanser = new PhoneCleanser();

	private static final GenderFormatter genderFormatter = new GenderFormatter();

	private static final KidsFormatter kidsFormatter = new KidsFormatter();
}
