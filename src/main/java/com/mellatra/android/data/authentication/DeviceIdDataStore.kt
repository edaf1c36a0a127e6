/*
 * Keeps a random per-install identifier and two launch flags in a Preferences DataStore, and
 * creates the identifier on the first read that finds none. Each read takes one snapshot of the
 * data flow with first(), and each write goes through edit, so values are read on demand rather
 * than watched. The daily-launch check compares the stored string with today through
 * Utils.isToday, so it can only return false once setLaunchDate has stored a value.
 */
package com.mellatra.android.data.authentication

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

import com.mellatra.android.util.Utils

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.UUID

import javax.inject.Inject

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The delegate gives one DataStore that every method below shares; renaming the file would leave
 * earlier stored values unread.
 */
val Context.deviceIdDataStore: DataStore<Preferences> by preferencesDataStore(name = "shake_shack_device_store")

class DeviceIdDataStore @Inject constructor(
    @ApplicationContext private val context: Context
) {

    suspend fun getDeviceIdFromDataStore(): String {
        val deviceId = context.deviceIdDataStore.data.map { preferences ->
            preferences[DEVICE_ID]
        }.first()

        // An empty stored string counts as missing, so a new UUID is generated and written in its
        // place, and that same value is returned.
        return if (deviceId.isNullOrEmpty()) {
            val newDeviceId = generateDeviceId()
            saveDeviceIdToDataStore(newDeviceId)
            return newDeviceId
        } else {
            deviceId
        }
    }

    private suspend fun saveDeviceIdToDataStore(deviceId: String) {
        context.deviceIdDataStore.edit { preferences ->
            preferences[DEVICE_ID] = deviceId
        }
    }

    private fun generateDeviceId(): String {
        return UUID.randomUUID().toString()
    }

    suspend fun getIsFirstLaunchOfTheDay(): Boolean {
        val firstLaunchDate = context.deviceIdDataStore.data.map { preferences ->
            preferences[FIRST_LAUNCH]
        }.first()

        return if (firstLaunchDate != null) {
            // Returns false only when Utils.isToday accepts the stored string; the string is
            // whatever format the caller passed to setLaunchDate.
            !Utils.isToday(firstLaunchDate)
        } else {
            true
        }
    }

    suspend fun setLaunchDate(loginDate: String) {
        context.deviceIdDataStore.edit { preferences ->
            preferences[FIRST_LAUNCH] = loginDate
        }
    }

    suspend fun getIsLoggedInAtLaunch(): Boolean {
        // A missing key reads as false, so a fresh install reports not logged in at launch.
        return context.deviceIdDataStore.data.map { preferences ->
            preferences[LOGGED_IN_AT_START]
        }.first() ?: false
    }

    suspend fun setLoggedInAtLaunch(loggedIn: Boolean) {
        context.deviceIdDataStore.edit { preferences ->
            preferences[LOGGED_IN_AT_START] = loggedIn
        }
    }

    companion object {
        val DEVICE_ID = stringPreferencesKey("device-id")
        val FIRST_LAUNCH = stringPreferencesKey("first-launch")
        val LOGGED_IN_AT_START = booleanPreferencesKey("logged-in-launch")
    }
}
