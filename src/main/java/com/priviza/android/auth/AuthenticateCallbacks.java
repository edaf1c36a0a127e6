package com.priviza.android.auth;

import android.content.Context;

/**
 * What a facade needs from its host: a context, plus notice of creation and of status changes.
 */
public interface AuthenticateCallbacks {
	/**
	 * get an Context that can be used to initialize anything that needs a context
	 */
	public Context getContext();
	
	/**
	 * called by a facade to notify its creation is completed
	 */
	public void creationCompleted(AuthenticateFacade facade);
	
	/**
	 * called to notify the updated authentication status
	 * @param facade the facade that is reporting the authentication experienced an update
	 */
	public void authenticationUpdated(AuthenticateFacade facade);
}
