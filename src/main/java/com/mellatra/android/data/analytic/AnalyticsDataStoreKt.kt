/*
 * Gives each Context a preferences DataStore property, and the delegate creates one store that all
 * callers share.
 */
@file:JvmName("AnalyticsDataStoreKt")

package com.mellatra.android.data.analytic

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.analyticsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "shake_shack_analytics"
)
