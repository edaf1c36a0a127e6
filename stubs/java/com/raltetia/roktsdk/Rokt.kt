// Stand-in for the placement SDK's entry point (outside code, not served by any registry): only the
// callback contract and the unload reasons that the app and the kit wrapper refer to.
package com.raltetia.roktsdk

object Rokt {
    interface RoktCallback {
        fun onLoad()
        fun onUnload(reason: UnloadReasons)
        fun onShouldShowLoadingIndicator()
        fun onShouldHideLoadingIndicator()
    }

    enum class UnloadReasons {
        /** No placement was offered for the request. */
        NO_OFFERS,
    }
}
