/*
 * Shows a sign-in prompt in place of the notification inbox while no user is signed in. Tapping
 * the sign-in button dims and disables the content, shows the spinner and asks the attached
 * AuthenticationCallbackListener for a full-access token. A non-empty authToken from the
 * activity-scoped AccountOverviewViewModel restores the views, pops this screen and opens the
 * inbox. Any sign-in error from MainViewModel only restores the views so the user can try again.
 * The top bar is built from the current location in MenuCategoryViewModel.
 */
package com.mellatra.android.presentation.notifications

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.freelapp.flowlifecycleobserver.observeWhileStarted
import com.mellatra.android.R
import com.mellatra.android.application.MainViewModel
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.manager.account.MellaTraAccountGeneral
import com.mellatra.android.databinding.FragmentInboxUserNotLoginBinding
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel
import com.mellatra.android.presentation.base.AuthenticationCallbackListener
import com.mellatra.android.presentation.checkout.CheckoutViewModel
import com.mellatra.android.presentation.contentcards.ContentCardViewModel
import com.mellatra.android.presentation.home.HomeFragment
import com.mellatra.android.presentation.home.navutils.TopBarInitializer
import com.mellatra.android.presentation.menu.MenuCategoryViewModel
import com.mellatra.android.util.Constants
import com.mellatra.android.util.Utils
import com.mellatra.android.util.hide
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.recyclerFadeIn
import com.mellatra.android.util.show
import com.mellatra.android.util.ui.ViewUtils
import com.mellatra.android.util.ui.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class InboxUserNotLoginFragment : Hilt_InboxUserNotLoginFragment() {
    private var _binding: FragmentInboxUserNotLoginBinding? = null
    private val binding get() = _binding
    /**
     * Assigned only when the attached context implements the interface; the sign-in click reads
     * it, so that context must implement it.
     */
    private lateinit var authenticationCallbackListener: AuthenticationCallbackListener
    /**
     * Loaded from the spinner's image view in onCreateView, once per view creation.
     */
    private lateinit var zigZagAnimation: AnimationDrawable

    /**
     * Read from the arguments; it decides whether the inbox is opened with the offer-cards flag
     * and whether an inbox impression is logged.
     */
    private var isOfferCards: Boolean = false

    override val analyticsScreen: AnalyticsNavigationScreen
        get() = AnalyticsNavigationScreen.INBOX_USER_NOT_LOGIN

    /**
     * These view models are scoped to the activity, so the token, location and sign-in error state
     * are shared with other screens and outlive this fragment.
     */
    private val accountOverviewViewModel: AccountOverviewViewModel by activityViewModels()
    private val mainViewModel: MainViewModel by activityViewModels()
    private val contentcardViewModel: ContentCardViewModel by activityViewModels()
    private val menuCategoryViewModel: MenuCategoryViewModel by activityViewModels()
    private val checkoutViewModel: CheckoutViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toggleOnBackPressedCallback(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentInboxUserNotLoginBinding.inflate(inflater, container, false)
        // Both the binding and the spinner layout exist right after inflation, so the not-null
        // assertion holds here.
        zigZagAnimation = binding?.centerSpinnerLayout?.let { ViewUtils.loadZigZagAnimationLoadingView(it.loadingImage) }!!
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later binding?. calls become no-ops once the view is gone, instead of touching a
        // destroyed view.
        _binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is AuthenticationCallbackListener) {
            authenticationCallbackListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpTopBarView()

        binding?.closeInboxBtn?.setSafeOnClickListener {
            findNavController().popBackStack()
        }

        // Bundle.getBoolean returns false for a missing key, and with no arguments at all the
        // field keeps its false default.
        arguments?.let {
            isOfferCards = it.getBoolean(Constants.IS_OFFER_CARDS)
        }
        // The error value itself is ignored; any emission re-enables the content and hides the
        // spinner.
        mainViewModel.error_signIn.observeWhileStarted(viewLifecycleOwner) { error ->
            enableAllViews()
        }
        // Null or empty tokens are skipped, so only a real token moves on to the inbox.
        accountOverviewViewModel.authToken.observeWhileStarted(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                enableAllViews()
                addCallbackListener()
            }
        }

        binding?.signInOrCreateAccountButton?.setOnClickListener {
            // Disabling first blocks repeated taps while the token request is in progress.
            disableAllViews()
            authenticationCallbackListener.getTokenForAccountCreateIfNeeded(
                accountType = MellaTraAccountGeneral.ACCOUNT_TYPE,
                authTokenType = MellaTraAccountGeneral.AUTH_TOKEN_TYPE_FULL_ACCESS
            )
            sendQmLoginStartEvent()
        }

        binding?.inboxUserNotLoginContainer?.doOnPreDraw { recyclerFadeIn(it) }
    }

    /**
     * Dims and enables or disables the content views and toggles the loading spinner.
     * @param alpha alpha applied to the content views
     */
    private fun setAllViews(alpha: Float, isEnabled: Boolean, showSpinner: Boolean) {
        // Only direct children of the root are changed, plus the direct children of any
        // ConstraintLayout child; deeper descendants keep their own state.
        val contentView = binding?.root as? ViewGroup
        contentView?.let { viewGroup ->
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)
                if (child is ConstraintLayout) {
                    updateChildViews(child, alpha, isEnabled)
                } else {
                    child.alpha = alpha
                    child.isEnabled = isEnabled
                }
            }
        }
        if (showSpinner) {
            binding?.let { show(it.centerSpinnerLayout.loadingSpinner) }
        } else {
            binding?.let { hide(it.centerSpinnerLayout.loadingSpinner) }
        }
    }

    private fun updateChildViews(viewGroup: ViewGroup, alpha: Float, isEnabled: Boolean) {
        for (j in 0 until viewGroup.childCount) {
            val innerChild = viewGroup.getChildAt(j)
            // Inside a ConstraintLayout child, the spinner container keeps full opacity so the
            // loading indicator stays visible over dimmed content.
            if (innerChild.id != R.id.centerSpinnerLayout) { // leave the spinner untouched
                innerChild.alpha = alpha
                innerChild.isEnabled = isEnabled
            }
        }
    }

    private fun disableAllViews() {
        // Content at alpha 0.3 and disabled, with the spinner shown.
        setAllViews(0.3f, false, true)
    }

    fun enableAllViews() {
        setAllViews(1.0f, true, false) // Ensuring the view is fully opaque
    }

    private fun addCallbackListener() {
        // This screen is popped before navigating, so the inbox takes its place and Back from the
        // inbox does not return to the sign-in prompt.
        findNavController().apply {
            popBackStack()
            if (isOfferCards) {
                logViewInboxImpression()
                // Only the offer-cards path logs an impression and passes IS_OFFER_CARDS set to
                // true; the other path opens the inbox with no arguments.
                findNavController().navigate(
                    R.id.notification_inbox_fragment,
                    bundleOf(Constants.IS_OFFER_CARDS to true)
                )
            } else {
                navigateSafely(R.id.notification_inbox_fragment)
            }
        }
    }

    private fun logViewInboxImpression() {
        // A null listener counts as not logged in, because the comparison with true then fails.
        val isLoggedIn = authenticationListener?.hasUserAccount() == true
        contentcardViewModel.logViewInboxImpression(isLoggedIn)
    }

    private fun setUpTopBarView() {
        // Returns early when the view has already been destroyed.
        val binding = binding ?: return
        val topBar = binding.topbarLayout
        val config = TopBarInitializer.buildConfig(topBar)
        TopBarInitializer.applyTopBarBaselineVisibility(topBar, config)

        // A location without an oloId is shown as not set, and a missing name becomes an empty
        // label.
        val selectedLocation = menuCategoryViewModel.currentLocation.value
        TopBarInitializer.applyLocationState(
            config,
            HomeFragment.TopBarLocationState(
                hasOloId = selectedLocation.oloId != null,
                name = selectedLocation.name ?: ""
            ),
            TopBarInitializer.TopBarStrings(
                pickUpAt = getString(R.string.pick_up_at),
                selectYourLocation = getString(R.string.select_your_location)
            )
        )

        bindTopBarCommon(
            config,
            menuCategoryViewModel,
            contentcardViewModel,
            checkoutViewModel,
            "notification_center"
        )
    }

    private fun sendQmLoginStartEvent() {
        // The event name is used both to build the JSON payload and as the event key sent to
        // MainViewModel.
        val json = Utils.makeJsonObjectFromString("LOGIN_START")
        mainViewModel.sendcustomEventToQMMonitor("LOGIN_START", json)
    }
}
