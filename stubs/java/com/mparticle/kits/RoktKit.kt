// Stand-in for the analytics SDK's placement kit (outside code, not served by any registry). The
// kit exists only once the analytics SDK has set one up; nothing here does, so getInstance()
// gives null. A kit hands the attributes back with a callback that forwards to the app's callback.
package com.mparticle.kits

import com.mparticle.MpRoktEventCallback
import com.mparticle.UnloadReasons
import com.raltetia.roktsdk.Rokt

class RoktKit private constructor() {
    fun runComposableWithCallback(
        attributes: Map<String, String>,
        mpRoktEventCallback: MpRoktEventCallback?,
        onResult: (Map<String, String>, Rokt.RoktCallback) -> Unit
    ) {
        onResult(attributes, object : Rokt.RoktCallback {
            override fun onLoad() {
                mpRoktEventCallback?.onLoad()
            }

            override fun onUnload(reason: Rokt.UnloadReasons) {
                UnloadReasons.entries.firstOrNull { it.name == reason.name }
                    ?.let { mpRoktEventCallback?.onUnload(it) }
            }

            override fun onShouldShowLoadingIndicator() {
                mpRoktEventCallback?.onShouldShowLoadingIndicator()
            }

            override fun onShouldHideLoadingIndicator() {
                mpRoktEventCallback?.onShouldHideLoadingIndicator()
            }
        })
    }

    companion object {
        private var instance: RoktKit? = null

        @JvmStatic
        fun getInstance(): RoktKit? = instance
    }
}
