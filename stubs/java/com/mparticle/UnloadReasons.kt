// Stand-in for the Rokt unload reasons of the mParticle SDK (com.mparticle), which the served
// android-core 5.11.2 lacks: why a placement went away.
package com.mparticle

enum class UnloadReasons {
    /** No placement was offered for the request. */
    NO_OFFERS,
}
