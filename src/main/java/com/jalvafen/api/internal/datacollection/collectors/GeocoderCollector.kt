/*
 * Turns latitude and longitude into address records using an English-locale Geocoder. Network or
 * service failures, surfaced as IOException, become a null result instead of an exception.
 */
package com.jalvafen.api.internal.datacollection.collectors

import android.content.Context
import android.location.Address
import android.location.Geocoder

import com.jalvafen.api.internal.datacollection.interfaces.GeocoderProvider

import java.io.IOException
import java.util.Locale

class GeocoderCollector(context: Context) : GeocoderProvider {

    private val geocoder: Geocoder = Geocoder(context, Locale.ENGLISH)

    override fun getFromLocation(
        latitude: Double,
        longitude: Double,
        maxResults: Int
    ): List<Address?>? {
        return try {
            geocoder.getFromLocation(latitude, longitude, maxResults)
        } catch (e: IOException) {
            null
        }
    }
}
