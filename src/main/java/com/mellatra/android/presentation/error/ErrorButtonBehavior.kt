package com.mellatra.android.presentation.error

import java.io.Serializable

/**
 * Extends Serializable, so implementations and any state they hold must also serialize.
 */
interface ErrorButtonBehavior : Serializable {

    /**
     * Called when the associated button has been clicked.
     */
    abstract fun onButtonClick()
}
