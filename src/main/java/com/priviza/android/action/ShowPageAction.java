/*
 * Adds no behaviour of its own: doAction only defers to the base class.
 */
package com.priviza.android.action;

public class ShowPageAction extends SimpleActionWithAnalytics {

	@Override
	public void doAction(Event event) {
		super.doAction(event);
	}

}
