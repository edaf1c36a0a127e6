// Stand-in for the Rokt placement callback of the mParticle SDK (com.mparticle), which the served
// android-core 5.11.2 lacks: what a placement request reports back.
package com.mparticle

interface MpRoktEventCallback {
    fun onLoad()
    fun onUnload(reason: UnloadReasons)
    fun onShouldShowLoadingIndicator()
    fun onShouldHideLoadingIndicator()
}
