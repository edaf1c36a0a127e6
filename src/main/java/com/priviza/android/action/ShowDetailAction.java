/*
 * Builds an intent for an entity's detail screen and starts it with a shared-element scene
 * transition. onCreate reads the spec name and resource id, page name, request code, fragment
 * class and uri from the creation bundle. onDataAvailable takes the entity id from the bound
 * cursors. At click time, doAction fills any remaining gaps from the event, prefers a String tag
 * on the clicked view as the entity id, and hands the intent to doTransition. doTransition merges
 * published fields into the intent and launches the activity.
 */
package com.priviza.android.action;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.app.DetailFragment;
import com.priviza.android.coreux.DetailActivity;
import com.priviza.android.logging.Logger;
import com.priviza.android.model.Spec;
import com.priviza.android.parse.Specs;
import com.priviza.android.util.PublishFieldUtil;

/**
 * An action that shows the detail page of an entity in a {@link DetailActivity}.
 * Override {@link #getDetailFragment()} to use another fragment.
 *
 */
public class ShowDetailAction extends SimpleActionWithAnalytics implements CreationAware{

	public static final String DEFAULT_PAGE = "detail";

	public String entityId;
	public Uri uri;
	public String pageName = DEFAULT_PAGE;
	public Class<? extends DetailFragment> fragmentClass = DetailFragment.class;
	public String idKey;
	public boolean startForResults;
	public int requestCode;
	public String spec;
	public int specXMLResID;
	
	private void doTransition(Intent detailIntent, Event event) {

		// The spec resource id is sent as its own extra, in addition to whatever createIntent does
		// with the spec name.
		detailIntent.putExtra("com.priviza.spec_res_id", this.specXMLResID);

		// populate the new page's bundle with the fields published by the source activity
		// and by this action
		
		Activity activity = event.getActivity();
		// The activity's fields go in first and the action's own fields second, so putAll lets the
		// action's value win when both publish the same key.
		Bundle publishedFields = new Bundle();
		if( activity instanceof PublishedFieldsContainer ) {
			Bundle activityPublishedFields = ((PublishedFieldsContainer)activity).getPublishedFields();
			if( activityPublishedFields != null ) {
				publishedFields.putAll(activityPublishedFields);
			}
		} else {
			Bundle activityPublishedFields = PublishFieldUtil.getPublishFields(activity);
			if( activityPublishedFields != null ) {
				publishedFields.putAll(activityPublishedFields);
			}
		}
		
		Bundle published = getPublishedFields();
		if (published != null) {
			publishedFields.putAll(published);
		}
		
		// This bundle is put into the intent and then passed to getSharedElements, which receives
		// the same object.
		Bundle defaults = new Bundle();
		detailIntent.putExtra("defaults", defaults);

		detailIntent.putExtra(PublishFieldUtil.PUBLISHED_FIELDS, publishedFields);

		View view = event.getView();
		// The view given to the layout's shared-element lookup is whatever getLastViewBeforeType
		// returns for RecyclerView.class and 5, not necessarily the clicked view.
		View viewBeforeType = ViewGroupUtilsApi14.getLastViewBeforeType(view, RecyclerView.class, 5);
		ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
				activity,
				event.getLayout().getSharedElements(viewBeforeType, defaults));
		// startForResults is only true when the creation bundle held "request_code".
		if (startForResults) {
			ActivityCompat.startActivityForResult(activity, detailIntent, requestCode, optionsCompat.toBundle());
		} else {
			ContextCompat.startActivity(activity, detailIntent, optionsCompat.toBundle());
		}
	}
	
	@Override
	public void doAction(Event event) {
		Uri specifiedArgument = (Uri)event.get("com.priviza.uri");
		if (this.uri == null && specifiedArgument != null) {
			uri = specifiedArgument.buildUpon().fragment(pageName).build();
		}
		// Resolves the resource id from a spec name carried by the event when no spec name was
		// configured.
		if(TextUtils.isEmpty(spec)) {
			String specName = (String)event.get("com.priviza.spec_name");
			if(!TextUtils.isEmpty(specName)) {
				spec = specName;
				Spec spec = Specs.specs.get(specName);
				if(spec!= null) {
					specXMLResID = spec.getId();
				}
			}
		}

		// Any failure of the lookup or cast, such as a missing or non-integer value, is caught and
		// logged, and specXMLResID stays 0.
		if(specXMLResID == 0) {
			try {
				specXMLResID = (Integer)event.get("com.priviza.spec_res_id");
			} catch (Throwable throwable) {
				Logger.getGlobal().log("com.priviza.spec_res_id was not found in the bundles associated with this Event");
			}
		}

		// The reverse lookup finds the spec's resource name when only its resource id is known.
		if(specXMLResID != 0 && TextUtils.isEmpty(spec)) {
			String specName = Specs.specNames.get(specXMLResID);
			Spec spec = null;
			if(!TextUtils.isEmpty(specName)) {
				spec = Specs.specs.get(specName);
			}
			if(spec!=null) {
				this.spec = spec.getResourceName();
			}
		}
		View view = event.getView();
		// A String tag on the view overrides the id that onDataAvailable read from the cursors.
		Object o = view.getTag(R.id.entity_id);
		if(o instanceof String) {
			entityId = (String)o;
		}

		Intent detailIntent = DetailActivity.createIntent(event.getActivity(), uri, getDetailFragment(), spec, entityId);
		doTransition(detailIntent, event);
	}

	public Class<? extends DetailFragment> getDetailFragment() {
		return fragmentClass;
	}


	@Override
	public void onCreate(Bundle bundle) {
		if (bundle != null) {
			//This is the key into the row of the cursor.
			idKey = bundle.getString("id_key", "id");
			spec = bundle.getString("com.priviza.spec_name");
			specXMLResID = bundle.getInt("com.priviza.spec_res_id");
			String pageName = bundle.getString("com.priviza.page_name");
			if (!TextUtils.isEmpty(pageName)) {
				this.pageName = pageName;
			}
			// String.valueOf lets the request code arrive as an Integer or as a numeric String
			// such as "42". A non-numeric value throws NumberFormatException out of onCreate.
			startForResults = bundle.containsKey("request_code");
			if(startForResults){
				Object requestCode = bundle.get("request_code");
				this.requestCode = Integer.parseInt(String.valueOf(requestCode));
			}
			String classString = bundle.getString("fragment");
			if (!TextUtils.isEmpty(classString)) {
				try {
					// If the class cannot be loaded, the trace is printed and the DetailFragment
					// default is kept.
					fragmentClass = (Class<? extends DetailFragment>)Class.forName(classString);
				} catch (Throwable throwable) {
					throwable.printStackTrace();
				}
			}
			String uriString = bundle.getString("com.priviza.uri");
			if (!TextUtils.isEmpty(uriString)) {
				uri = Uri.parse(uriString);
			}

			if(TextUtils.isEmpty(spec)) {
				//just go with it. detailFragment may not need a spec.
			}
		}
	}

	@Override
	public void onDataAvailable(Cursor... cursors) {
		// idKey is only set by onCreate with a non-null bundle, where it defaults to "id".
		if(TextUtils.isEmpty(idKey)) {
			Logger.getGlobal().log("ShowDetailAction.idKey is not set");
		} else {
			entityId = ViewGroupUtilsApi14.getValue(idKey, cursors);
		}
	}


}
