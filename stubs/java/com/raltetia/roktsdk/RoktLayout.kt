// Stand-in for the placement SDK's Compose placement view (outside code, not served by any
// registry). Placements are an ad service and there is none here: a started placement ends at once
// with UnloadReasons.NO_OFFERS, and nothing is drawn.
package com.raltetia.roktsdk

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier

@Suppress("UNUSED_PARAMETER")
@Composable
fun RoktLayout(
    shouldStartPlacements: Boolean,
    placementIdentifier: String,
    attributes: Map<String, String>,
    viewName: String,
    modifier: Modifier = Modifier,
    onLoad: () -> Unit = {},
    onShouldShowLoadingIndicator: () -> Unit = {},
    onShouldHideLoadingIndicator: () -> Unit = {},
    onUnload: (Rokt.UnloadReasons) -> Unit = {},
) {
    if (shouldStartPlacements) {
        LaunchedEffect(placementIdentifier) {
            onUnload(Rokt.UnloadReasons.NO_OFFERS)
        }
    }
}
