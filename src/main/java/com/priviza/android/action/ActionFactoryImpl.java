package com.priviza.android.action;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.coreux.PageAction;

/**
 * Known scheme prefixes are checked before the generic "://" test, which turns every other scheme
 * into an app link.
 */
public class ActionFactoryImpl implements AbstractActionFactory {
	@Override
	public Action create(String uri, Object data) {
		Action action = null;

		if (uri != null) {
			if (uri.startsWith("activity://")) {
				action = new StartActivityAction();
			} else if (uri.startsWith("content://")) {
				action = new ContentProviderAction();
			} else if (uri.startsWith("broadcast://")) {
				action = new BroadcastAction();
			} else if (uri.startsWith("fragment://")) {
				action = new FragmentAction();
			} else if (uri.startsWith("intent://")) {
				action = new IntentAction();
			} else if (uri.startsWith("page://")) {
				action = new PageAction();
			} else if (uri.contains("://")) {
				action = new AppLinkAction();

				((AppLinkAction) action).onInitialize(uri);
			} else if (!uri.contains("/")) {
				action = (Action) ViewGroupUtilsApi14.newInstance(uri);
			}
		}

		return action;
	}
}
