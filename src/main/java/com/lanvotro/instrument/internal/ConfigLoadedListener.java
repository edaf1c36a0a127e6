/*
 * Single-method callback that is handed a RemoteConfig2 instance.
 */
package com.lanvotro.instrument.internal;

public interface ConfigLoadedListener {
    void onConfigLoaded(RemoteConfig2 config);
}
