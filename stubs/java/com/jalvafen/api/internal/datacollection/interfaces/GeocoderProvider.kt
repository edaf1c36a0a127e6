// Stand-in for the fraud-data SDK's geocoder contract (outside code, not served by any registry).
package com.jalvafen.api.internal.datacollection.interfaces

import android.location.Address

interface GeocoderProvider {
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address?>?
}
