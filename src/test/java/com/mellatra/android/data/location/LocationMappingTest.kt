/*
 * Checks the mapping of the newer location API's stores into the app's Location list: one JSON
 * answer is parsed with Gson into LocationInfo, then mapLocationSS2ToLocation joins each store
 * with its time slots and getAsapAvailableLocationIds picks the stores that need slots. The answer
 * holds one fully described store, one hidden store and a null entry, so each result must pass
 * over the last two. Variants come from text replacement on the answer before parsing, which
 * changes one key or flag and leaves the rest.
 */
package com.mellatra.android.data.location

import com.google.gson.Gson
import com.mellatra.android.data.location.model.availableTimeSlotsSS2.Locations
import com.mellatra.android.data.location.model.locationSS2.LocationInfo
import com.mellatra.android.data.location.model.locationSS2.getAsapAvailableLocationIds
import com.mellatra.android.data.location.model.locationSS2.mapLocationSS2ToLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The stores of the newer location API become the app's Location: visible stores only, with their
 * flags, handoff modes, hours, delivery fee tiers, prep time and the pick-up time slots of the store.
 */
class LocationMappingTest {

    /**
     * Field names follow the API's casing (walkup, driveup, dinein); zip arrives as text and oloId
     * as a number.
     */
    private val answer = """
        {"locations":[
          {"locationId":"101","ssmaId":7,"oloId":7001,"name":"Harbor","streetAddress":"1 Pier St","city":"Bayview",
           "state":"CA","zip":"94016","latitude":37.7,"longitude":-122.4,"regionId":"bay","timezone":"America/Los_Angeles",
           "phone":"5550100","timeslotLengthMinutes":15,"distance":1.5,
           "tipping":{"isAndroidEnabled":true,"message":"Thanks!"},
           "hours":{"handoffMode":"pickup","ranges":[{"start":"10:30","end":"22:00","weekday":"Mon"}]},
           "deliveryFees":[{"amount":4.99,"feeType":"flat","subtotalMinimum":0.0},{"amount":0.0,"feeType":"flat","subtotalMinimum":40.0}],
           "configurations":{
             "flags":{"isVisibleForCustomer":true,"isAvailable":true,"isOnlineOrderingAvailable":true,
                      "isAsapOrderingAvailable":false,"isMobileOrderAheadAvailable":true,"isStoreTippingAvailable":true,
                      "isAndroidAvailable":true,"isWebAvailable":false,"isAndroidGiftCardRedemptionEnabled":true},
             "parameters":{"pickupPrepDurationSeconds":600,
               "handoffModes":{"pickup":{"isAvailable":true,"phoneNumber":"5550101","isDefault":true},
                               "curbside":{"isAvailable":true,"customMessage":"Park in bay 3"},
                               "delivery":{"isAvailable":false},"dinein":{"isAvailable":false},
                               "drivethru":{"isAvailable":false},"driveup":{"isAvailable":true},
                               "walkup":{"isAvailable":false}}}}},
          {"locationId":"102","name":"Hidden","configurations":{"flags":{"isVisibleForCustomer":false,"isAsapOrderingAvailable":false}}},
          null
        ]}
    """.trimIndent()

