package com.priviza.extension.olo.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.priviza.android.action.AggregatingAppLinkAction;
import com.priviza.android.action.CreationAware;
import com.priviza.android.action.Event;
import com.priviza.android.parse.BaseParser;

/**
 * Fires actions - built like data on user input - and adds a field value from the current screen into their intents.
 * To fill the result into an intent extra, set non-empty {@link #chosenFieldName} and {@link #chosenFieldId};
 * if either is missing, no extra is added.
 * 
 * This class is configured with a bundle holding "fieldName" and "fieldId".
 * 
 * For more information, see {@link AggregatingAppLinkAction}.
 */
public class FieldPropagatingAppLinkAction extends AggregatingAppLinkAction implements CreationAware {

	/** Name of the intent extra that receives the field value. */
	public String chosenFieldName = null;
	
	/** Defines ID of Android view that holds the value in the source screen. */
	public String chosenFieldId = null;
	
	
	@Override
	public Intent buildIntent(Event e) {
		final Intent result = super.buildIntent(e);
		final Activity a = e.getActivity();
		
		// Without an activity, the intent is returned exactly as the superclass built it, with no
		// extra.
		if (a != null) {
			int viewId = BaseParser.getResourceId(a, chosenFieldId);
			String targetExtraName = chosenFieldName;
			
			// A zero view id means chosenFieldId matched no resource. In that case, or with no
			// extra name, the extra is skipped.
			if (viewId == 0 ||
				targetExtraName == null) {
				// resource by ID was not found, or target extra name is not defined
			} else {
				// The view must be a TextView. Any other view type throws ClassCastException.
				final TextView fieldWidget = (TextView) a.findViewById(viewId);
				if (fieldWidget == null) {
					// view not found, the intent will not contain the extra
				} else {
					// The text is stored as a CharSequence. Empty text still adds the extra.
					result.putExtra(targetExtraName, fieldWidget.getText());
				}
			}
		}		
		
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see com.priviza.android.action.CreationAware#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle state) {
		// A null bundle leaves both fields unchanged.
		if (state != null) {
			// A missing "fieldName" key sets the name to null, which disables the extra.
			chosenFieldName = state.getString("fieldName");
			// "fieldId" may hold any type and is converted with toString. A missing key keeps the
			// earlier id.
			Object fidObj = state.get("fieldId");
			if (fidObj != null) {
				chosenFieldId = fidObj.toString();
			}
		}
		
	}
}
