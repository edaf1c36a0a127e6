package com.mellatra.android.data.settings

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The name fixes the backing file; renaming it leaves stored settings unread.
 */
val Context.globalSettingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "shake_shack_global_settings")
