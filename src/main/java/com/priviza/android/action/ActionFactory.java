/*
 * Builds Action instances from a URI and a class name, then runs whichever setup hooks the
 * instance implements, in a fixed order: fragment parameter, view binding, onCreate, analytics id,
 * URI initialization, then context initialization. URI-based creation is handed to the replaceable
 * static underlying factory, which is ActionFactoryImpl by default. The map helpers turn keyed
 * ActionInfo descriptions into Actions under the same keys. Because ActionInfo calls back into
 * createAndBindAction and createGroup, nested groups are built recursively.
 */
package com.priviza.android.action;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.priviza.android.bind.FindViewById;
import com.priviza.android.bind.Layout;
import com.priviza.android.logging.Logger;
import com.priviza.android.util.Alias;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionFactory {
	/**
	 * Shared and mutable, so replacing it changes URI resolution for every caller of
	 * createAndBindAction.
	 */
	public static AbstractActionFactory underlying;

	static {
		underlying = new ActionFactoryImpl();
	}

	public static Action createAction(Context context, String uri, String cls, String eventId, Bundle bundle,
			List<Alias> publishFields) {
		// Passes no view, bind false and null data, so no view binding happens and the delegate
		// receives no descriptor.
		return createAndBindAction(context, null, uri, cls, eventId, bundle, publishFields, false, null);
	}
	
	public static Map<Object, Action> createAll(Context context, Map<Object, ActionInfo> actions) {
		Map<Object, Action> result = new HashMap<Object, Action>();
		
		for (Object key : actions.keySet()) {
			Action action = actions.get(key).createAction(context);
			
			result.put(key, action);
		}
		
		return result;
	}
	
	public static Action createAndBindAction(Context context, View view, String uri, String cls,
			String analyticsId, Bundle params, List<Alias> publishFields, boolean bind, Object data) {
		Action action;
		
		// Resolve through the URI delegate first when preferred, otherwise by class name first.
		if (Boolean.getBoolean("com.priviza.prefer_delegate")) {
			action = underlying.create(uri, data);
			
			if (action == null) {
				action = createFromClass(cls);
			}
		} else {
			action = createFromClass(cls);
			
			if (action == null) {
				action = underlying.create(uri, data);
			}
		}
		
		if ((uri != null) && uri.contains("//") && (action instanceof FragmentAction)) {
			if (params == null) {
				params = new Bundle();
			}
			
			params.putString("fragment", uri.split("//")[1]);
		}
		
		if ((action != null) && bind) {
			Layout.bindFieldsIfNecessary(action, new FindViewById(view));
		}
		
		if (action instanceof CreationAware) {
			if (params == null) {
				// CreationAware never receives null, because Bundle.EMPTY is used when no params
				// were given.
				params = Bundle.EMPTY;
			}
			
			((CreationAware) action).onCreate(params);
		}

		if (action instanceof ActionWithAnalytics) {
			((ActionWithAnalytics) action).setAnalyticsId(analyticsId);
		}
		
		if (action instanceof Initializable) {
			((Initializable) action).onInitialize(uri);
		}
		
		if (action instanceof ContextInitializable) {
			if (publishFields == null) {
				publishFields = Collections.emptyList();
			}
			
			((ContextInitializable) action).onInitialize(context, uri, publishFields);
		}

		return action;
	}

	public static Action createFromClass(String cls) {
		Action action = null;

		// A null or empty name, or any failure to load, instantiate or cast the class, yields null
		// after logging, which lets the caller fall back to the delegate.
		if (!TextUtils.isEmpty(cls)) {
			try {
				action = (Action) Class.forName(cls).newInstance();
			} catch (Throwable e) {
				Logger.getGlobal().log(e);
			}
		}

		return action;
	}

	public static ActionGroup createGroup(Context context, Map<Object, ActionInfo> infos) {
		ActionGroup group = new ActionGroup();
		Map<Object, Action> actions = new HashMap<Object, Action>();
		
		group.actions = actions;
		
		for (Object key : infos.keySet()) {
			ActionInfo info = infos.get(key);
			Action action = info.createAction(context);
			
			actions.put(key, action);
		}
		
		return group;
	}
	
	public static boolean isUriAction(String uri) {
		// Requires the full "://" separator, unlike the looser "//" check in createAndBindAction.
		return ((uri != null) && uri.contains("://"));
	}
}
