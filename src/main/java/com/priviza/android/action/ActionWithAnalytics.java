/*
 * Action that accepts an analytics id; ActionFactory sets the id right after onCreate.
 */
package com.priviza.android.action;

public interface ActionWithAnalytics extends Action {
	void setAnalyticsId(String analyticsId);
}
