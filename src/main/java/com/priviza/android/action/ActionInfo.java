/*
 * Plain description of an action that createAction turns into a live Action.
 */
package com.priviza.android.action;

import android.content.Context;
import android.os.Bundle;

import com.priviza.android.data.RequestModifier;
import com.priviza.android.util.Alias;

import java.util.List;
import java.util.Map;

public class ActionInfo {
	public String uri;
	public String cls;
	public Bundle bundle;
	public boolean isGroup;
	public Map<Object, ActionInfo> actions;
	public String eventId;
	public boolean ignoreIfNotNew;
	public boolean switchOnMethod;
	public String host;
	public String publish;
	public List<Alias> publishFields;
	public List<RequestModifier> modifiers;
	
	public Action createAction(Context context) {
		Action action;
		
		// A group recurses through ActionFactory.createGroup over the nested actions map and
		// copies both flags. A non-group goes through createAndBindAction with this descriptor as
		// its data, and a HostAware result then receives host and modifiers.
		if (isGroup) {
			ActionGroup group = ActionFactory.createGroup(context, actions);
			
			group.ignoreIfNotNewAction = ignoreIfNotNew;
			group.switchOnMethod = switchOnMethod;
			action = group;
		} else {
			action = ActionFactory.createAndBindAction(context, null, uri, cls, eventId, bundle, 
					publishFields, false, this);
			
			if (action instanceof HostAware) {
				((HostAware) action).setHost(host, modifiers);
			}
		}
		
		return action;
	}
}
