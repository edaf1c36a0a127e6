/*
 * Holds the parsed authentication config: facades keyed by provider name, a reverse name map and
 * per-facade params. It also holds a default facade for delegates without a name, and a group
 * activity delegate that the parser appends to.
 */
package com.priviza.android.auth;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AuthenticationConfig {
	public Whoami whoami;
	public Map<String, AuthenticateFacade> delegates = new HashMap<>();
	public Map<AuthenticateFacade, Bundle> delegateParams = new HashMap<>();
	public Map<AuthenticateFacade, String> names = new HashMap<>();
	public final ActivityDelegate activityDelegate;
	public AuthenticateFacade defaultAuthFacade;
	public Registrar registrar;

	public AuthenticationConfig() {
		activityDelegate = new GroupActivityDelegate();
    }
}
