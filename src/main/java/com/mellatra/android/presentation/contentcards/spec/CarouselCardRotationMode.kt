/*
 * Serializable carousel rotation setting with exactly two singleton options, Auto and Manual.
 */
package com.mellatra.android.presentation.contentcards.spec

import java.io.Serializable

sealed class CarouselCardRotationMode : Serializable {
    object Auto : CarouselCardRotationMode()
    object Manual : CarouselCardRotationMode()
}
