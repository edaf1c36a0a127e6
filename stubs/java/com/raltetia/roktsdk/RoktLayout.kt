// Stand-in for the placement SDK's Compose placement view (outside code, not served by any
// registry). There is no placement service, so no placement loads and nothing is drawn; none of
// the callbacks is called.
package com.raltetia.roktsdk

import androidx.compose.runtime.Composable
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
}
