/*
 * Builds the about screen's section list from three JSON asset files instead of a network call.
 * doRequest needs a url with at least two path segments. It loads the social, version and sfsg
 * files and, if all three load, merges them into one object holding a "sections" array. Failures
 * come back inside the RequestResult and are not thrown. initialize must run first so the asset
 * manager and context are set.
 */
package com.mellatra.android.about;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.priviza.android.assets.AssetsRequest;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.mellatra.android.R;
import com.mellatra.android.util.Collections3;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutFetcher implements RequestExecutor {
	/**
	 * Base for the ids of sections built here: the camera section gets 50000+20 = 50020 and its
	 * child gets 50021.
	 */
	public static final int CUSTOM_ID_START = 50000;
	
	
	
	public AssetsRequest assetsDelegate = new AssetsRequest();
	/**
	 * The referent stays null until initialize, so getString returns its default before that call
	 * and after the context is collected.
	 */
	public WeakReference<Context> contextRef = new WeakReference<>(null);
	
	@Nullable
	public String getString(@Nullable String defaultValue, @StringRes int resId) {
		final
		Context context = contextRef.get();
		return context != null ? context.getString(resId) : defaultValue;
	}
	
	@Override
	public RequestResult<DataAccessor> doRequest(String url, DataAccessor data, Map<String, String> headers, Map<String, String> serviceConfig) {
		Uri uri = Uri.parse(url);
		
		List<String> pathSegments = uri.getPathSegments();
		
		if (pathSegments.isEmpty()) {
			return errorOut("No endpoint on url " + url + ". Please provide more information about which resource you would like " + AboutFetcher.class.getSimpleName() + " to fetch.");
		}
		
		RequestResult<DataAccessor> rslt = new RequestResult<>();
		
		// Only the number of segments is checked. Each asset url keeps the request's authority,
		// query and fragment, but takes the file scheme and a fixed path.
		if (pathSegments.size() > 1) {
			RequestResult<DataAccessor> social = doAssetsRequest(uri.buildUpon().scheme("file").path("/about/social.json").build().toString());
			RequestResult<DataAccessor> version = doAssetsRequest(uri.buildUpon().scheme("file").path("/about/version.json").build().toString());
			RequestResult<DataAccessor> sfsg = doAssetsRequest(uri.buildUpon().scheme("file").path("/about/sfsg.json").build().toString());
			
			if (social.isError() || version.isError() || sfsg.isError()) {
				// Gets the errors of all three loads, including the null errors of loads that
				// worked.
				rslt.error = MultiFaultError.of(social.error, version.error, sfsg.error);
			} else {
				try {
					JSONObject sectionsBackingObject = bundleIntoBackingObject(social, version, sfsg);
					rslt.result = new JSONDataAccessor(sectionsBackingObject);
				} catch (JSONException jx) {
					// A missing key or wrong type in any asset file becomes the request error here
					// instead of propagating.
					rslt.error = jx;
				}
			}
		} else {
			rslt.error = new IllegalArgumentException("Insufficent information in the query url to determine what to do.");
		}
		
		return rslt;
	}
	
	@Override
	public RequestResult<DataAccessor> doRequest(String url, DataAccessor data, MethodEnum methodEnum, Map<String, String> headers, Map<String, String> serviceConfig) {
		return doRequest(url, data, headers, serviceConfig);
	}
	
	/**
	 * Sections come out in this order: the first social section with the version object added to
	 * its "children", then sfsg results 0 to count-1, then the camera section. social must hold a
	 * "sections" array whose item 0 has a "children" array, and version's result must be a
	 * JSONDataAccessor. The pulled objects are changed in place.
	 */
	public JSONObject bundleIntoBackingObject(RequestResult<DataAccessor> social, RequestResult<DataAccessor> version, RequestResult<DataAccessor> sfsg) throws JSONException {
		JSONObject sectionsBackingObject = new JSONObject();
		JSONArray sections = new JSONArray();
		JSONObject defaultSection = pullFromJSONArray(getArrayWrapper(social, "sections"), 0);
		final
		JSONObject versionObject = ((JSONDataAccessor)version.result).object;
		defaultSection.getJSONArray("children").put(versionObject);
		sections.put(defaultSection);
		DataAccessor sfsgAa = sfsg.result;
		// The loop runs for the file's own "count" value, not for the length of "results".
		int childCount = sfsgAa.getAsInteger("count");
		DataAccessor sfsgChildren = sfsgAa.getReader("results");
		for (int i = 0; i < childCount; i++) {
			JSONObject sfsgSection = pullFromJSONArray(sfsgChildren, i);
			transformSFSG(sfsgSection, i);
			sections.put(sfsgSection);
		}
		// The label comes from resources, or is "Shack Cam" when no context is set; the badge is
		// empty and the one child names a widget class under "cls".
		JSONObject shackCam = new JSONObject();
		shackCam.put("label", getString("Shack Cam", R.string.shack_cam));
		shackCam.put("id", CUSTOM_ID_START + 20);
		shackCam.put("badge", "");
		JSONArray shackCamChildren = new JSONArray();
		JSONObject shackCamChild = new JSONObject();
		shackCamChild.putOpt("id", CUSTOM_ID_START + 21);
		shackCamChild.putOpt("cls", "com.mellatra.android.widget.ShackCam");
		shackCamChildren.put(shackCamChild);
		shackCam.put("children", shackCamChildren);
		sections.put(shackCam);
		sectionsBackingObject.put("sections", sections);
		return sectionsBackingObject;
	}
	
	private DataAccessor getArrayWrapper(RequestResult<DataAccessor> req, String endpoint) {
		DataAccessor rslt = req.result.getReader(endpoint);
		return rslt;
	}
	
	public void transformSFSG(JSONObject sfsgSection, int offset) throws JSONException {
		// Copies "header" into "label" so sfsg sections use the same label key as the others; a
		// section without "header" is left unchanged.
		if (sfsgSection.has("header")) {
			sfsgSection.put("label", sfsgSection.getString("header"));
		}
	}
	
	@Override
	public void invalidateCache(String endpoint) {
		// no op, no cache here
	}
	
	@Override
	public RequestResult<DataAccessor> doMultipartRequest(String tag, Map<String, String> headers, Map<String, String> params, Map<String, byte[]> data) {
		// Multipart and form requests report an UnsupportedOperationException inside the result.
		return new RequestResult<>(new UnsupportedOperationException());
	}
	
	@Override
	public RequestResult<DataAccessor> doFormRequest(String tag, Map<String, String> headers, Map<String, String> params) {
		return new RequestResult<>(new UnsupportedOperationException());
	}
	
	@Override
	public void initialize(Context context) {
		assetsDelegate.initialize(context);
		contextRef = new WeakReference<>(context);
	}
	
	public RequestResult<DataAccessor> doAssetsRequest(String tag) {
		return AssetsRequest.loadFromAssets(assetsDelegate.manager, tag);
	}
	
	public JSONObject pullFromJSONArray(DataAccessor data, int position) throws JSONException {
		DataAccessor pulledData = data.getItemAt(position);
		JSONObject rslt;
		// A JSON-backed item gives back its own object, not a copy, so edits by the caller change
		// the loaded data; any other accessor is rebuilt as a new JSONObject from its values.
		if (pulledData instanceof JSONDataAccessor) {
			rslt = ((JSONDataAccessor) pulledData).object;
		} else {
			rslt = new JSONObject(Collections3.mapFromEntrySet(pulledData.valueSet()));
		}
		return rslt;
	}
	
	public RequestResult<DataAccessor> errorOut(String message) {
		RequestResult<DataAccessor> rslt = new RequestResult<>();
		rslt.error = new IllegalArgumentException(message);
		return rslt;
	}
}
