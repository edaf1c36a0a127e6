/*
 * Stores the join challenges string unchanged under KEY_CACHED_JOIN_CHALLENGES_DATA, replacing any
 * previously cached value.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.MutablePreferences

internal fun saveCachedJoinChallengesToDataStore(
    preferences: MutablePreferences,
    cachedJoinChallengesStr: String,
) {
    preferences[GlobalSettingsDataStore.KEY_CACHED_JOIN_CHALLENGES_DATA] =
        cachedJoinChallengesStr
}
