/*
 * Forwards each activity lifecycle call to a list of delegates, in list order. initialize drops
 * any delegate whose initialize throws, so later calls reach only delegates that started. The
 * other callbacks do not catch, so one throwing delegate stops the rest from being called.
 */
package com.priviza.android.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class GroupActivityDelegate implements ActivityDelegate {
	public List<ActivityDelegate> delegateList;
	
	public GroupActivityDelegate() {
		delegateList = new ArrayList<>();
	}
	
	@Override
	public void initialize(Activity activity, ActivityDelegateCallback callback) {
		ActivityDelegate activityDelegate = null;
		for ( int i = 0; i < delegateList.size(); ++i ) {
			try {
				activityDelegate = delegateList.get(i);
				activityDelegate.initialize(activity, callback);
			} catch (Throwable e) {
				// Removal shifts the following delegates down by one, so i is stepped back to
				// revisit that index. With three delegates and the second failing, i goes 1, back
				// to 0, then 1 again, which is now the former third.
				if ( activityDelegate != null ) {
					delegateList.remove(activityDelegate);
					--i;
				}
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		for ( ActivityDelegate activityDelegate : delegateList ) {
			activityDelegate.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		for ( ActivityDelegate activityDelegate : delegateList ) {
			activityDelegate.onCreate(activity, savedInstanceState);
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		for ( ActivityDelegate activityDelegate : delegateList ) {
			activityDelegate.onDestroy(activity);
		}
	}

	@Override
	public void onStart(Activity activity) {
		for ( ActivityDelegate activityDelegate : delegateList ) {
			activityDelegate.onStart(activity);
		}
	}

	@Override
	public void setArguments(Bundle arguments) {
	}
}
