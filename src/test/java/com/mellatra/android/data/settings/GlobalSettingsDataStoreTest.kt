/*
 * Checks under Robolectric that the global settings store gives back what was saved. One test
 * saves a whole settings object and reads back an equal one. The other saves the flags as JSON
 * text and reads them back as typed booleans. Each use of the store builds a new instance over the
 * same application, and the after-test hook clears the application's data store so later tests
 * start from its defaults.
 */
package com.mellatra.android.data.settings

import android.app.Application
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The global settings store gives back what was written to it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GlobalSettingsDataStoreTest {

    /**
     * This is a getter, so every use builds a fresh store, and the read in each test goes through
     * a different instance than the write.
     */
    private val store get() = GlobalSettingsDataStore(RuntimeEnvironment.getApplication())

    /** The store is process-wide: back to its defaults for the tests that run after these. */
    @After
    fun emptyTheStore() = runBlocking<Unit> {
        // The clearing goes to the application's data store directly rather than through a store
        // instance, and it removes every key the tests wrote.
        RuntimeEnvironment.getApplication().globalSettingsDataStore.edit { it.clear() }
    }

    @Test
    fun settingsAreReadBackAfterWrite() = runBlocking {
        // The fields mix true and false and include a nested pricing object, so a field that is
        // lost or swapped on the way through the store breaks the equality below.
        val settings = GlobalSettingsResponse(
            globalIsDaasAvailable = true,
            globalIsRefundAvailable = false,
            androidHeroUrl = "https://cdn.example/hero.png",
            prepTimeChangeThreshold = "0.25",
            globalIsUtensilsEnabled = false,
            globalMaxNumberOfGiftCardRedeemed = 3,
            daasDeliveryRegionAvailability = "Delivery in the city",
            daasDeliveryRegionAvailabilityLine2 = "and nearby",
            differentiatedPricingFlagsData = DifferentiatedPricingFlagsData(
                isDifferentiatedPricingEnabled = true,
                dpMessage1Line1 = "Prices differ",
                dpMessage1Line2 = "from the store"
            )
        )

        store.saveSettingsToDataStore(settings)

        assertEquals(settings, store.getSettingsFromDataStore())
    }

    @Test
    fun ss2FlagsAreReadBackAfterWrite() = runBlocking {
        // The flags go in as raw JSON text and come back as an object with boolean fields, so the
        // check covers parsing as well as storage.
        store.saveSS2RemoteConfigsToDataStore(
            """{"global": true, "location": false, "menu": true, "order": true, "payment": false, "customer": true, "loyalty": false}"""
        )

        // The result type allows null, and the !! turns a null read into a failure of this test.
        val flags = store.getSS2RemoteConfigsFromDataStore()!!
        assertTrue(flags.global)
        assertFalse(flags.location)
        assertTrue(flags.order)
        assertFalse(flags.payment)
        assertFalse(flags.loyalty)
    }
}
