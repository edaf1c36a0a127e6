// Stand-in for the Rokt placement entry of the mParticle SDK (MParticle.Rokt() and its
// selectPlacements), which the served android-core 5.11.2 lacks. The served MParticle class cannot
// take a new member, so Rokt() is an extension function here (callers import com.mparticle.Rokt).
// Placements are an ad service: this stand-in has none to offer, so every request ends at once
// with UnloadReasons.NO_OFFERS.
package com.mparticle

import com.mparticle.rokt.RoktConfig

/** The Rokt placement entry of mParticle, reached with [MParticle.Rokt]. */
class RoktApi internal constructor() {

    /**
     * Requests the placement [identifier] for [attributes]. No placement is shown; the callback
     * hears that no offer came.
     */
    fun selectPlacements(
        identifier: String,
        attributes: Map<String, String>,
        callback: MpRoktEventCallback? = null,
        config: RoktConfig? = null
    ) {
        callback?.onUnload(UnloadReasons.NO_OFFERS)
    }

    internal companion object {
        val instance = RoktApi()
    }
}

/** The Rokt placement entry of this mParticle instance. */
@Suppress("FunctionName")
fun MParticle.Rokt(): RoktApi = RoktApi.instance
