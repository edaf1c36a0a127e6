/*
 * Renders the single header row at the top of the bag list. The adapter keeps the profile, login
 * state and empty-bag state in fields. updateProfileData and updateBagStatus overwrite those
 * fields and then call notifyItemChanged(0), so the one row rebinds with the latest values. On
 * each bind the holder works out from oloId whether a restaurant is selected, switches between the
 * account views and the sign-in text, fills in the name and initials, sizes the row, queues an
 * accessibility focus move and reattaches every click handler. The close and start-order buttons
 * share one callback, and the initials and full-name views share another.
 */
package com.mellatra.android.presentation.checkout.traydetail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.R
import com.mellatra.android.data.user.UserProfile
import com.mellatra.android.databinding.ItemTrayDetailHeaderBinding
import com.mellatra.android.presentation.checkout.common.spec.BagStatusListener
import com.mellatra.android.util.AccessibilityUtils
import com.mellatra.android.util.Utils
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import com.mellatra.android.util.ui.setSafeOnClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * oloId is fixed for the adapter's lifetime, while the profile, login flag and empty-bag flag are
 * vars that the update methods below replace.
 */
class TrayDetailHeaderAdapter(
    private var userProfile: UserProfile?,
    private var isLoggedIn: Boolean,
    private var isEmptyBag: Boolean,
    private val signInAction: () -> Unit,
    private var onCloseButtonClicked: (() -> Unit)?,
    private var onAccountNameClicked: (() -> Unit)?,
    private val oloId: Int?
) : RecyclerView.Adapter<TrayDetailHeaderAdapter.TrayDetailHeaderHolderView>(), BagStatusListener {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TrayDetailHeaderHolderView {
        val layoutInflater = LayoutInflater.from(parent.context)

        // Passing the parent with attachToRoot false gives the row layout params suited to the
        // RecyclerView without adding it to the parent; the RecyclerView attaches the view itself.
        val binding = ItemTrayDetailHeaderBinding.inflate(
            layoutInflater,
            parent,
            false
        )
        return TrayDetailHeaderHolderView(binding)
    }

    override fun onBindViewHolder(holder: TrayDetailHeaderHolderView, position: Int) {
        // Every bind receives the current field values, so a rebind after either update method
        // shows the latest state.
        holder.bind(
            userProfile,
            isLoggedIn,
            isEmptyBag,
            signInAction,
            onCloseButtonClicked,
            onAccountNameClicked,
            oloId
        )
    }

    override fun getItemCount(): Int {
        // The list always has exactly one row, so position is always 0, which is why both update
        // methods notify index 0.
        return 1
    }

    /**
     * Only the profile and login flag change here; isEmptyBag keeps its last value.
     */
    fun updateProfileData(userProfile: UserProfile?, isLoggedIn: Boolean){
        this.userProfile = userProfile
        this.isLoggedIn = isLoggedIn
        notifyItemChanged(0)
    }

    /**
     * Called through BagStatusListener; the rebind recomputes visibility and also the layout
     * params, which depend on isEmptyBag.
     */
    override fun updateBagStatus(isEmptyBag: Boolean) {
        this.isEmptyBag = isEmptyBag
        notifyItemChanged(0)
    }

    class TrayDetailHeaderHolderView(private val itemBinding: ItemTrayDetailHeaderBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

            /**
             * Runs on every rebind, so it resets every visibility, size and listener rather than
             * relying on what an earlier bind left behind.
             */
            fun bind(
                userProfile: UserProfile?,
                isLoggedIn: Boolean,
                isEmptyBag: Boolean,
                signInAction: () -> Unit,
                onCloseButtonClick: (() -> Unit)?,
                onAccountNameClicked: (() -> Unit)?,
                oloId: Int?
            ) {
                // A restaurant counts as selected unless Utils.isNullOrZero flags oloId.
                val isRestaurantSelected = !Utils.isNullOrZero(oloId)

        // an empty bag with no restaurant selected makes the header fill the whole list
        val isUserWantingToStartNewOrder = isEmptyBag && !isRestaurantSelected
        // An order is in progress only when the bag has items and a restaurant is selected; an
        // empty bag with oloId 5, for example, makes both flags false.
        val isOrderInProgress = !isEmptyBag && isRestaurantSelected

                itemBinding.apply {
                    applyVisibilityForAccount(
                        isLoggedIn = isLoggedIn,
                        accountContainer = trayDetailUserAccountContainer,
                        initials = trayDetailUserInitialsTextView,
                        fullName = trayDetailUserFullnameTextView,
                        signIn = trayDetailSignInText
                    )
                    // With a null profile this yields " ", which trim turns into ""; with first
                    // name "Jo" and no last name it gives "Jo".
                    trayDetailUserFullnameTextView.text =
                        "${userProfile?.firstName.orEmpty()} ${userProfile?.lastName.orEmpty()}".trim()
                    // take(1) on an empty string returns "", so a missing name adds nothing; "jo"
                    // and "park" give "JP".
                    trayDetailUserInitialsTextView.text =
                        "${userProfile?.firstName.orEmpty().take(1)}${userProfile?.lastName.orEmpty().take(1)}".uppercase()

                    // The title shows only for an order in progress.
                    showOrHide(trayDetailTitle, isOrderInProgress)
                    // The empty-bag header depends only on isEmptyBag, whether or not a restaurant
                    // is selected.
                    emptyBagHeaderContainer.visibility = if (isEmptyBag) View.VISIBLE else View.GONE

                    // An empty bag with no restaurant gives MATCH_PARENT height, top 0 and a 56dp
                    // bottom margin. An empty bag with a restaurant gives WRAP_CONTENT, a 64dp top
                    // margin and bottom 0. A bag with items gives WRAP_CONTENT with both margins
                    // 0.
                    applyTrayLayoutParams(
                        containerView = itemView,
                        shouldMatchParent = isUserWantingToStartNewOrder,
                        isEmptyBag = isEmptyBag,
                        topMarginForEmptyBag = itemView.context.resources.getDimensionPixelSize(R.dimen.size_64dp),
                        bottomMarginForNormalBag = itemView.context.resources.getDimensionPixelSize(R.dimen.size_56dp)
                    )
                    // move accessibility focus to the close button after a short delay
                    CoroutineScope(Dispatchers.Main).launch {
                        // The launch runs on Dispatchers.Main, so the view call after the delay
                        // happens on the UI thread.
                        delay(300)
                        trayDetailCloseButton.performAccessibilityAction(
                            AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null
                        )
                    }
                    // The close and start-order buttons invoke the same callback and record the
                    // same navigation pair.
                    setInvokeOnClick(trayDetailCloseButton, onCloseButtonClick)
                    setInvokeOnClick(startOrderButton, onCloseButtonClick)
                    // Unlike the handlers set through setInvokeOnClick, sign-in does not update
                    // the accessibility nav stack.
                    trayDetailSignInText.setSafeOnClickListener {
                        signInAction()
                    }
                    setInvokeOnClick(trayDetailUserInitialsTextView, onAccountNameClicked)
                    setInvokeOnClick(trayDetailUserFullnameTextView, onAccountNameClicked)
                }
            }
            /**
             * Logged out shows the sign-in text and hides the account views. Logged in shows the
             * account views and hides the sign-in text.
             */
            private fun applyVisibilityForAccount(
                isLoggedIn: Boolean,
                accountContainer: View,
                initials: View,
                fullName: View,
                signIn: View
            ) {
                if (!isLoggedIn) {
                    hide(accountContainer)
                    hide(initials, fullName)
                    show(signIn)
                } else {
                    show(accountContainer)
                    show(initials)
                    show(fullName)
                    hide(signIn)
                }
            }

            private fun showOrHide(view: View, condition: Boolean) {
                // This is a small helper that maps a boolean onto the show and hide utilities.
                if (condition) {
                    show(view)
                } else {
                    hide(view)
                }
            }

            private fun applyTrayLayoutParams(
                containerView: View,
                shouldMatchParent: Boolean,
                isEmptyBag: Boolean,
                topMarginForEmptyBag: Int,
                bottomMarginForNormalBag: Int
            ) {
                // This as-cast throws ClassCastException if the row's layout params do not support
                // margins.
                val params = containerView.layoutParams as ViewGroup.MarginLayoutParams
                params.height = if (shouldMatchParent) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
                // The top margin is nonzero only for an empty bag that does not fill the list.
                params.topMargin = if (shouldMatchParent || !isEmptyBag) 0 else topMarginForEmptyBag
                params.bottomMargin = if (shouldMatchParent) bottomMarginForNormalBag else 0
                // Setting the params back on the view makes it request a new layout with the new
                // height and margins.
                containerView.layoutParams = params
            }

            /**
             * If the callback is null, the click still records the navigation pair for
             * accessibility.
             */
            private fun setInvokeOnClick(view: View, onItemClick: (() -> Unit)?) {
                view.setSafeOnClickListener {
                    onItemClick?.invoke()
                    AccessibilityUtils.setNavStackForAccessibility("BAG SCREEN" to "PLP SCREEN")
                }
            }
            }
}
