package com.mellatra.android.data.authentication

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * DataStore allows one active instance per file, so keep this single delegate.
 */
val Context.deviceIdDataStore: DataStore<Preferences> by preferencesDataStore(name = "shake_shack_device_store")
