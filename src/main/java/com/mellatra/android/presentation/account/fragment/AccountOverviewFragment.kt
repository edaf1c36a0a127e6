/*
 * Shows the signed-in user's account summary: a profile summary, the preferred payment card,
 * allergens, the most recent order with an optional rating prompt, and a sign-out link. Flows from
 * the activity-scoped view models are observed while the view is started or resumed, and each
 * value is written into a row container of the binding. onResume asks the view model to refetch
 * recent orders and payment methods every time the screen returns. setupAuth0 builds the Auth0
 * client used for logout and, when a refresh token is stored, starts observing the authenticated
 * user to fill in profile and allergen data. Sign-out clears shared menu flags, badges, the device
 * account and cached order state, then runs the web logout and navigates home once the Auth0
 * account is removed.
 */
package com.mellatra.android.presentation.account.fragment

import android.accounts.AccountManager
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.provider.WebAuthProvider
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.freelapp.flowlifecycleobserver.ObserverWhileStartedImpl
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.analytic.model.SignoutEvent
import com.mellatra.android.data.analytic.model.TapProfileEvent
import com.mellatra.android.data.authentication.model.OloUserContactDetailsResponse
import com.mellatra.android.data.authentication.model.toUserData
import com.mellatra.android.data.manager.account.MellaTraAccountGeneral
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.data.pdp.SingleViewItem
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentAccountOverviewBinding
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel
import com.mellatra.android.presentation.account.viewmodel.CardTypeDrawables
import com.mellatra.android.presentation.base.BaseFragment
import com.mellatra.android.presentation.home.utils.MenuLoadState
import com.mellatra.android.presentation.home.viewmodel.TabsBadgeViewModel
import com.mellatra.android.presentation.ryo.RYOVisibilityDelegate
import com.mellatra.android.presentation.ryo.RyoSurveyHelper
import com.mellatra.android.util.Auth0Accounts
import com.mellatra.android.util.AuthPreferenceUtils
import com.mellatra.android.util.hide
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.show
import com.mellatra.android.util.underline
import com.mellatra.android.util.ui.ViewUtils
import com.mellatra.android.util.ui.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AccountOverviewFragment :
    Hilt_AccountOverviewFragment(),
    RYOVisibilityDelegate {

    /**
     * Non-null only between onCreateView and onDestroyView; reading `binding` outside that window
     * throws, for example from a callback that fires after the view is gone.
     */
    private var _binding: FragmentAccountOverviewBinding? = null
    private val binding: FragmentAccountOverviewBinding get() = _binding!!

    /**
     * Assigned in setupAuth0 during onViewCreated. The sign-out click handler passes it to
     * WebAuthProvider.logout, so it must be set before any click can reach that handler.
     */
    private lateinit var account: Auth0

    @Inject
    lateinit var ryoSurveyHelper: RyoSurveyHelper

    override val analyticsScreen: AnalyticsNavigationScreen
        get() = AnalyticsNavigationScreen.ACCOUNT_OVERVIEW

    /**
     * activityViewModels shares one instance with other fragments of the same activity, so fetched
     * data outlives trips to the detail screens and back.
     */
    private val viewModel: AccountOverviewViewModel by activityViewModels()
    private var authOEnabled = true

    private val badgeVm: TabsBadgeViewModel by activityViewModels()

    private var zigZagAnimation: AnimationDrawable? = null
    /**
     * Read once from the view model; used as fallback text when the authenticated user's allergen
     * list converts to nothing.
     */
    private var savedAllergens: List<SingleViewItem>? = null
    private lateinit var accountManager: AccountManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Used at sign-out to look up device accounts of the app's account type.
        accountManager = AccountManager.get(requireContext())
        _binding = FragmentAccountOverviewBinding.inflate(inflater, container, false)
        zigZagAnimation = ViewUtils.loadZigZagAnimation(binding.spinnerLayout.spinner)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Falls back to false when no authentication listener is attached; the flag is passed to
        // getPaymentMethods. Running both fetches on each resume refreshes the rows after
        // returning from the order or payment screens, because results arrive through the observed
        // flows.
        val hasUserAccount = authenticationListener?.hasUserAccount() ?: false
        viewModel.getOloUserRecentOrders()
        viewModel.getPaymentMethods(hasUserAccount)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAuth0()

        // single() suspends until the flow completes, and it throws if the flow emitted no value
        // or more than one.
        lifecycleScope.launchWhenCreated {
            savedAllergens = viewModel.savedAllergens.single()
        }

        // Non-empty server errors are only written to the debug log; nothing is shown to the user.
        ObserverWhileResumedImpl(viewLifecycleOwner, viewModel.serverError) { error ->
            if (error.isNotEmpty()) {
                Log.d(TAG, error.toString())
            }
        }

        binding.apply {
            accountOverviewTitle.contentDescription = getString(R.string.accessibility_my_account_heading)
            toolbarContainer.toolbar.setUpToolbarFromFragment()

            // A successful profile subscription result is handed back to the view model for
            // parsing; the loading and error states are ignored.
            ObserverWhileStartedImpl(viewLifecycleOwner, viewModel.profileSubscriptionData) {
                when (it) {
                    is UIResult.Loading -> Unit
                    is UIResult.Success -> viewModel.parseProfileSubscriptionData(it.data)
                    is UIResult.Error -> Unit
                }
            }

            // Only the first order in the result drives the rating prompt and the details button.
            // An empty order list leaves both untouched, but the whole-layout click to order
            // history is still set.
            ObserverWhileResumedImpl(viewLifecycleOwner, viewModel.recentOrders) {
                if (it is Result.Success) {
                    it.data.orders.firstOrNull()?.let { recentOrder ->
                        // a null rating means the order has not been rated yet
                        val ratedOrder = ryoSurveyHelper.ratedOrderObserver(recentOrder.id).first()
                        // Unrated and qualified: store the order summary and show the prompt.
                        // Unrated but not qualified, or already rated: hide the prompt.
                        if (ratedOrder == null) {
                            if (ryoSurveyHelper.isOrderQualifiedToRate(recentOrder)) {
                                ryoSurveyHelper.setCurrentOrderSummaryResult(recentOrder)
                                val description = ""
                                showRyo(description)
                            } else {
                                hideRyo()
                            }
                        } else {
                            hideRyo()
                        }

                        // Re-registered on every emission, so the button always opens the latest
                        // recent order's id.
                        orderHistoryOverviewContainer.orderDetailsButton.setSafeOnClickListener { view ->
                            view.findNavController().navigate(
                                OrderHistoryFragmentDirections.actionOrderDetailsFragment(
                                    orderId = recentOrder.id
                                )
                            )
                        }
                    }

                    binding.orderHistoryOverviewContainer.wholeLayout.setSafeOnClickListener {
                        findNavController().navigateSafely(R.id.order_history_action)
                    }
                }
            }
        }

        binding.apply {
            profileContainer.propertyTitle.text = getString(R.string.profile)
            ObserverWhileResumedImpl(viewLifecycleOwner, viewModel.userProfile) {
                // A null profile sets a null description, which clears the row text.
                profileContainer.propertyDescription.text = it?.getShortSummaryForAccountOverview()
            }

            paymentMethodsContainer.propertyTitle.text = getString(R.string.payment_methods)
            ObserverWhileResumedImpl(viewLifecycleOwner, viewModel.paymentMethods) {
                // Empty list shows the no-cards text; no preferred card shows the first card;
                // otherwise every preferred card is written in turn, so the last preferred one
                // stays. Example: [A, B preferred, C preferred] ends up showing C.
                if (it is UIResult.Success) {
                    if (it.data.isEmpty()) {
                        paymentMethodsContainer.propertyDescription.text = getString(R.string.payment_no_cards)
                    } else if (it.data.none { cards -> cards.isPreferred }) {
                        setPaymentMethodDescription(it.data.first())
                    } else {
                        it.data.forEach { card ->
                            if (card.isPreferred) {
                                setPaymentMethodDescription(card)
                            }
                        }
                    }
                }
            }

            allergensContainer.propertyTitle.text = getString(R.string.allergens)

            // The allergens row's separator is forced to 4dp height, full width and visible.
            allergensContainer.bottomSeparator.apply {
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).also {
                    it.height = resources.getDimensionPixelSize(R.dimen.size_4dp)
                    it.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                }
                visibility = View.VISIBLE
            }

            orderHistoryOverviewViewAllLink.underline()
            orderHistoryOverviewViewAllLink.setSafeOnClickListener {
                findNavController().navigateSafely(R.id.order_history_action)
            }

            // The analytics event is sent before navigation, so it is logged even if
            // navigateSafely does not navigate.
            profileContainer.wholeLayout.setSafeOnClickListener {
                // Tap Profile Event
                analytics.tapProfileEvent(
                    TapProfileEvent(
                        linkName = PROFILE_LINK_NAME,
                        appPlatform = APP_PLATFORM,
                    ),
                )
                findNavController().navigateSafely(R.id.profile_action)
            }

            paymentMethodsContainer.wholeLayout.setSafeOnClickListener {
                findNavController().navigateSafely(R.id.action_global_payment_methods_fragment)
            }

            allergensContainer.wholeLayout.setSafeOnClickListener {
                findNavController().navigateSafely(R.id.user_allergens_action)
            }

            signOutLink.underline()
            signOutLink.setSafeOnClickListener {
                // Shared menu state is reset so the home screen starts clean for the next session.
                MenuLoadState.isMenuLoaded = false
                MenuLoadState.isReorder = false
                MenuLoadState.isShowCustomizeButton = false

                // Send Analytics
                analytics.signOutLog(
                    SignoutEvent(
                        null,
                        "Sign Out",
                        SIGN_OUT_CONTEXT
                    )
                )

                MenuLoadState.isMenuLoaded = false
                badgeVm.setBagBadge(0, visible = false)
                badgeVm.setOffersBadge(0, visible = false)

                // Only the first account of the app's type is removed; an empty array skips
                // removal.
                val mellaTraAccount =
                    accountManager.getAccountsByType(MellaTraAccountGeneral.ACCOUNT_TYPE)
                val hasAccountSignedIn = mellaTraAccount.isNotEmpty()

                if (hasAccountSignedIn) {
                    authenticationListener?.removeAccount(mellaTraAccount[0])
                }

                // Local state is cleared before the browser logout starts, so it is already gone
                // whatever the logout result is.
                viewModel.clearCachedCoupon()
                viewModel.clearAllOrderState()
                viewModel.initUtensilSelectionStatus()
                // The account type doubles as the URL scheme the logout flow uses to return to the
                // app.
                WebAuthProvider.logout(account)
                    .withScheme(MellaTraAccountGeneral.ACCOUNT_TYPE)
                    .start(requireContext(), object : Callback<Void?, AuthenticationException> {
                        override fun onSuccess(result: Void?) {
                            authenticationListener?.removeAuth0Account {
                                lifecycleScope.launch {
                                    // only navigate home while this fragment is attached
                                    // and still the current destination
                                    if (isAdded) {
                                        if (findNavController().currentDestination?.id == R.id.account_overview_fragment) {
                                            findNavController().navigate(R.id.home_fragment)
                                        }
                                    }
                                }
                            }
                        }

                        // On failure nothing happens: the user stays on this screen with local
                        // state already cleared.
                        override fun onFailure(error: AuthenticationException) = Unit
                    })
            }

        }
    }

    /**
     * The token read runs in a coroutine bound to the fragment's lifecycle. A null or empty token
     * skips user observation, so the profile and allergen data that observation supplies stays
     * unset.
     */
    private fun setupAuth0() {
        account = Auth0Accounts.create(requireContext())
        lifecycleScope.launch {
            val refreshToken = AuthPreferenceUtils.getRefreshToken()
            if (!refreshToken.isNullOrEmpty()) {
                authOEnabled = true
                authenticateOAuthUser()
            }
        }
    }

    private fun authenticateOAuthUser() {
        // Registers a new observer on each call; setupAuth0 calls this on each onViewCreated that
        // finds a token.
        ObserverWhileStartedImpl(viewLifecycleOwner, viewModel.authenticateUser) {
            when (it) {
                is UIResult.Loading -> Unit
                is UIResult.Success -> {
                    // The authenticated result feeds the view model's user data; a phone number,
                    // when present, is wrapped as a contact details response.
                    viewModel.parseSSMAUserData(it.data.result.toUserData())
                    it.data.result.phoneNumber?.let { phoneNumber ->
                        viewModel.parseOloUserData(OloUserContactDetailsResponse(phoneNumber))
                    }

                    // A null or empty profile list shows "none selected". Otherwise the converted
                    // list is used; if it is empty, the saved allergens are used, and null or
                    // empty saved allergens also give "none selected". Names are joined with the
                    // default ", " separator, skipping nulls: ["Peanut", null, "Soy"] becomes
                    // "Peanut, Soy".
                    if (!it.data.result.userprofileAllergens.isNullOrEmpty()) {
                        val authAllergens = it.data.result.toAuthAllergensList()
                        binding.allergensContainer.propertyDescription.text =
                            if (authAllergens.isEmpty()) {
                                savedAllergens?.let { savedAllergensList ->
                                    if (savedAllergensList.isEmpty()) {
                                        getString(R.string.none_selected)
                                    } else {
                                        savedAllergensList.filter { singleViewItem ->
                                            singleViewItem.itemName != null
                                        }.joinToString { singleViewItem ->
                                            singleViewItem.itemName!!
                                        }
                                    }
                                } ?: getString(R.string.none_selected)
                            } else {
                                authAllergens.filter { allergen ->
                                    allergen.itemName != null
                                }.joinToString { allergen ->
                                    allergen.itemName!!
                                }
                            }
                    } else {
                        binding.allergensContainer.propertyDescription.text =
                            getString(R.string.none_selected)
                    }
                }
                is UIResult.Error -> Unit
            }
        }
    }

    /**
     * Follows the same text rules as the authenticated path, but reads the view model's allergens
     * list, with the saved allergens as fallback.
     */
    private fun FragmentAccountOverviewBinding.setAllergensSelected() {
        val list = viewModel.allergens
        allergensContainer.propertyDescription.text =
            if (list.isEmpty()) {
                savedAllergens?.let { savedAllergensList ->
                    if (savedAllergensList.isEmpty()) {
                        getString(R.string.none_selected)
                    } else {
                        savedAllergensList.filter { singleViewItem ->
                            singleViewItem.itemName != null
                        }.joinToString { singleViewItem ->
                            singleViewItem.itemName!!
                        }
                    }
                } ?: getString(R.string.none_selected)
            } else {
                list.filter { allergen ->
                    allergen.itemName != null
                }.joinToString { allergen ->
                    allergen.itemName!!
                }
            }
    }

    /**
     * Formats the ending-in text with the card's last four digits, chooses the icon by card type
     * and makes the icon visible.
     */
    private fun setPaymentMethodDescription(card: CreditCard) {
        binding.paymentMethodsContainer.propertyDescription.text = getString(R.string.ending_in, card.lastFour())
        binding.paymentMethodsContainer.propertyDescriptionIcon.setImageResource(
            CardTypeDrawables.drawCardFromType(
                card.cardType
            ),
        )
        show(binding.paymentMethodsContainer.propertyDescriptionIcon)
    }

    /**
     * Dropping the binding here lets the views be collected; observers tied to viewLifecycleOwner
     * end with the view at the same time.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Toggles only the two refund buffer views of the order container, which is how the rating
     * prompt area is hidden or shown.
     */
    override fun hideRyo() {
        binding.orderHistoryOverviewContainer.run {
            hide(refundBufferTop)
            hide(refundBufferBottom)
        }
    }

    override fun showRyo(description: String) {
        binding.orderHistoryOverviewContainer.run {
            show(refundBufferTop)
            show(refundBufferBottom)
        }
    }

    /**
     * Fixed analytics values for the profile tap and sign-out events, plus the debug log tag.
     */
    companion object {
        private const val APP_PLATFORM = "Android"
        private const val PROFILE_LINK_NAME = "My Account"
        private const val SIGN_OUT_CONTEXT = "sign_out - initiated"
        private const val TAG = "AccountOverviewFragment"
    }
}
