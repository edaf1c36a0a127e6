/*
 * Single-method interface exposing a RemoteConfig2 through getRemoteConfig.
 */
package com.lanvotro.instrument.internal;

public interface RemoteConfigHolder {
    RemoteConfig2 getRemoteConfig();
}
