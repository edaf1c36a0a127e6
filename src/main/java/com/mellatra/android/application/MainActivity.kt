/*
 * Hosts the app's screens in one navigation host and coordinates the bottom bar, the side drawer,
 * the session and the web sign-in and sign-out. onCreate inflates the layout and takes the nav
 * controller. It then sets up the bottom bar, the drawer, the session collectors and a broadcast
 * receiver. In one coroutine it loads settings, decides from the system account store whether a
 * user is signed in, and renews saved tokens before the preload. The signed-in check always reads
 * the account store anew, so the header, tabs and drawer follow whatever sign-in added or sign-out
 * removed. Screens reach the activity through its navigation and authentication listener
 * interfaces.
 */
package com.mellatra.android.application

import android.accounts.Account
import android.accounts.AccountManager
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import androidx.recyclerview.widget.LinearLayoutManager
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.result.Credentials
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mparticle.MParticle
import com.mellatra.android.R
import com.mellatra.android.data.analytic.Analytics
import com.mellatra.android.data.analytic.AnalyticsAdapter
import com.mellatra.android.data.appConfig.FirebaseRemoteConfigManager
import com.mellatra.android.data.authentication.model.UserAuthData
import com.mellatra.android.data.authentication.model.UserData
import com.mellatra.android.data.di.module.IoDispatcher
import com.mellatra.android.data.di.module.MainDispatcher
import com.mellatra.android.data.featureflag.FeatureFlag
import com.mellatra.android.data.manager.account.MellaTraAccountGeneral
import com.mellatra.android.data.network.SSMAAuthInterceptor
import com.mellatra.android.data.network.TokenRefresher
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.ActivityMainBinding
import com.mellatra.android.databinding.FragmentEmailVerificationDialogBinding
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel
import com.mellatra.android.presentation.appVersionCheck.AppVersionCheckViewModel
import com.mellatra.android.presentation.debug.FeatureFlagViewModel
import com.mellatra.android.presentation.authentication.viewmodel.AuthenticationViewModel
import com.mellatra.android.presentation.base.AuthenticationCallbackListener
import com.mellatra.android.presentation.base.MellaTraNavigationListener
import com.mellatra.android.presentation.checkout.CheckoutViewModel
import com.mellatra.android.presentation.contentcards.ContentCardViewModel
import com.mellatra.android.presentation.home.HomeViewModel
import com.mellatra.android.presentation.home.navutils.BottomBar
import com.mellatra.android.presentation.home.navutils.BottomBarConfig
import com.mellatra.android.presentation.home.navutils.BottomTabsSpec
import com.mellatra.android.presentation.home.utils.HeroPageFragmentInterface
import com.mellatra.android.presentation.home.viewmodel.BottomTab
import com.mellatra.android.presentation.home.viewmodel.MainSharedViewModel
import com.mellatra.android.presentation.home.viewmodel.TabsBadgeViewModel
import com.mellatra.android.presentation.livechat.LiveChatHandler
import com.mellatra.android.presentation.location.LocationsFragment
import com.mellatra.android.presentation.location.LocationsFragmentArgs
import com.mellatra.android.presentation.menu.MenuCategoryViewModel
import com.mellatra.android.presentation.menu.adapter.SideMenuAdapter
import com.mellatra.android.presentation.pdp.ProductDetailPageFragmentArgs
import com.mellatra.android.presentation.ryo.RyoSurveyHelper
import com.mellatra.android.presentation.support.OrderGetSupportFragment
import com.mellatra.android.presentation.support.OrderGetSupportFragmentArgs
import com.mellatra.android.presentation.support.SupportScreen
import com.mellatra.android.util.Auth0Accounts
import com.mellatra.android.util.AuthPreferenceUtils
import com.mellatra.android.util.InternalDeepLink
import com.mellatra.android.util.StringResolverInterface
import com.mellatra.android.util.SupportFlowOrigin
import com.mellatra.android.util.hide
import com.mellatra.android.util.intent.IntentUtils
import com.mellatra.android.util.isScreenReaderOn
import com.mellatra.android.util.optimisely.OptimizelyClientProvider
import com.mellatra.android.util.optimisely.OptimizelyEvents
import com.mellatra.android.util.show
import dagger.hilt.android.AndroidEntryPoint
import java.util.Timer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The app's one activity: it hosts the navigation graph above the bottom bar, the drawer with the
 * menu's categories and the app's links, and the sign-in (Auth0) and sign-out journeys the screens
 * start through [AuthenticationCallbackListener].
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), MellaTraNavigationListener, AuthenticationCallbackListener,
    HeroPageFragmentInterface {

    /**
     * These fields are filled by the Hilt base class when the context becomes available, so they
     * are set before onCreate runs.
     */
    @Inject
    lateinit var analytics: AnalyticsAdapter

    @Inject
    lateinit var ryoSurveyHelper: RyoSurveyHelper

    @Inject
    lateinit var firebaseRemoteConfigManager: FirebaseRemoteConfigManager

    @Inject
    lateinit var mParticleAnalytics: Analytics

    @Inject
    lateinit var stringResolver: StringResolverInterface

    /**
     * The qualifiers pick the IO dispatcher and the main dispatcher from the bound
     * CoroutineDispatchers.
     */
    @Inject
    @IoDispatcher
    lateinit var ioDispatcher: CoroutineDispatcher

    @Inject
    @MainDispatcher
    lateinit var mainDispatcher: CoroutineDispatcher

    /**
     * The trailing lambda supplies the activity's default creation extras. The view models below
     * pass extras providers built with this activity instead.
     */
    val viewModel: MainViewModel by ViewModelLazy(
        MainViewModel::class,
        ViewModelStoreProvider2(this),
        ViewModelFactoryProvider1(this)
    ) { defaultViewModelCreationExtras }
    val homeViewModel: HomeViewModel by ViewModelLazy(
        HomeViewModel::class,
        ViewModelStoreProvider11(this),
        ViewModelFactoryProvider10(this),
        ViewModelExtrasProvider12(null, this)
    )
    val contentCardViewModel: ContentCardViewModel by ViewModelLazy(
        ContentCardViewModel::class,
        ViewModelStoreProvider14(this),
        ViewModelFactoryProvider13(this),
        ViewModelExtrasProvider15(null, this)
    )
    val authenticationViewModel: AuthenticationViewModel by ViewModelLazy(
        AuthenticationViewModel::class,
        ViewModelStoreProvider17(this),
        ViewModelFactoryProvider16(this),
        ViewModelExtrasProvider18(null, this)
    )
    val accountOverviewViewModel: AccountOverviewViewModel by ViewModelLazy(
        AccountOverviewViewModel::class,
        ViewModelStoreProvider20(this),
        ViewModelFactoryProvider19(this),
        ViewModelExtrasProvider21(null, this)
    )
    val checkoutViewModel: CheckoutViewModel by ViewModelLazy(
        CheckoutViewModel::class,
        ViewModelStoreProvider23(this),
        ViewModelFactoryProvider22(this),
        ViewModelExtrasProvider24(null, this)
    )
    val menuCategoryViewModel: MenuCategoryViewModel by ViewModelLazy(
        MenuCategoryViewModel::class,
        ViewModelStoreProvider26(this),
        ViewModelFactoryProvider25(this),
        ViewModelExtrasProvider27(null, this)
    )
    /**
     * These four come from the standard viewModels delegate and are created on first access in the
     * activity's store.
     */
    private val appVersionCheckViewModel: AppVersionCheckViewModel by viewModels()
    private val mainSharedViewModel: MainSharedViewModel by viewModels()
    private val tabsBadgeViewModel: TabsBadgeViewModel by viewModels()
    private val featureFlagViewModel: FeatureFlagViewModel by viewModels()

    /**
     * Set in onCreate. Reading binding or mainNavController earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding
    lateinit var mainNavController: NavController
    /**
     * Assigned only by initOptimizelyIfEnabled, which checks isInitialized first.
     */
    lateinit var provider: OptimizelyClientProvider

    /**
     * The screen shown in the navigation host, or null before the first one is added.
     */
    val currentMainNavigationFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment)
            ?.childFragmentManager?.primaryNavigationFragment

    /**
     * Sign-in journey state, kept on the activity instance, so a new instance starts from these
     * defaults.
     */
    var socialSignInType: String = ""
    var isSocialSignIn = false
    var isAuth0SignUpActive = false
    var isGetProfileCalled = false
    var isUserLoggedIn = false
    var isFirstLoad = true
    var isTokenRefreshedCalled = false
    var isPhoneNumberVerificationLaunched = false
    var isSignupCalled = false
    /**
     * Null means no value has been set yet, which stays distinct from any number received.
     */
    var isPhoneVerified: Int? = null
    var isPhoneNoDuplicate: Int? = null

    private var branchBroadcastReceiver: BranchBroadcastReceiver? = null
    private var forceUpdateDialog: AlertDialog? = null
    private var cancelledCardTimer: Timer? = null

    /**
     * Built on first use, which comes after a context exists, and then shared by sign-in, sign-out
     * and token renewal.
     */
    private val auth0: Auth0 by lazy {
        Auth0Accounts.create(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the nav host can be looked up by id. The cast fails if
        // that container holds another kind of fragment.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
        mainNavController = navHostFragment.navController

        // The app signs in through Auth0 only: once signed in, its calls carry the Auth0 tokens.
        SSMAAuthInterceptor.IS_AUTH_ENABLED = true
        // Each setup below reads binding or mainNavController, so both must be assigned first.
        setUpBottomBar()
        setUpDrawer()
        observeSession()
        registerBranchReceiver()
        OptimizelyEvents.bind(this, menuCategoryViewModel, this)

        // Runs the start-up steps in order in one coroutine. The signed-in check follows the
        // settings loads, and token renewal finishes, or signs the user out, before the preload
        // job starts.
        lifecycleScope.launch {
            viewModel.loadDeviceId()
            viewModel.loadSettings()
            viewModel.loadPickupTippingSettings()
            // True when the system account store holds an account of the app's type.
            isUserLoggedIn = hasUserAccount()
            viewModel.setIsLoggedInAtLaunch(isUserLoggedIn)
            if (isUserLoggedIn) {
                refreshAuth0Tokens()
            }
            viewModel.executePreloadJob()
        }
        // The answer arrives on appVersionCheck, which observeSession collects.
        appVersionCheckViewModel.getAppVersionCheck()
    }

    override fun onResume() {
        super.onResume()
        // The remote config check runs on every resume. showForceUpdateDialog does nothing while
        // its dialog is already showing.
        checkForceUpdate()
    }

    override fun onDestroy() {
        // The receiver was registered in onCreate and is dropped here. Cancelling the timer also
        // drops any pending hide of the cancelled-order card.
        branchBroadcastReceiver?.let { unregisterReceiver(it) }
        branchBroadcastReceiver = null
        cancelledCardTimer?.cancel()
        cancelledCardTimer = null
        super.onDestroy()
    }

    /* ---------- Bottom bar ---------- */

    private fun setUpBottomBar() {
        // The composable reads state flows, so a change to the tab, the bar's visibility or a
        // badge recomposes the bar.
        binding.bottomBarCompose.setContent {
            val selected by mainSharedViewModel.selectedTabFlow.collectAsState()
            val showBottomBar by mainSharedViewModel.showBottomBar.collectAsState()
            val offersCount by tabsBadgeViewModel.offersCount.collectAsState()
            val offersVisible by tabsBadgeViewModel.offersBadgeVisible.collectAsState()
            val bagCount by tabsBadgeViewModel.bagCount.collectAsState()
            val bagVisible by tabsBadgeViewModel.bagBadgeVisible.collectAsState()

            // The effect runs again only if the nav controller changes. Its result object is built
            // with the same listener and is what Compose calls when the effect leaves.
            DisposableEffect(mainNavController) {
                // Every destination change recomputes the selected tab and whether the bar shows.
                val destinationListener = NavController.OnDestinationChangedListener { _, _, _ ->
                    updateLayout()
                }
                mainNavController.addOnDestinationChangedListener(destinationListener)
                ObserveDestinationChangesDisposable(this@MainActivity, destinationListener)
            }

            if (showBottomBar) {
                // The badges keep the spec's defaults, with only visibility and count taken from
                // the badge view model.
                val spec = BottomTabsSpec()
                BottomBar(
                    selected = selected,
                    onSelect = ::onBottomTabSelected,
                    config = BottomBarConfig(
                        spec = spec,
                        offersBadge = spec.offersBadge.copy(visible = offersVisible, count = offersCount),
                        bagBadge = spec.bagBadge.copy(visible = bagVisible, count = bagCount)
                    )
                )
            }
        }
    }

    /**
     * Opens the screen of [tab]; tapping the selected Order tab again asks the menu to scroll back
     * to its top.
     */
    private fun onBottomTabSelected(tab: BottomTab) {
        // Reselecting a tab never navigates. For example, tapping ORDERS while on the menu only
        // requests a scroll to the top; reselecting any other tab does nothing.
        if (tab == mainSharedViewModel.selectedTabFlow.value) {
            if (tab == BottomTab.ORDERS) mainSharedViewModel.requestScrollTo(tab)
            return
        }
        when (tab) {
            BottomTab.HOME -> {
                // popBackStack returns false when the home screen is not on the back stack; home
                // is then opened as a new destination.
                if (!mainNavController.popBackStack(R.id.heroPageFragment, false)) {
                    mainNavController.navigate(R.id.heroPageFragment)
                }
            }
            BottomTab.ORDERS -> navigateToTab(R.id.home_fragment)
            BottomTab.OFFERS -> {
                // Read fresh here, shadowing the activity's field, so the inbox chosen matches the
                // account store at the time of the tap.
                val isUserLoggedIn = hasUserAccount()
                contentCardViewModel.logViewInboxImpression(isUserLoggedIn)
                navigateToTab(
                    if (isUserLoggedIn) R.id.notification_inbox_fragment else R.id.inbox_user_not_login_fragment
                )
            }
            BottomTab.BAG -> showTrayDetail()
        }
    }

    private fun navigateToTab(destinationId: Int) {
        // Prevents pushing a second copy of the screen already shown.
        if (mainNavController.currentDestination?.id == destinationId) return
        // Popping up to home, which is kept, means tabs never stack: going Orders then Offers
        // leaves home with Offers above it, not Orders as well.
        mainNavController.navigate(destinationId, null, navOptions {
            launchSingleTop = true
            popUpTo(R.id.heroPageFragment) { inclusive = false }
        })
    }

    /**
     * Shows the bottom bar on the four tabs' screens, with the tab of the current screen selected,
     * and hides it on every other screen.
     */
    override fun updateLayout() {
        // Maps destination ids to tabs. A destination missing here hides the bar, so a new tab
        // screen must be added to this list.
        val tab = when (mainNavController.currentDestination?.id) {
            R.id.heroPageFragment -> BottomTab.HOME
            R.id.home_fragment -> BottomTab.ORDERS
            R.id.notification_inbox_fragment, R.id.inbox_user_not_login_fragment -> BottomTab.OFFERS
            R.id.tray_detail_fragment -> BottomTab.BAG
            else -> null
        }
        // On screens that are not tabs, the selected tab is left as it was, so the right tab is
        // lit when the user comes back.
        tab?.let { mainSharedViewModel.setSelectedTab(it) }
        mainSharedViewModel.setShowBottomBar(tab != null)
    }

    /* ---------- Drawer ---------- */

    private fun setUpDrawer() {
        // Opening tells the menu view model the drawer is open. Closing runs
        // setUpDrawerOnDrawerClosed in a coroutine.
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                menuCategoryViewModel.isDrawerClosed(false)
            }

            override fun onDrawerClosed(drawerView: View) {
                lifecycleScope.launch { setUpDrawerOnDrawerClosed() }
            }
        })
        binding.mainMenu.run {
            closeMainMenuButton.setOnClickListener { closeDrawer() }
            // The header and My Account behave alike: the account overview when signed in, the
            // sign-in journey otherwise.
            drawerHeaderLayout.setOnClickListener {
                closeDrawer()
                if (hasUserAccount()) {
                    mainNavController.navigate(R.id.account_overview_fragment)
                } else {
                    signIn()
                }
            }
            signInHeaderButton.setOnClickListener {
                closeDrawer()
                signIn()
            }
            mainMenuMyAccount.setOnClickListener {
                closeDrawer()
                if (hasUserAccount()) {
                    mainNavController.navigate(R.id.account_overview_fragment)
                } else {
                    signIn()
                }
            }
            // Each view opens its string resource as a URL after the drawer closes. The two FAQ
            // views share one URL.
            mapOf(
                mainMenuGiftCardsLink to R.string.url_drawer_gift_cards,
                mainMenuCateringLink to R.string.url_drawer_catering,
                mainMenuShackStoreLink to R.string.url_drawer_store,
                mainMenuFundraisingLink to R.string.url_drawer_fundraising,
                mainMenuValuesLink to R.string.url_drawer_values,
                mainMenuCareersLink to R.string.url_drawer_careers,
                mainMenuDownloadAllergensLink to R.string.url_drawer_download_allergens,
                mainMenuNeedHelpLink to R.string.url_drawer_need_help,
                mainNewfaqLink to R.string.url_drawer_faq,
                mainMenuFaqLink to R.string.url_drawer_faq,
                mainMenuContactUsLink to R.string.url_drawer_contact_us,
                mainMenuPrivacyPolicy to R.string.url_drawer_privacy_policy,
                mainMenuTermsOfUse to R.string.url_drawer_terms_of_use,
                mainCookieSettingsLink to R.string.url_drawer_cookie_settings,
            ).forEach { (link, url) ->
                link.setOnClickListener {
                    closeDrawer()
                    IntentUtils.openUrl(this@MainActivity, url)
                }
            }
            mainMenuLiveChatLink.setOnClickListener {
                closeDrawer()
                // The live chat URL carries the user's name and e-mail, as empty strings when they
                // are not known.
                IntentUtils.openUrl(
                    this@MainActivity,
                    LiveChatHandler(this@MainActivity).getUrlWithParam(
                        viewModel.getUserName().orEmpty(),
                        viewModel.getUserEmail().orEmpty()
                    )
                )
            }
            featureFlag.setOnClickListener {
                closeDrawer()
                mainNavController.navigate(R.id.feature_flag_fragment)
            }
            // Both values come from the package manager; a missing package gives an empty name and
            // code 0.
            mainMenuVersion.text = getString(R.string.drawer_version, appVersionName(), appVersionCode())
            menuRecyclerView.layoutManager = LinearLayoutManager(this@MainActivity)
        }
        updateDrawerHeader()
        // Both menus' visibility is set only after the flag is read in the coroutine.
        lifecycleScope.launch {
            // The QA list's "Need Help Rebranding" flag chooses the drawer's new or old menus.
            if (featureFlagViewModel.isFeatureEnabled(FeatureFlag.FEATURE_FLAG_NEED_HELP_REBRANDING)) {
                show(binding.mainMenu.newMenuLayout)
                hide(binding.mainMenu.oldMenuLayout)
            } else {
                hide(binding.mainMenu.newMenuLayout)
                show(binding.mainMenu.oldMenuLayout)
            }
        }

        // Collects only while STARTED and starts again on each start. Each successful result
        // replaces the adapter, while other results leave the current list in place.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                menuCategoryViewModel.locationWithMenu.collect { result ->
                    if (result is Result.Success) {
                        binding.mainMenu.menuRecyclerView.adapter = SideMenuAdapter(
                            this@MainActivity,
                            result.data.menu.orEmpty(),
                            analytics
                        ) { category ->
                            closeDrawer()
                            mainNavController.navigate(
                                R.id.home_fragment,
                                bundleOf("categoryId" to (category.categoryOloId?.toInt() ?: 0))
                            )
                            // Recomputes the bar right after navigating, alongside the destination
                            // listener.
                            updateLayout()
                        }
                    }
                }
            }
        }
    }

    private fun closeDrawer() {
        binding.drawerLayout.closeDrawer(Gravity.START)
    }

    /**
     * The drawer's header shows the signed-in user's initials and name, or the sign-in button.
     */
    private fun updateDrawerHeader() {
        binding.mainMenu.run {
            // Signed in: the name and its first letter upper-cased are shown, so "sam" gives "S".
            // An unknown name gives empty text in both.
            if (hasUserAccount()) {
                val firstName = viewModel.getUserName().orEmpty()
                userFullName.text = firstName
                userNameInitials.text = firstName.take(1).uppercase()
                show(userFullName, userNameInitials)
                hide(signInHeaderButton)
            } else {
                hide(userFullName, userNameInitials)
                show(signInHeaderButton)
            }
        }
        // The descriptions are set after the name text, which the signed-in description reads.
        addDescriptionForDrawerHeader()
        updateMyAccountAccessibility()
    }

    fun addDescriptionForDrawerHeader() {
        binding.mainMenu.drawerHeaderLayout.contentDescription = if (hasUserAccount()) {
            getString(R.string.drawer_signed_in_description, binding.mainMenu.userFullName.text)
        } else {
            getString(R.string.drawer_signed_out_description)
        }
    }

    fun updateMyAccountAccessibility() {
        binding.mainMenu.mainMenuMyAccount.contentDescription = if (hasUserAccount()) {
            getString(R.string.drawer_my_account)
        } else {
            getString(R.string.drawer_my_account_signed_out_description)
        }
    }

    private fun appVersionName(): String = packageInfo()?.versionName.orEmpty()

    @Suppress("DEPRECATION")
    private fun appVersionCode(): Int = packageInfo()?.versionCode ?: 0

    /**
     * A missing package gives null, which the two callers above turn into an empty name and 0.
     */
    private fun packageInfo() = try {
        packageManager.getPackageInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    /* ---------- Session ---------- */

    private fun observeSession() {
        // All collectors run only while STARTED: they are cancelled at stop and started again on
        // the next start. Each launch keeps one flow's collection from blocking the others.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.authenticateUser.collect { uiResult ->
                        if (uiResult is UIResult.Success && uiResult.data != null) {
                            @Suppress("UNCHECKED_CAST")
                            handleUserAuthResult(this, uiResult as UIResult<UserAuthData>)
                            updateDrawerHeader()
                        }
                    }
                }
                launch {
                    // Each token value goes to a new InitObserversProfileAction built with this
                    // activity.
                    viewModel.authToken.collect { InitObserversProfileAction(this@MainActivity)(it) }
                }
                launch {
                    // The rating survey is filled in with the signed-in user.
                    viewModel.profileData.collect { result ->
                        val user = (result as? UIResult.Success)?.data?.ssmaUserData?.user ?: return@collect
                        ryoSurveyHelper.setUserFirstName(user.firstName)
                        ryoSurveyHelper.setUserLastName(user.lastName)
                        ryoSurveyHelper.setUserEmail(user.email)
                    }
                }
                launch {
                    viewModel.ssmaUser.collect { uiResult ->
                        if (uiResult is UIResult.Success && uiResult.data != null) {
                            @Suppress("UNCHECKED_CAST")
                            checkFirstLaunchAnalytics(
                                uiResult as UIResult<UserData>,
                                ProfileSubscriptionLoginListener(this@MainActivity)
                            )
                        }
                    }
                }
                launch {
                    viewModel.forceLogoutAccount.collect { forceLogout ->
                        if (forceLogout) handleForceLogout()
                    }
                }
                launch {
                    // Only the session-expired broadcast acts. It records that a refresh was
                    // attempted and whether the backend asked for a fresh sign-in, then runs
                    // handleForceLogout.
                    TokenRefresher.observeLogout.collect { intent ->
                        if (intent.action == USER_SESSION_EXPIRED) {
                            isTokenRefreshedCalled = true
                            // Kept in the companion object, so the value outlives this activity
                            // instance.
                            isUserForceLoggedOut = intent.getBooleanExtra(FORCE_AUTH_REDIRECT, false)
                            handleForceLogout()
                        }
                    }
                }
                launch {
                    appVersionCheckViewModel.appVersionCheck.collect { result ->
                        if (result is Result.Success && result.data.android.isUpdateRequired()) {
                            showForceUpdateDialog(
                                result.data.android.display_message,
                                result.data.android.app_store_link
                            )
                        }
                    }
                }
            }
        }
    }

    private fun checkForceUpdate() {
        // Both this remote config check and the server check in observeSession can open the same
        // dialog; the showing check keeps it to one.
        val config = firebaseRemoteConfigManager.forceUpdateConfig
        if (config.isUpdateRequired) {
            showForceUpdateDialog(config.displayMessage, config.appStoreLink)
        }
    }

    /**
     * An update the app requires blocks it: the dialog cannot be dismissed, its button opens the
     * store.
     */
    private fun showForceUpdateDialog(message: String, storeLink: String) {
        // An open dialog is left in place rather than replaced.
        if (forceUpdateDialog?.isShowing == true) return
        forceUpdateDialog = AlertDialog.Builder(this)
            .setTitle(R.string.force_update_title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.force_update_button, null)
            .create()
            .also { dialog ->
                dialog.setOnShowListener {
                    // The click handler is set after the dialog shows, replacing the default one,
                    // so pressing the button opens the store without dismissing the dialog.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                        // Marks the dialog as answered in the view model before leaving for the
                        // store.
                        appVersionCheckViewModel.isAppVersionCheckDialogAnswered = true
                        IntentUtils.openUrl(this, storeLink)
                    }
                }
                dialog.show()
            }
    }

    private fun registerBranchReceiver() {
        branchBroadcastReceiver = BranchBroadcastReceiver(intent, this).also { receiver ->
            val filter = IntentFilter().apply {
                // The action is the mParticle active-provider broadcast prefix joined to the
                // provider's constant.
                addAction(MParticle.ServiceProviders.BROADCAST_ACTIVE + MParticle.ServiceProviders.BRANCH_METRICS)
            }
            // Registered as not exported, so other apps cannot send to it. The receiver is kept so
            // that onDestroy can unregister it.
            ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    /* ---------- Sign-in (Auth0) ---------- */

    private fun signIn() {
        // When no action is passed, getTokenForAccountCreateIfNeeded falls back to the login
        // screen hint.
        getTokenForAccountCreateIfNeeded(
            MellaTraAccountGeneral.ACCOUNT_TYPE,
            MellaTraAccountGeneral.AUTH_TOKEN_TYPE_FULL_ACCESS
        )
    }

    /**
     * Runs Auth0's web sign-in ([screenHint] "login" or "signup", [email] pre-filled when known);
     * a cancelled or failed sign-in ends the journey.
     */
    suspend fun resumeAuth0Journey(screenHint: String, email: String) {
        try {
            // login_hint is added only for a non-empty e-mail. An empty string sends screen_hint
            // alone.
            val parameters = mutableMapOf<String, Any>(SCREEN_HINT to screenHint)
            if (email.isNotEmpty()) parameters[LOGIN_HINT] = email
            // await suspends until the browser returns. A cancel or a failure throws
            // AuthenticationException, which is caught below.
            val credentials = WebAuthProvider.login(auth0)
                .withScheme(MellaTraAccountGeneral.ACCOUNT_TYPE)
                .withScope(AUTH0_SCOPE)
                .withParameters(parameters)
                .await(this)
            isAuth0SignUpActive = false
            handleLoginSuccessSignUp(credentials)
            // Storing the account here is what makes hasUserAccount true from now on.
            addSignedInAccount(credentials)
            handleAuth0Credentials(this, credentials)
        } catch (e: AuthenticationException) {
            // Only AuthenticationException is caught and handed on; other exceptions propagate to
            // the caller.
            resumeAuth0JourneyOnFailure()
        }
    }

    /**
     * Keeps the signed-in user as the app's account in the system's accounts (the refresh token
     * as its password), which is what [hasUserAccount] checks.
     */
    private fun addSignedInAccount(credentials: Credentials) {
        val accountManager = AccountManager.get(this)
        // The account is named by e-mail, or by user id when there is no e-mail. With neither,
        // nothing is stored.
        val name = credentials.user.email ?: credentials.user.getId() ?: return
        val account = Account(name, MellaTraAccountGeneral.ACCOUNT_TYPE)
        // A returning user keeps the existing account and only gets the new refresh token. The
        // access token is set in both cases.
        if (accountManager.getAccountsByType(MellaTraAccountGeneral.ACCOUNT_TYPE).none { it.name == name }) {
            accountManager.addAccountExplicitly(account, credentials.refreshToken, null)
        } else {
            accountManager.setPassword(account, credentials.refreshToken)
        }
        accountManager.setAuthToken(account, MellaTraAccountGeneral.AUTH_TOKEN_TYPE_FULL_ACCESS, credentials.accessToken)
    }

    /**
     * Signed in: the user is signed in (or up) with the customer service, which answers with the
     * profile; its result is handled by [handleUserAuthResult].
     */
    fun continueAuth0LoginSuccess() {
        isUserLoggedIn = true
        isGetProfileCalled = true
        // Requested with POST here, while refreshProfileData uses GET.
        viewModel.getProfileData(MainViewModel.REQUEST_TYPE_POST)
        homeViewModel.getRecentOrders()
        updateDrawerHeader()
    }

    fun sendQmLoginSuccessEvent() {
        viewModel.sendcustomEventToQMMonitor(QM_LOGIN_SUCCESS, null)
    }

    fun onLoginSuccessSignIn(result: UserAuthData.UserAuthResult) {
        authenticationViewModel.getProfileSubscriptionData()
        // Runs in the lifecycle scope, so the sheet check is dropped if the activity is destroyed
        // first.
        lifecycleScope.launch { showEmailVerificationIfNeeded() }
    }

    fun onLoginSuccessSignUp(result: UserAuthData.UserAuthResult) {
        updateProfileSubscriptionJob(this, result)
        lifecycleScope.launch { showEmailVerificationIfNeeded() }
    }

    /**
     * Reports the sign-in of the user the profile service returned to analytics.
     */
    fun analyticsLoginFromCustomersMe(
        userData: UserAuthData.UserAuthResult,
        successListener: Analytics.LoginSuccessListener
    ) {
        analytics.login(
            userData.email.orEmpty(),
            userData.id,
            userData.phoneNumber.orEmpty(),
            viewModel.isAuth0SignUp == 1,
            isScreenReaderOn(applicationContext),
            successListener
        )
    }

    fun launchPhoneNumberVerificationScreen(
        isSignup: Boolean,
        phoneNumber: String,
        isCommRespDataNull: Boolean,
        isSocialSignUp: Boolean
    ) {
        mainNavController.navigate(
            com.mellatra.android.NavGraphDirections.actionPhoneNumberVerificationFragment(
                phoneNumber = phoneNumber,
                comingFromSignUp = isSignup,
                isCommRespDataNull = isCommRespDataNull,
                isSocialSignUp = isSocialSignUp
            )
        )
    }

    private suspend fun showEmailVerificationIfNeeded() {
        if (viewModel.isEmailNotVerified()) showEmailVerificationSheet()
    }

    /**
     * Asks the new user to verify their e-mail; the sheet stays open until closed with its button.
     */
    private fun showEmailVerificationSheet() {
        val sheetBinding = FragmentEmailVerificationDialogBinding.inflate(LayoutInflater.from(this))
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(sheetBinding.root)
        // Not cancelable, so back presses and taps outside the sheet leave it open.
        dialog.setCancelable(false)
        @Suppress("UNCHECKED_CAST")
        val behavior = dialog.behavior as BottomSheetBehavior<View>
        // Opens fully expanded. The callback is given the same behavior it watches.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.addBottomSheetCallback(EmailResendBottomSheetCallback(behavior))
        sheetBinding.closeEmailVerificationDialogButton.setOnClickListener { dialog.dismiss() }
        sheetBinding.resendButton.setOnClickListener {
            // Sends the client id and the part of socialSignInType before the first "|". For
            // example, "provider|123" gives "provider"; a value without "|" is sent whole, and an
            // empty one is sent as empty.
            viewModel.userEmailVerification(getString(R.string.com_auth0_client_id), socialSignInType.substringBefore("|"))
        }
        dialog.show()
    }

    /**
     * Renews the saved Auth0 tokens at start; a refused renewal signs the user out.
     */
    private suspend fun refreshAuth0Tokens() {
        // With no saved refresh token nothing is renewed, and the account stays as it is.
        val refreshToken = AuthPreferenceUtils.getRefreshToken() ?: return
        // callbackFlow turns the callback into a suspend call. first() takes the first value and
        // cancels the flow, which ends awaitClose.
        val credentials = callbackFlow<Credentials?> {
            AuthenticationAPIClient(auth0).renewAuth(refreshToken).start(RefreshAuth0TokensCallback(this))
            awaitClose()
        }.first()
        if (credentials != null) {
            handleLoginSuccessSignUp(credentials)
        } else {
            // isUserAction false clears the local account and tokens. forceAuthRedirect false
            // starts no new sign-in.
            resumeAuth0Logout(false, false)
        }
    }

    /**
     * Ends the Auth0 session in the browser; [isUserAction] false (a session the backend refused)
     * also clears the local session, and [forceAuthRedirect] then starts a new sign-in.
     */
    suspend fun resumeAuth0Logout(isUserAction: Boolean = true, forceAuthRedirect: Boolean = false) {
        try {
            WebAuthProvider.logout(auth0)
                .withScheme(MellaTraAccountGeneral.ACCOUNT_TYPE)
                .await(this)
            // Runs only when the browser logout succeeds; the local clearing below runs either
            // way.
            resumeAuth0LogoutOnSuccess()
        } catch (e: AuthenticationException) {
            e.printStackTrace()
        }
        // Removes every account of the app's type, so hasUserAccount is false before the header is
        // redrawn.
        if (!isUserAction) {
            AccountManager.get(this).getAccountsByType(MellaTraAccountGeneral.ACCOUNT_TYPE).forEach {
                AccountManager.get(this).removeAccountExplicitly(it)
            }
            AuthPreferenceUtils.clearAuthTokens()
            removeAuth0AccountSession(this)
            updateDrawerHeader()
        }
        if (forceAuthRedirect) {
            // Reached even when the browser logout above failed.
            resumeAuth0Journey(SCREEN_HINT_LOGIN, "")
        }
    }

    fun clearCookies() {
        // Removes all cookies in the app's web view storage, then writes the change out.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    /**
     * Gives the screens that want it the Optimizely client, started with the SDK key from the
     * remote configuration.
     */
    fun initOptimizelyIfEnabled(): OptimizelyClientProvider {
        // Created once per activity instance. Later calls return the same provider even if the SDK
        // key has since changed.
        if (!::provider.isInitialized) {
            provider = OptimizelyClientProvider(applicationContext, viewModel.getOptimizelySdkKey())
            provider.initialize()
        }
        return provider
    }

    /* ---------- AuthenticationCallbackListener ---------- */

    override fun hasUserAccount(): Boolean =
        AccountManager.get(this).getAccountsByType(MellaTraAccountGeneral.ACCOUNT_TYPE).isNotEmpty()

    override fun getTokenForAccountCreateIfNeeded(
        accountType: String,
        authTokenType: String,
        guestUserBody: com.mellatra.android.data.order.model.GuestUserBody?,
        action: String?
    ) {
        lifecycleScope.launch {
            // A null action falls back to the login screen hint.
            GetTokenForAccountCreateIfNeededAction(guestUserBody, this@MainActivity, action ?: SCREEN_HINT_LOGIN)()
        }
    }

    override fun getTokenForAccount(account: Account, authTokenType: String) {
        // This activity is passed as the host, so the account store can show its own screens. On
        // any failure the result is null and no access token is set, yet the stored password is
        // still passed on as the refresh token.
        AccountManager.get(this).getAuthToken(account, authTokenType, null, this, { future ->
            val result = try {
                future.result
            } catch (e: Exception) {
                null
            }
            result?.getString(AccountManager.KEY_AUTHTOKEN)?.let { viewModel.setAuthTokenFromAccountManager(it) }
            AccountManager.get(this).getPassword(account)?.let { viewModel.setRefreshTokenFromAccountManager(it) }
        }, null)
    }

    override fun removeAccount(account: Account) {
        AccountManager.get(this).removeAccountExplicitly(account)
        // The account is removed at once; the preload and the header update follow in a coroutine.
        lifecycleScope.launch {
            removeAccountWithPreload(this@MainActivity)
            updateDrawerHeader()
        }
    }

    override fun removeAuth0Account(onDone: () -> Unit) {
        lifecycleScope.launch {
            // onDone runs only after the tokens and the session are cleared.
            AuthPreferenceUtils.clearAuthTokens()
            removeAuth0AccountSession(this@MainActivity)
            onDone()
        }
    }

    /* ---------- MellaTraNavigationListener ---------- */

    override fun onNavigateToSupport(
        supportScreen: SupportScreen,
        supportFlowOrigin: SupportFlowOrigin,
        orderId: String,
        hasUsedGiftCard: Boolean,
        providerOrderId: String
    ) {
        when (supportScreen) {
            // The first support screen is reached by graph id with arguments; the other two by
            // internal deep links.
            SupportScreen.SUPPORT_SCREEN -> mainNavController.navigate(
                R.id.support_nav_graph,
                OrderGetSupportFragmentArgs(
                    supportFlowOrigin = supportFlowOrigin,
                    orderId = orderId,
                    providerOrderId = providerOrderId,
                    hasUsedGiftCard = hasUsedGiftCard
                ).toBundle()
            )
            SupportScreen.SUPPORT_MORE_OPTION_SCREEN -> mainNavController.navigate(
                Uri.parse(
                    InternalDeepLink.makeSupportMoreOptionsDeepLink(
                        supportFlowOrigin, orderId, OrderGetSupportFragment.MORE_SUPPORT_OPTIONS, hasUsedGiftCard, providerOrderId
                    )
                )
            )
            SupportScreen.SUPPORT_SUCCESS_SCREEN -> mainNavController.navigate(
                Uri.parse(InternalDeepLink.makeSupportSuccessDeepLink(supportFlowOrigin, orderId, false))
            )
        }
    }

    override fun setUpToolbar(toolbar: Toolbar, navDirections: NavDirections?) {
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationContentDescription(androidx.appcompat.R.string.abc_action_bar_up_description)
        // With navDirections the up button navigates there; without them it acts as back.
        toolbar.setNavigationOnClickListener {
            if (navDirections != null) {
                mainNavController.navigate(navDirections)
            } else {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    override fun refreshProfileData() {
        viewModel.getProfileData(MainViewModel.REQUEST_TYPE_GET)
    }

    override fun onProductViewClicked(product: Product, itemImageView: ImageView, source: String) {
        // The shared-element transition is used only when the image has a transition name.
        val transitionName = itemImageView.transitionName
        mainNavController.navigate(
            R.id.product_detail_fragment,
            ProductDetailPageFragmentArgs(product = product).toBundle(),
            null,
            if (transitionName != null) FragmentNavigatorExtras(itemImageView to transitionName) else null
        )
    }

    override fun showTrayDetail() {
        // Goes through the tab navigation, so the bag follows the same single-top and pop-to-home
        // rules.
        navigateToTab(R.id.tray_detail_fragment)
    }

    override fun showLocationFragment(
        source: String,
        showNearbyLocations: Boolean,
        nearbyLocationId: Int,
        defaultTabIndex: LocationsFragment.LocationTabs
    ) {
        // True only when the current screen is home or Orders. A null destination gives false.
        val fromHome = mainNavController.currentDestination?.id.let {
            it == R.id.heroPageFragment || it == R.id.home_fragment
        }
        mainNavController.navigate(
            R.id.order_setup_nav_graph,
            LocationsFragmentArgs(
                locationSource = source,
                comeFromHomeScreen = fromHome,
                showNearbyLocations = showNearbyLocations,
                nearbyLocationId = nearbyLocationId,
                defaultTabIndex = defaultTabIndex
            ).toBundle()
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back closes an open drawer before leaving the screen.
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            closeDrawer()
        } else {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    /**
     * Shows the card telling the user their order was cancelled; it fades out on its own.
     */
    override fun displayCanceledCardView() {
        show(binding.cancelledCardView)
        // One timer is shared across calls, and each call schedules its own hide 3000 ms later on
        // it.
        val timer = cancelledCardTimer ?: Timer().also { cancelledCardTimer = it }
        timer.schedule(CancelledCardScheduleTask(binding), CANCELLED_CARD_SHOWN_MILLIS)
    }

    override fun resetMenuDrawer(reset: Boolean) {
        menuCategoryViewModel.resetMenu(reset)
    }

    override fun toggleDrawerLayout(show: Boolean) {
        if (show) {
            binding.drawerLayout.openDrawer(Gravity.START)
        } else {
            closeDrawer()
        }
    }

    override fun blockDrawer(block: Boolean) {
        // Locked closed stops the drawer from being swiped open; unlocked restores swiping.
        binding.drawerLayout.setDrawerLockMode(
            if (block) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED
        )
    }

    /**
     * isUserForceLoggedOut lives here, so every instance of the activity shares it.
     */
    companion object {
        /**
         * Set when the backend ends the session and asks for a new sign-in.
         */
        var isUserForceLoggedOut = false

        /**
         * Auth0 authorize parameters: screen_hint picks the login or signup page, and login_hint
         * pre-fills the e-mail.
         */
        private const val SCREEN_HINT = "screen_hint"
        private const val LOGIN_HINT = "login_hint"
        private const val SCREEN_HINT_LOGIN = "login"
        /**
         * offline_access asks for the refresh token that addSignedInAccount stores and
         * refreshAuth0Tokens uses.
         */
        private const val AUTH0_SCOPE = "openid profile email offline_access"
        private const val QM_LOGIN_SUCCESS = "LOGIN_SUCCESS"
        private const val CANCELLED_CARD_SHOWN_MILLIS = 3000L
        /**
         * Action and extra of the logout broadcast read from TokenRefresher.observeLogout.
         */
        private const val USER_SESSION_EXPIRED = "user_session_expired"
        private const val FORCE_AUTH_REDIRECT = "force_auth_redirect"
    }
}
