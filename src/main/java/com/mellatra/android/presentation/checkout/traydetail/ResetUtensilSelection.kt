/*
 * Resets the view model's utensil selection status and clears its utensils opt-in tracking.
 */
package com.mellatra.android.presentation.checkout.traydetail

internal fun TrayDetailFragment.resetUtensilSelection(){
    trayDetailViewModel.initUtensilSelectionStatus()
    trayDetailViewModel.clearUtensilsOptInTracked()
}
