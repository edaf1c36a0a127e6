/*
 * Tests AccountPreferencesRepository and DeviceIdDataStore by writing values and reading each back
 * through its flow's first() or a getter. Each test builds the repository over the Robolectric
 * application and Dispatchers.IO and, where leftover values could make a check pass, starts with
 * clear(false). The OAuth test installs plain SharedPreferences as
 * MellaTraApplication.authenticationPrefrence and reads the preferences DataStore by reflection.
 */
package com.mellatra.android.data.authentication

import android.app.Application
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.mellatra.android.application.MellaTraApplication
import com.mellatra.android.data.network.SSMAAuthInterceptor
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The account preferences and the device store keep what they are given and give it back; clearing
 * empties them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountPreferencesStoresTest {

    /**
     * A getter, so each use fetches the application Robolectric made for the running test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /** The stores are process-wide: leave them empty for the tests that run after these. */
    @After
    fun emptyTheStores() = runBlocking {
        AccountPreferencesRepository(context, Dispatchers.IO).clear(false)
        // BEARER_TOKEN is a static field that updateAuthToken sets, so it outlives the test unless
        // reset here.
        SSMAAuthInterceptor.BEARER_TOKEN = null
    }

    @Test
    fun tokensAreReadBackAfterWriteAndGoneAfterClear() = runBlocking {
        val preferences = AccountPreferencesRepository(context, Dispatchers.IO)
        // Clearing first keeps values left by an earlier test from satisfying the reads.
        preferences.clear(false)

        preferences.updateAuthToken("access-1")
        preferences.updateRefreshToken("refresh-1")
        preferences.updateOloAuthToken("olo-1")
        preferences.updateLastVendorLocationId(7001)

        assertEquals("access-1", preferences.authToken.first())
        // Requests use the new bearer token at once.
        assertEquals("access-1", SSMAAuthInterceptor.BEARER_TOKEN)
        assertEquals("refresh-1", preferences.refreshToken.first())
        assertEquals("olo-1", preferences.oloAuthToken.first())
        assertEquals(7001, preferences.lastVendorLocationId.first())

        // Clearing with the flag keeps only the "current order cleared" mark.
        preferences.clear(true)
        assertNull(preferences.authToken.first())
        assertNull(preferences.refreshToken.first())
        assertNull(preferences.lastVendorLocationId.first())
        assertTrue(preferences.isCurrentOrderCleared.first())
    }

    @Test
    fun theOAuthStatusOutlivesTheClearThatComesWithIt() = runBlocking {
        // The plain store the application falls back to when the encrypted one can't be made.
        MellaTraApplication.authenticationPrefrence = context.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
        val preferences = AccountPreferencesRepository(context, Dispatchers.IO)
        preferences.updateAuthToken("access-1")

        // Turning OAuth off clears the auth token, yet the flag then reads false, so the flag is
        // written after that clear instead of being wiped by it.
        preferences.updateOAuthStatus(false)
        assertNull(preferences.authToken.first())
        assertEquals(false, storedPreferences()[SSMAAuthenticationService.OAUTH_STATE_FLAG_PREFERENCE])
        preferences.updateOAuthStatus(true)
        // Setting true afterwards overwrites the same key.
        assertEquals(true, storedPreferences()[SSMAAuthenticationService.OAUTH_STATE_FLAG_PREFERENCE])
    }

    /** What the account preferences' store holds; the repository reads the OAuth flag nowhere. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun storedPreferences(): Preferences =
        (Class.forName("com.mellatra.android.data.authentication.AccountPreferencesRepositoryKt")
            .getDeclaredMethod("getPreferencesDataStore", Context::class.java)
            .apply { isAccessible = true }
            .invoke(null, context) as DataStore<Preferences>).data.first()

    @Test
    fun orderAndDebugPreferencesFallBackToTheirEmptyValues() = runBlocking {
        val preferences = AccountPreferencesRepository(context, Dispatchers.IO)
        preferences.clear(false)

        // F_FLAG is what the getter returns when nothing is saved.
        assertEquals("F_FLAG", preferences.getDebugFeatureFlagsPrefValue())
        preferences.saveDebugFeatureFlagsPrefValue("AUTH0")
        preferences.saveDebugShowNewOffersPrefValue(true)
        preferences.clearDebugFeatureFlagsPrefValue()
        assertEquals("F_FLAG", preferences.getDebugFeatureFlagsPrefValue())
        // Though true was saved, clearing the feature flags value resets show-new-offers to false
        // as well.
        assertFalse(preferences.getDebugShowNewOffersPrefValue())

        preferences.updateLastOrderId("order-42")
        preferences.updateArrivalStatus("ARRIVED")
        // Clearing the last order clears its arrival status too.
        preferences.clearLastOrderId()
        assertEquals(null, preferences.lastOrderId.first())
        // The two are emptied differently: lastOrderId reads null, arrivalStatus the empty string.
        assertEquals("", preferences.arrivalStatus.first())
    }

    @Test
    fun theDeviceKeepsOneIdAndKnowsTodaysFirstLaunch() = runBlocking {
        val store = DeviceIdDataStore(context)

        // The first call has to create and store an id; the second returning the same text shows
        // it is kept.
        val id = store.getDeviceIdFromDataStore()
        assertTrue(id.isNotEmpty())
        assertEquals(id, store.getDeviceIdFromDataStore())

        // Launch dates are stored as yyyyMMdd text; yesterday's date makes this the first launch
        // of the day, today's does not.
        store.setLaunchDate(LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("yyyyMMdd")))
        assertTrue(store.getIsFirstLaunchOfTheDay())
        store.setLaunchDate(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")))
        assertFalse(store.getIsFirstLaunchOfTheDay())
    }
}
