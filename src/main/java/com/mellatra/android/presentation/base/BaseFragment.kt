package com.mellatra.android.presentation.base

import android.content.Context
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsAdapter
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.presentation.checkout.CheckoutViewModel
import com.mellatra.android.databinding.TopbarLayoutBinding
import com.mellatra.android.presentation.contentcards.ContentCardViewModel
import com.mellatra.android.presentation.home.HomeFragment
import com.mellatra.android.presentation.home.navutils.TopBarInitializer
import com.mellatra.android.presentation.menu.MenuCategoryViewModel
import com.mellatra.android.util.TopBarConfig
import com.mellatra.android.util.TopBarUtils
import com.mellatra.android.util.navigateSafely
import javax.inject.Inject

/**
 * Base of the full-screen fragments: analytics (the screen is reported each time it resumes), the
 * hosting activity's sign-in and navigation services, the toolbar, back handling, the error sheet
 * and the shared top bar.
 */
abstract class BaseFragment : Fragment, FragmentAuthenticationInterface, FragmentNavigationInterface {

    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    @Inject
    lateinit var analytics: AnalyticsAdapter

    abstract val analyticsScreen: AnalyticsNavigationScreen

    override var authenticationListener: AuthenticationCallbackListener? = null

    override var navigationListener: MellaTraNavigationListener? = null

    private var onBackPressedAction: (() -> Unit)? = null

    /**
     * Off until the screen sets a back action or turns it on; while off, back goes to the activity.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            onBackPressedAction?.invoke() ?: findNavController().popBackStack()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? AuthenticationCallbackListener)?.let { setAuthenticatorCallbackListener(it) }
        (context as? MellaTraNavigationListener)?.let { setNavigationCallbackListener(it) }
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onResume() {
        super.onResume()
        analytics.currentScreen(analyticsScreen)
    }

    override fun onDetach() {
        super.onDetach()
        authenticationListener = null
        navigationListener = null
    }

    override fun setAuthenticatorCallbackListener(listener: AuthenticationCallbackListener) {
        authenticationListener = listener
    }

    override fun setNavigationCallbackListener(listener: MellaTraNavigationListener) {
        navigationListener = listener
    }

    /**
     * Lets the activity set up [toolbar] (back and close buttons); [navDirections] is where its
     * close button leads.
     */
    fun setUpToolbarFromFragment(toolbar: Toolbar, navDirections: NavDirections? = null) {
        navigationListener?.setUpToolbar(toolbar, navDirections)
    }

    @JvmName("setUpThisToolbarFromFragment")
    fun Toolbar.setUpToolbarFromFragment(navDirections: NavDirections? = null) {
        setUpToolbarFromFragment(this, navDirections)
    }

    /**
     * Makes back run [onBackPressed] on this screen (instead of simply leaving it).
     */
    fun setOnBackPressedCallback(onBackPressed: () -> Unit) {
        onBackPressedAction = onBackPressed
        onBackPressedCallback.isEnabled = true
    }

    /**
     * Turns this screen's back handling on or off; when on without an action, back leaves the screen.
     */
    fun toggleOnBackPressedCallback(enabled: Boolean) {
        onBackPressedCallback.isEnabled = enabled
    }

    /**
     * Shows [message] in the generic error sheet.
     */
    fun displayErrorBottomSheet(message: String) {
        findNavController().navigateSafely(
            GenericDialogNavGraphDirections.showGenericDialog(
                title = getString(R.string.base_error_title),
                message = message,
                positiveButtonText = getString(R.string.base_error_button),
            )
        )
    }

    /**
     * Binds the shared top bar (location, order time, bag and offers) of this screen; [screenName]
     * is reported as the place a location change was started from.
     */
    fun bindTopBarCommon(
        config: TopBarConfig,
        menuCategoryViewModel: MenuCategoryViewModel,
        contentCardViewModel: ContentCardViewModel,
        checkoutViewModel: CheckoutViewModel,
        screenName: String,
    ) {
        TopBarUtils.setupTopBar(
            this,
            viewLifecycleOwner,
            config,
            menuCategoryViewModel,
            contentCardViewModel,
            checkoutViewModel,
            locationSourceForCta = screenName,
        )
    }

    /**
     * Sets up the shared top bar in [topBarRoot]: its views, the current location (shown with
     * [ecTextTopbar], or [ecTextWithoutLocation] when none is chosen) and its behaviour, with
     * [fromScreen] reported as the place a location change was started from.
     */
    fun setupTopBarNew(
        topBarRoot: TopbarLayoutBinding,
        menuCategoryViewModel: MenuCategoryViewModel,
        contentCardViewModel: ContentCardViewModel,
        checkoutViewModel: CheckoutViewModel,
        fromScreen: String,
        ecTextTopbar: String,
        ecTextWithoutLocation: String,
    ) {
        val config = TopBarInitializer.buildConfig(topBarRoot)
        TopBarInitializer.applyTopBarBaselineVisibility(topBarRoot, config)
        val currentLocation = menuCategoryViewModel.currentLocation.value
        TopBarInitializer.applyLocationState(
            config,
            HomeFragment.TopBarLocationState(
                hasOloId = currentLocation.oloId != null,
                name = currentLocation.name.orEmpty()
            ),
            TopBarInitializer.TopBarStrings(
                pickUpAt = ecTextTopbar,
                selectYourLocation = ecTextWithoutLocation
            )
        )
        bindTopBarCommon(config, menuCategoryViewModel, contentCardViewModel, checkoutViewModel, fromScreen)
    }

    @JvmName("setupThisTopBarNew")
    fun TopbarLayoutBinding.setupTopBarNew(
        menuCategoryViewModel: MenuCategoryViewModel,
        contentCardViewModel: ContentCardViewModel,
        checkoutViewModel: CheckoutViewModel,
        currentDestination: String,
        headsUpTextOnTheToolbar: String,
        signInText: String,
    ) {
        setupTopBarNew(
            this,
            menuCategoryViewModel,
            contentCardViewModel,
            checkoutViewModel,
            currentDestination,
            headsUpTextOnTheToolbar,
            signInText
        )
    }
}
