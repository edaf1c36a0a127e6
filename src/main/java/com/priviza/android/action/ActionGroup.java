/*
 * Holds keyed child actions and forwards each event only to the child picked by setSelectedAction;
 * while nothing is selected, events are dropped.
 */
package com.priviza.android.action;

import java.util.Map;

public class ActionGroup implements ActionWithAnalytics {
	public Map<Object, Action> actions;
	public boolean ignoreIfNotNewAction;
	public boolean switchOnMethod;

	public Action selectedAction;
	
	@Override
	public void onAction(Event event) {
		if (!ignoreIfNotNewAction || selectedAction != null) {
			if (selectedAction != null) {
				selectedAction.onAction(event);
			}
		}
	}
	
	@Override
	public void setAnalyticsId(String analyticsId) {
	}
	
	/**
	 * A key not in the map sets the selection to null.
	 */
	public void setSelectedAction(Object key) {
		this.selectedAction = actions.get(key);
	}
}
