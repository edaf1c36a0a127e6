package com.mellatra.android.data.authentication

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Preferences DataStore holding the account preferences.
 */
private val Context.preferencesDataStore: DataStore<Preferences> by
    preferencesDataStore(name = "shake_shack_account_preferences")
