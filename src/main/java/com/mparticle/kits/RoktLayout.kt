/*
 * Shows the kit's placement only after the kit supplies final attributes and a callback. When
 * sdkTriggered is set, it asks the kit once and stores the reply in remembered state. The
 * resulting recomposition draws the SDK layout, forwarding load, indicator and unload events to
 * that callback.
 */
package com.mparticle.kits

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.mparticle.MpRoktEventCallback

@Composable
fun RoktLayout(
    sdkTriggered: Boolean,
    identifier: String,
    attributes: Map<String, String>,
    location: String,
    modifier: Modifier = Modifier,
    mpRoktEventCallback: MpRoktEventCallback? = null
) {
    val roktKit = RoktKit.getInstance()
    // Writing this from the kit's reply triggers the recomposition that draws the layout.
    val roktResultHolder = remember { mutableStateOf<RoktResult?>(null) }

    if (sdkTriggered) {
        // Keyed on Unit, so the request runs once while this stays in composition, even if
        // attributes change. A null kit skips it.
        LaunchedEffect(Unit) {
            roktKit?.runComposableWithCallback(
                attributes,
                mpRoktEventCallback,
                { resultAttributes, resultCallback ->
                    roktResultHolder.value = RoktResult(resultAttributes, resultCallback)
                }
            )
        }
    }

    // Stays null until the kit replies, so nothing is drawn before then.
    roktResultHolder.value?.let {

        com.raltetia.roktsdk.RoktLayout(
            shouldStartPlacements = sdkTriggered,
            placementIdentifier = identifier,
            attributes = it.attributes,
            viewName = location,
            modifier = modifier,
            onLoad = {
                it.callback.onLoad()
            },
            onShouldShowLoadingIndicator = {
                it.callback.onShouldShowLoadingIndicator()
            },
            onShouldHideLoadingIndicator = {
                it.callback.onShouldHideLoadingIndicator()
            },
            onUnload = { reason ->
                it.callback.onUnload(reason)
            }
        )
    }
}