    @Test
    fun visibleStoresBecomeLocationsWithTheirFlagsModesHoursFeesAndSlots() {
        val stores = Gson().fromJson(answer, LocationInfo::class.java).locations!!
        // Slots are keyed by locationId: the "999" entry matches no store and is expected to be
        // dropped, while both "101" starts attach to that store in their given order.
        val slots = listOf(
            Locations("999", arrayListOf("2030-01-01T10:00:00-08:00")),
            Locations("101", arrayListOf("2030-01-01T11:00:00-08:00", "2030-01-01T11:15:00-08:00")),
        )

        val locations = stores.mapLocationSS2ToLocation(slots).locations

        // Store 102 is hidden and the third entry is null, so one location remains.
        assertEquals(listOf("101"), locations.map { it.locationId })
        val harbor = locations.single()
        assertEquals(7001, harbor.oloId)
        // The zip text "94016" is expected as the number 94016.
        assertEquals(94016, harbor.zip)
        // zoneId is built from the timezone text.
        assertEquals("America/Los_Angeles", harbor.zoneId.id)
        // pickupPrepDurationSeconds 600 is carried over without a change of unit.
        assertEquals(600, harbor.pickupPrepDuration)
        assertEquals("Thanks!", harbor.tippingMessage)

        assertTrue(harbor.flags.isAvailable && harbor.flags.isOnlineOrderingAvailable)
        assertFalse(harbor.flags.isAsapOrderingAvailable)
        // isOrderAheadAvailable comes from isMobileOrderAheadAvailable.
        assertTrue(harbor.flags.isOrderAheadAvailable)
        // Tipping needs both the store's and the Android flag.
        assertTrue(harbor.flags.isAndroidTippingEnabled)
        assertTrue(harbor.flags.isAndroidGiftCardRedemptionEnabled)
        assertTrue(harbor.channels!!.isAndroidAvailable)
        assertFalse(harbor.channels!!.isWebAvailable)

        // The answer's walkup and driveup keys arrive as walkUp and driveUp.
        val modes = harbor.handoffModes!!
        assertTrue(modes.pickup!!.isAvailable && modes.pickup!!.isDefault)
        assertEquals("5550101", modes.pickup!!.phoneNumber)
        assertEquals("Park in bay 3", modes.curbside!!.customMessage)
        assertFalse(modes.walkUp!!.isAvailable)
        assertTrue(modes.driveUp!!.isAvailable)
        // A missing phone number or message becomes empty text, a missing default marker false.
        assertEquals("" to false, modes.curbside!!.phoneNumber to modes.curbside!!.isDefault)

        // The single hours object becomes a one-element base list whose handoffModes list holds
        // its handoffMode.
        val range = harbor.hours!!.base!!.single().ranges.single()
        assertEquals(listOf("pickup"), harbor.hours!!.base!!.single().handoffModes)
        assertEquals("10:30" to "22:00", range.start to range.end)
        // Fee tiers keep their order: 4.99 from a subtotal of 0.0, nothing from 40.0.
        assertEquals(listOf(4.99 to 0.0, 0.0 to 40.0), harbor.deliveryFeeTiers!!.map { it.amount to it.subtotalMinimum })

        assertEquals(
            listOf("2030-01-01T11:00:00-08:00", "2030-01-01T11:15:00-08:00"),
            harbor.availableTimeslots!!.map { it.startDate },
        )
    }

    @Test
    fun aStoreWhoseAnswerLeavesOutSomeHandoffModesIsStillListedWithoutThem() {
        // The walk-up and dine-in keys go under names the app doesn't know, so Gson leaves them null.
        val locations = Gson().fromJson(
            answer.replace("\"walkup\":", "\"walkupSoon\":").replace("\"dinein\":", "\"dineinSoon\":"),
            LocationInfo::class.java,
        ).locations!!.mapLocationSS2ToLocation(null).locations

        val modes = locations.single().handoffModes!!
        // A mode whose key is unknown stays null instead of getting a default, and the store is
        // still listed.
        assertEquals(null, modes.walkUp)
        assertEquals(null, modes.dinein)
        assertTrue(modes.pickup!!.isAvailable)
    }

    @Test
    fun storesWithoutAsapOrderingAreAskedForTimeSlotsAndUntippedStoresTakeNoTip() {
        // Store 102 also has its ASAP flag off, so its absence shows visibility is checked as
        // well; the null entry is passed over.
        val stores = Gson().fromJson(answer, LocationInfo::class.java).locations!!
        // Only visible stores whose ASAP flag is off need time slots.
        assertEquals(listOf("101"), stores.getAsapAvailableLocationIds())

        // Only the store tipping flag is flipped here; the Android tipping flag stays true.
        val untipped = Gson().fromJson(
            answer.replace("\"isStoreTippingAvailable\":true", "\"isStoreTippingAvailable\":false"),
            LocationInfo::class.java,
        ).locations!!.mapLocationSS2ToLocation(null).locations.single()
        assertFalse(untipped.flags.isAndroidTippingEnabled)
        // With null passed for slots, availableTimeslots is an empty list, not null.
        assertTrue(untipped.availableTimeslots!!.isEmpty())
        assertFalse(untipped.handoffModes!!.delivery!!.isAvailable)
    }
}
