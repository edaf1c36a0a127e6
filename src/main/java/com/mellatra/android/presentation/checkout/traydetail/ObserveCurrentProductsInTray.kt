/*
 * Observes the tray's products through ObserverWhileResumedImpl, which is tied to the view
 * lifecycle. Each emission lists only products without a utensils choice and sets the bag badge to
 * their total quantity. The first emission only records the product ids as a baseline. Each later
 * emission compares ids to find what was added or removed. After the adapter applies the list, an
 * addition or a removal is announced to accessibility services. Screen-reader focus then moves to
 * the first item or, when the tray is empty, to the header.
 */
package com.mellatra.android.presentation.checkout.traydetail

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.mellatra.android.R
import com.mellatra.android.util.isScreenReaderOn

internal fun TrayDetailFragment.observeCurrentProductsInTray() {
    ObserverWhileResumedImpl(viewLifecycleOwner, trayDetailViewModel.currentProductsInTray) { currentProducts ->
        // Show all products in the main bag except utensils/napkins
        val productsToDisplay = currentProducts.filter {
            it.trayProduct.utensilsChoice == null
        }

        // As a set, duplicate ids collapse, and the membership checks below are fast.
        val newProductIds = productsToDisplay.map { it.trayProduct.id }.toSet()

        // Nothing is announced on the first load; the list is submitted and the ids become the
        // baseline.
        if (isInitialTrayLoad) {
            isInitialTrayLoad = false
            trayDetailAdapter.submitList(productsToDisplay)
            previousProductIds = newProductIds
            previousProductIdsList = productsToDisplay.map { it.trayProduct.id }
        } else {
            // Example: previous ids {1, 2} and new ids [2, 3] give added product 3 and removed id
            // 1.
            val addedProducts = productsToDisplay.filter { it.trayProduct.id !in previousProductIds }

            val removedProducts = previousProductIds.filter { it !in newProductIds }

            // Announcements run in the commit callback, after the adapter has applied the new
            // list, so focus lands on rows that exist.
            trayDetailAdapter.submitList(productsToDisplay) {
                _binding?.trayDetailRecyclerView?.let { rv ->
                    if (addedProducts.isNotEmpty()) {
                        // When several products arrive at once, only the last one in display order
                        // is announced.
                        val productToAnnounce = addedProducts.last()
                        val suffix = getString(R.string.tray_item_added_announcement_suffix)
                        val announcement = buildAccessibilityAnnouncement(productToAnnounce, suffix)
                        rv.announceForAccessibility(announcement)

                        if (productsToDisplay.isNotEmpty() && context?.isScreenReaderOn() == true) {
                            focusOnFirstBagItem(rv)
                        }
                    } else if (removedProducts.isNotEmpty() && lastRemovedProductAnnouncement != null) {
                        // This branch needs a stored removal announcement; it is read once, then
                        // cleared along with lastRemovedItemIndex so it is not repeated.
                        val contentDescription = lastRemovedProductAnnouncement
                        lastRemovedProductAnnouncement = null
                        lastRemovedItemIndex = -1

                        rv.announceForAccessibility(contentDescription ?: "")

                        // A11Y: move focus onto the first product
                        if (productsToDisplay.isNotEmpty() && context?.isScreenReaderOn() == true) {
                            focusOnFirstBagItem(rv)
                        } else if (productsToDisplay.isEmpty()) {
                            // The header is switched to its empty state before focus is moved onto
                            // it.
                            headerAdapter.updateBagStatus(true)
                            
                            // A11Y: Move focus to header and announce "Your bag is empty"
                            rv.postDelayed({
                                // This runs 500 ms later, so it stops if the view's binding has
                                // been cleared in the meantime.
                                if (_binding == null) return@postDelayed
                                
                                // Position 0 is taken as the header row; if its view holder is not
                                // laid out, nothing gets focus.
                                val headerViewHolder = rv.findViewHolderForAdapterPosition(0)
                                val clTopHeader = headerViewHolder?.itemView?.findViewById<View>(R.id.cl_top_header)

                                clTopHeader?.let { header ->
                                    header.contentDescription = context?.getString(R.string.your_bag_s_empty)

                                    header.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                                    header.requestFocus()

                                    header.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                                }

                                restoreTopBarAccessibility()
                            }, 500)
                        }
                    }

                    // Update the reference for the next comparison
                    previousProductIds = newProductIds
                    // The baseline is only updated here, when the binding still exists, so
                    // otherwise the next emission compares against the older ids.
                    previousProductIdsList = productsToDisplay.map { it.trayProduct.id }
                }
            }
        }

        // The badge counts quantities, not rows: rows with quantities 2 and 3 show 5, and utensil
        // rows are left out.
        val totalQuantity = productsToDisplay.sumOf { it.trayProduct.quantity }

        badgeVm.setBagBadge(totalQuantity, true)
    }
}
