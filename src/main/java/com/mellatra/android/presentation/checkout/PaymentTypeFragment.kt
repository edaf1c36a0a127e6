/*
 * Drives the checkout payment screen: it shows the tray's subtotal, taxes, fees, discount, tip and
 * total, lets the user pick a saved or newly added card, Google Pay or applied gift cards, and
 * accepts a coupon code that is drawn as a removable chip once accepted. Nearly all state lives in
 * activity-scoped view models. The fragment registers observers bound to the view lifecycle in
 * onViewCreated and redraws views when coupon, tray, fee, payment-method, gift-card and profile
 * values are emitted. Continue's enabled state is written by paymentSelected, paymentExpired,
 * checkIfBalanceLeft and the Google Pay readiness check, so whichever runs last decides it. Fee
 * tooltips open a bottom sheet behind a guard flag, and the back and close paths clear checkout
 * data before navigating.
 */
package com.mellatra.android.presentation.checkout

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.freelapp.flowlifecycleobserver.ObserverWhileStartedImpl
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.gson.Gson
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.di.module.MainDispatcher
import com.mellatra.android.data.order.model.CouponErrorResponse
import com.mellatra.android.data.order.model.FeeBottomSheetDetails
import com.mellatra.android.data.order.model.Fees
import com.mellatra.android.data.order.model.PromotionDetails
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.OffersRemoteConfigsResponse
import com.mellatra.android.databinding.FragmentCheckoutPaymentInfoBinding
import com.mellatra.android.presentation.account.adapter.CheckoutPaymentTypesAdapter
import com.mellatra.android.presentation.account.fragment.payment.PaymentCardFragmentDirections
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel
import com.mellatra.android.presentation.account.viewmodel.fetchOffersRemoteConfigs
import com.mellatra.android.presentation.checkout.common.DeliverFeeWaiverStaticViewController
import com.mellatra.android.presentation.checkout.common.spec.DeliverFeeViewControllerInterface
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailFragmentDirections
import com.mellatra.android.presentation.error.GenericDialogFragmentDirections
import com.mellatra.android.presentation.error.GenericDialogKey
import com.mellatra.android.presentation.error.PositiveButtonColors
import com.mellatra.android.presentation.menu.MenuCategoryViewModel
import com.mellatra.android.util.Constants
import com.mellatra.android.util.GooglePayUtil
import com.mellatra.android.util.StringResolverInterface
import com.mellatra.android.util.afterTextChanged
import com.mellatra.android.util.asMonetary
import com.mellatra.android.util.dpToPx
import com.mellatra.android.util.hide
import com.mellatra.android.util.hideKeyboard
import com.mellatra.android.util.invisible
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.optimisely.OptimizelyEvents
import com.mellatra.android.util.setAmountOrHide
import com.mellatra.android.util.setNavigationResultListener
import com.mellatra.android.util.show
import com.mellatra.android.util.showLoadingSpinner
import com.mellatra.android.util.ui.ViewUtils
import com.mellatra.android.util.ui.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import java.math.BigDecimal
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * This page will enable the user to select an existing payment type or add a new one
 * The user can also select a payment type that is already associated with their account
 * or use Google Pay. Post selection, the user can continue to the checkout page
 */
@AndroidEntryPoint
class PaymentTypeFragment : Hilt_PaymentTypeFragment(),
    CheckoutPaymentTypesAdapter.PaymentSelectedListener {
    /**
     * Analytics screen value this fragment supplies by overriding a member of its base class.
     */
    override val analyticsScreen = AnalyticsNavigationScreen.PAYMENT_TYPE_PAGE
    /**
     * All three view models are activity-scoped through activityViewModels. The tray, coupon,
     * selected card and gift-card state read here are therefore the same instances other fragments
     * of the activity see, and they outlive this fragment's view.
     */
    private val accountOverviewViewModel by activityViewModels<AccountOverviewViewModel>()
    private val checkoutViewModel by activityViewModels<CheckoutViewModel>()
    private val menuCategoryViewModel by activityViewModels<MenuCategoryViewModel>()

    /**
     * Main-thread dispatcher. getOffersRemoteConfigs switches to it before touching views once the
     * remote fetch has finished.
     */
    @Inject
    @MainDispatcher
    lateinit var mainDispatcher: CoroutineDispatcher

    @Inject
    lateinit var stringResolver: StringResolverInterface
    /**
     * Recreated by each initRecyclerView call. checkPaymentItem and the itemOnClick lambda read
     * it, so they rely on initRecyclerView having run after the first successful payment-methods
     * emission.
     */
    lateinit var paymentMethodsAdapter: CheckoutPaymentTypesAdapter
    private lateinit var googlePayClient: PaymentsClient
    /**
     * Holds the saved account cards followed by the view model's temporary cards, rebuilt in place
     * on each successful payment-methods emission. The same list instance is handed to each
     * adapter, and positions from itemOnClick and checkPaymentItem index into it.
     */
    private val paymentMethods: MutableList<CreditCard> = mutableListOf()
    /**
     * Non-null only between onCreateView and onDestroyView. Callbacks that can fire later go
     * through binding?. so that they do nothing once the view is gone.
     */
    private var binding: FragmentCheckoutPaymentInfoBinding? = null
    private var zigZagAnimation: AnimationDrawable? = null
    private lateinit var deliveryFeeWaiverStaticViewController: DeliverFeeViewControllerInterface
    /**
     * Filled asynchronously by getOffersRemoteConfigs. handleViewAvailableOfferVisibility checks
     * isInitialized before it reads this value.
     */
    private lateinit var offersRemoteConfigsResponse: OffersRemoteConfigsResponse
    /**
     * Set when a fee row tooltip starts navigating to the fee details sheet, so repeated taps do
     * not stack sheets. It is cleared when navigation returns to this screen, in onResume, or when
     * the navigate call throws.
     */
    private var isFeeDetailsDialogOpening = false
    /**
     * Registered in onViewCreated and removed in onDestroyView, so it resets the guard only while
     * this view exists.
     */
    private val feeDetailsDestinationListener =
        NavController.OnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.checkout_payment_type_fragment) {
                isFeeDetailsDialogOpening = false
            }
        }
    /**
     * Replaced on each showOrderFees call with an adapter over the latest tray fees.
     */
    private var orderFeeAdapter: OrderFeeAdapter? = null

    /**
     * Decides where onBackButtonPressed returns: tray detail for account users and contact info
     * for guests. It is set from the authentication listener in onViewCreated and set again on
     * each successful profile load.
     */
    var isLoggedInUser = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Google Pay client is built once per fragment instance, before any view exists,
        // because possiblyShowGooglePayButton queries it during onViewCreated.
        googlePayClient = GooglePayUtil.createPaymentsClient(requireContext())
        setOnBackPressedCallback {
            // Back presses are ignored on this screen
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentCheckoutPaymentInfoBinding.inflate(inflater, container, false)
        zigZagAnimation = ViewUtils.loadZigZagAnimation(binding!!.spinnerLayout.spinner)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the removal in onDestroyView. It clears isFeeDetailsDialogOpening when the
        // user comes back from the fee sheet.
        findNavController().addOnDestinationChangedListener(feeDetailsDestinationListener)
        binding?.let { itBinding ->
            setUpToolbarFromFragment(itBinding.toolbarContainer.toolbar)
        }

        // Launched in the view lifecycle scope, so the fetch is cancelled along with the view.
        // Until it completes, calls that change the offer link's visibility return early.
        viewLifecycleOwner.lifecycleScope.launch {
            getOffersRemoteConfigs()
        }
        // Draws the tip row once from the tray's current value. The gift-card checkbox handler
        // redraws it after each toggle.
        initTipLedger(checkoutViewModel.currentTray.value)

        binding?.viewAllCodesTxtView?.let { it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG }

        binding?.apply {
            // The waiver controller is built from this binding's views and is used for delivery
            // trays in handOffCallbacks. Its home callback navigates to home_fragment.
            deliveryFeeWaiverStaticViewController = DeliverFeeWaiverStaticViewController(
                deliveryFeeWaiverViewContainer = deliveryFeeWaiverViewContainer,
                messageTextView1 = deliveryFeeWaiverMessageLayout.message1TextView,
                messageTextView2 = deliveryFeeWaiverMessageLayout.message2TextView,
                messageTextView3 = deliveryFeeWaiverMessageLayout.message3TextView,
                stringResolver = stringResolver,
                navigateToHome = {
                    navigateTo(R.id.home_fragment)
                }
            )
        }
        // Defaults to false when no authentication listener is set. Guests request checkout
        // display info at once; account users request it from the profileData observer after their
        // profile arrives.
        isLoggedInUser = authenticationListener?.hasUserAccount() ?: false
        if (!isLoggedInUser)
            checkoutViewModel.getCheckoutDisplayInfo(isLoggedInUser)

        binding?.let { itBinding ->
            handOffCallbacks(itBinding)
            // Starts hidden. The text watcher added further down shows it whenever the field holds
            // non-blank text.
            itBinding.couponCodeInputLayout.setEndIconVisible(false)
            val coupon = checkoutViewModel.coupon
            // An already applied coupon is redrawn as the chip. addTextWatcher has not run yet, so
            // setting the chip text here does not turn the end icon on.
            if (coupon != null) {
                applyValidCouponCode(coupon.couponCode)
            }
            // When there is no applied coupon, or its code is blank, a cached coupon is put back
            // into the field and sent to the tray again. This happens only once the tray has an
            // id.
            if (coupon?.let { it.couponCode }.isNullOrEmpty() == true) {
                val cachedCoupon = checkoutViewModel.cachedCoupon
                val currentTray = checkoutViewModel.currentTray.value
                if (currentTray.id.isNotEmpty() && cachedCoupon != null) {
                    itBinding.couponCodeEditText.setText(cachedCoupon.couponCode)
                    checkoutViewModel.addCoupon(cachedCoupon.couponCode)
                }
            }
            // Apply action. The entered code is uppercased with Locale.ROOT and trimmed, so "
            // save10 " is sent as "SAVE10", and nothing is sent while the tray id is empty.
            itBinding.couponCodeInputLayout.setEndIconOnClickListener {
                itBinding.couponCodeInputLayout.error = null
                itBinding.root.hideKeyboard()
                // get code
                val couponCode = itBinding.couponCodeEditText.text.toString().uppercase(Locale.ROOT)
                    .trim()
                // apply the entered code to the current tray
                if (checkoutViewModel.currentTray.value.id.isNotEmpty()) {
                    // The cache is cleared first because the success branch caches a code only
                    // when cachedCoupon is null. The newly entered code therefore replaces the old
                    // cached one.
                    checkoutViewModel.clearCachedCoupon()
                    checkoutViewModel.addCoupon(couponCode)

                }
            }

            // Each coupon result drives the field: an error reopens the input, loading toggles the
            // spinner, and success turns the code into the chip.
            ObserverWhileStartedImpl(viewLifecycleOwner, checkoutViewModel.couponApplied) { uiResult ->
                when (uiResult) {
                    is Result.Error -> {
                        // On any error the apply icon and the offers link come back, and a cached
                        // code is put back into the field.
                        itBinding.couponCodeInputLayout.setEndIconVisible(true)
                        handleViewAvailableOfferVisibility(true)
                        val cachedCoupon = checkoutViewModel.cachedCoupon
                        if (cachedCoupon != null) {
                            cachedCoupon.couponCode?.let {
                                itBinding.couponCodeEditText.setText(it)
                            }
                        }
                        // Only HTTP errors set error text; any other failure leaves the field with
                        // no error message.
                        if (uiResult.exception is HttpException) {
                            try {
                                // The error body can be read once. A missing body makes fromJson
                                // return null, and the exception that follows ends in the catch,
                                // which shows the generic invalid-coupon text.
                                val errorBody =
                                    uiResult.exception.response()?.errorBody()
                                val errorResponse =
                                    Gson().fromJson(
                                        errorBody?.string(),
                                        CouponErrorResponse::class.java
                                    )
                                // The vendor key INVALID_COUPON_CODE shows the server's
                                // displayMessage and logs a failed attempt with the typed code.
                                // Any other key shows the generic invalid_coupon text.
                                if (errorResponse.error.vendorErrorKey == INVALID_COUPON_CODE) {
                                    itBinding.couponCodeInputLayout.error =
                                        errorResponse.error.displayMessage
                                    // Creates a cached entry with the checkout input source when
                                    // none exists, so cachedCoupon is non-null afterwards.
                                    if (checkoutViewModel.cachedCoupon == null) {
                                        checkoutViewModel.setCachedCoupon(
                                            couponCode = "",
                                            couponInputSource = CouponInputSource.CHECKOUT,
                                            card = null
                                        )
                                    }
                                    checkoutViewModel.couponFailsAnalytics(
                                        errorMessage = errorResponse.error.displayMessage,
                                        attemptedCoupon = itBinding.couponCodeEditText.text.toString(),
                                    )
                                } else {
                                    itBinding.couponCodeInputLayout.error =
                                        getString(R.string.invalid_coupon)
                                }
                            } catch (e: Exception) {
                                // an unreadable error body shows the generic invalid-coupon text
                                itBinding.couponCodeInputLayout.error =
                                    getString(R.string.invalid_coupon)
                            }
                            // reset the field with the entered code
                            val tempCouponCode = itBinding.couponCodeEditText.text.toString()
                            // The text is cleared and set back so the field shows the entered code
                            // under the coupon_code hint again. With the watcher attached, both
                            // edits run afterTextChanged.
                            itBinding.couponCodeInputLayout.hint = getString(R.string.coupon_code)
                            itBinding.couponCodeEditText.text?.clear()
                            itBinding.couponCodeEditText.setText(tempCouponCode)
                        }
                    }

                    is Result.Loading -> {
                        showLoadingAnimation(uiResult.loading)
                    }

                    is Result.Success -> {
                        // The applied coupon is read from the view model, not from the result, and
                        // a null coupon leaves the field unchanged. The chip is drawn before the
                        // end icon is hidden, because setting the chip text makes the watcher show
                        // the icon.
                        val coupon = checkoutViewModel.coupon
                        coupon?.let {
                            itBinding.couponCodeInputLayout.hint =
                                getString(R.string.coupon_code)
                            if (checkoutViewModel.cachedCoupon == null) {
                                checkoutViewModel.setCachedCoupon(
                                    couponCode = it.couponCode,
                                    couponInputSource = CouponInputSource.CHECKOUT,
                                    card = null
                                )
                            }
                            applyValidCouponCode(it.couponCode)
                            checkoutViewModel.addCouponAnalytics()
                            itBinding.couponCodeInputLayout.setEndIconVisible(false)
                        }

                    }

                }
            }


            // Attached after any initial chip has been drawn. The AllCaps filter turns typed
            // letters uppercase as they are entered.
            addTextWatcher(itBinding.couponCodeEditText)
            itBinding.couponCodeEditText.filters = arrayOf(InputFilter.AllCaps())

            ObserverWhileStartedImpl(viewLifecycleOwner, checkoutViewModel.deliveryFeeLines) { deliveryFeeLines ->
                // Rows are rebuilt whenever the fees change: order fees of 1.50 plus a 2.99
                // delivery line show their rows, and no fees at all hide the container.
                val orderFeesFromTray = checkoutViewModel.currentTray.value.fees ?: emptyList()
                displayFeeDetails(
                    deliveryFeeLines = deliveryFeeLines,
                    orderFees = orderFeesFromTray
                )

                // The tooltip listener is replaced on each emission so it captures the latest
                // deliveryFeeLines. Fee notes that are null become empty strings before they are
                // passed on.
                itBinding.feesTooltipIcon.setSafeOnClickListener {
                    val orderFees =
                        (checkoutViewModel.currentTray.value.fees ?: emptyList()).map {
                            it.copy(note = it.note ?: "")
                        }
                    val feeTiers = checkoutViewModel.currentLocation.value.deliveryFeeTiers
                        ?: emptyList()
                    // Tiers are sorted by subtotalMinimum in ascending order, and the third and
                    // second minimums are passed, with 0.0 when a tier is missing. Minimums 30, 10
                    // and 20 sort to 10, 20, 30 and give 30.0 and then 20.0. With only two tiers
                    // the values are 0.0 and 20.0.
                    val sortedTiers = feeTiers.sortedBy { it.subtotalMinimum }
                    val bottomSheetData = FeeBottomSheetDetails(
                        deliveryFeeLines,
                        orderFees,
                        emptyList(),
                        sortedTiers.getOrNull(2)?.subtotalMinimum ?: 0.0,
                        sortedTiers.getOrNull(1)?.subtotalMinimum ?: 0.0,
                    )

                    findNavController().navigate(
                        PaymentTypeFragmentDirections
                            .actionCheckoutPaymentTypeFragmentToFeeDetailsFragment(
                                bottomSheetData
                            )
                    )
                }
            }

            // Every payment-methods state first hides the root loading spinner. Success rebuilds
            // the list with saved cards first and temporary cards after them, then recreates the
            // adapter through initRecyclerView.
            ObserverWhileStartedImpl(viewLifecycleOwner, accountOverviewViewModel.paymentMethods) { paymentResult ->
                binding?.apply {
                    itBinding.root.showLoadingSpinner(false, spinnerLayout.spinner)
                    when (paymentResult) {
                        is UIResult.Success -> {
                            paymentMethods.clear()
                            paymentMethods.addAll(paymentResult.data)
                            paymentMethods.addAll(checkoutViewModel.temporaryCards)
                            initRecyclerView()
                            showLoadingAnimation(false)
                        }
                        is UIResult.Error -> {
                            showLoadingAnimation(false)
                        }

                        is UIResult.Loading -> {
                            showLoadingAnimation(paymentResult.loading)
                        }
                    }
                }
            }

            // Runs only while the view is resumed. A card with a token, arriving while card mode
            // has no selected token, is taken as the card to select. Google Pay is unchecked, and
            // the index counts the cards before the first match, so for [A, B, C] an emission of B
            // checks position 1.
            ObserverWhileResumedImpl(viewLifecycleOwner, checkoutViewModel.creditCard) { creditCard ->
                if (checkoutViewModel.getIsCreditCard() && checkoutViewModel.selectedCreditCard.token.isNullOrEmpty() && creditCard.token.isNotEmpty()) {
                    updatePaymentSelection(itBinding, false, false)
                    var methodIndex = 0
                    paymentMethods.forEach { card ->
                        if (card == creditCard) {
                            checkPaymentItem(methodIndex)
                            checkoutViewModel.setSelectedCreditCard(card)
                        } else {
                            methodIndex++
                        }
                    }
                }
            }
            // Restores the gift-card checkbox from the view model without animation.
            binding?.giftCardApplyButtonComponent?.setIsChecked(
                checkoutViewModel.getIsGiftCardsApplied(),
                false
            )
            // These calls register more observers and start the asynchronous Google Pay readiness
            // check. The Google Pay views stay hidden until that check reports true.
            validateTray()
            trayValidationError()
            possiblyShowGooglePayButton()
            verifyGiftCardsEnabled()

        }
        // A successful profile load copies user data into the account view model, recomputes
        // isLoggedInUser and requests checkout display info for that state. Error and loading
        // states are ignored.
        ObserverWhileStartedImpl(viewLifecycleOwner, accountOverviewViewModel.profileData) { data ->
            when (data) {
                is UIResult.Success -> {
                    accountOverviewViewModel.apply {
                        setUserProfileFromUserData(data.data.ssmaUserData)
                        setUserProfileFromOloUserContactDetails(data.data.oloUserData)
                    }
                    val isLoggedIn = authenticationListener?.hasUserAccount() ?: false
                    isLoggedInUser = isLoggedIn
                    checkoutViewModel.getCheckoutDisplayInfo(isLoggedInUser)
                }
                is UIResult.Error -> {

                }

                is UIResult.Loading -> {
                }
            }
        }

        addClickListeners()
        addGlobalLayoutListener()
    }

    /**
     * A null config result leaves offersRemoteConfigsResponse unset, so
     * handleViewAvailableOfferVisibility never shows the link. Views are touched only after
     * switching to the main dispatcher.
     */
    private suspend fun getOffersRemoteConfigs() {
        fetchOffersRemoteConfigs(accountOverviewViewModel)?.let {
            this.offersRemoteConfigsResponse = it
            withContext(mainDispatcher) {
                handleViewAvailableOfferVisibility(true)
            }

        }
    }

    /**
     * Shows the view-all-codes link only when the config is loaded, showNewOffers is true and the
     * caller asks for it. Otherwise the link is made invisible and keeps its space. Before the
     * config loads, calls do nothing and the link keeps its current state.
     */
    private fun handleViewAvailableOfferVisibility(visibility: Boolean) {
        if (!::offersRemoteConfigsResponse.isInitialized) return
        if (this.offersRemoteConfigsResponse.showNewOffers && visibility) {
            binding?.let {
                it.viewAllCodesTxtView?.let { viewAllCodes ->
                    viewAllCodes.show()
                }
            }
        } else {
            binding?.let {
                it.viewAllCodesTxtView?.let { viewAllCodes ->
                    viewAllCodes.invisible()
                }
            }
        }
    }

    // Add the GlobalLayoutListener when the view is created
    private fun addGlobalLayoutListener() {
        // Runs on every layout pass. When the window's root view is more than 200dp taller than
        // this fragment's root, the scroll view moves to the bottom of the total text after 100ms.
        // At 2.625 px per dp the threshold is 525px, so a 2000px window with a 1300px root
        // scrolls.
        binding?.root?.viewTreeObserver?.addOnGlobalLayoutListener {
            binding?.let {
                val heightDiff = binding!!.root.rootView.height - binding!!.root.height
                val thresholdVal = requireContext().dpToPx(200f)
                if (heightDiff.toFloat() > thresholdVal) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding?.scrollView?.scrollTo(0, binding!!.totalText.bottom)
                    }, 100)
                }
            }
        }
    }

    /**
     * When gift cards are disabled the whole section is hidden, including both add entries. When
     * they are enabled, setGiftCardsApplied decides visibility from the card list.
     */
    private fun verifyGiftCardsEnabled() {
        val itBinding = binding ?: return
        if (checkoutViewModel.isGiftCardsEnabled()) {
            setGiftCardsApplied()
        } else {
            itBinding.giftCardsSectionTitle.hide()
            itBinding.giftCardApplied.hide()
            itBinding.giftCardSeeDetails.hide()
            itBinding.giftCardApplyButtonComponent.hide()
            itBinding.giftCardAddButton.hide()
            itBinding.addNewGiftCardImageView.hide()
            itBinding.addNewGiftCard.hide()
        }
    }

    /**
     * A successful validation with a non-empty basketId redraws the totals and then resets
     * validation in the view model; an empty basketId is ignored. An error only stops the spinner.
     */
    private fun validateTray() {
        ObserverWhileResumedImpl(viewLifecycleOwner, checkoutViewModel.validateTray) { uiResult ->
            when (uiResult) {
                is Result.Success -> {
                    if (uiResult.data.basketId.isNotEmpty()) {
                        asTrayMonetary(checkoutViewModel.currentTray.value)
                        checkoutViewModel.resetTrayValidation()
                    }
                }

                is Result.Loading -> {
                    showLoadingAnimation(uiResult.loading)
                }

                is Result.Error -> {
                    showLoadingAnimation(false)

                }
            }
        }

    }

    /**
     * A non-null error registers the result listener before opening the dialog, so the dialog's
     * result reaches this destination, and both handled callbacks run onBackButtonPressed. A
     * missing title, message or button text falls back to string resources.
     */
    private fun trayValidationError() {
        ObserverWhileStartedImpl(viewLifecycleOwner, checkoutViewModel.trayValidationErrorDialog) { trayValidationErrors ->
            trayValidationErrors?.let {
                setNavigationResultListener(
                    R.id.checkout_payment_type_fragment,
                    GenericDialogKey.OTHER_OLO_ERROR_CODES_DIALOG,
                    {
                        onBackButtonPressed()
                    },
                    null,
                    {
                        onBackButtonPressed()
                    },
                )
                findNavController().navigate(
                    GenericDialogFragmentDirections.showGenericDialog(
                        title = trayValidationErrors.title
                            ?: getString(R.string.uh_oh),
                        message = trayValidationErrors.message ?: getString(R.string.generic_request_error_message),
                        positiveButtonText = trayValidationErrors.positiveButtonText
                            ?: getString(R.string.ok_got_it),
                        requestKey = GenericDialogKey.OTHER_OLO_ERROR_CODES_DIALOG
                    )
                )
            }
        }
    }

    /**
     * Acts only when no card is in use and the Google Pay radio is hidden or unchecked. No card in
     * use means the list is empty, card mode is off, or there is no token. With a gift-card
     * payment, a 24.50 total against a 30.00 balance enables Continue, while a 20.00 balance
     * disables it and shows the payment error. Without a gift-card payment, Continue is disabled
     * and the error hidden.
     */
    private fun checkIfBalanceLeft(giftCardsTotalBalanceDecimal: BigDecimal) {
        binding?.let { itBinding ->
            if (paymentMethods.isEmpty() || (!checkoutViewModel.getIsCreditCard() || checkoutViewModel.selectedCreditCard.token.isNullOrEmpty())) {

                if (itBinding.googlePay.checkoutPaymentCreditCardRadioButton.visibility != View.VISIBLE || !itBinding.googlePay.checkoutPaymentCreditCardRadioButton.radioButton.isChecked) {
                    if (checkoutViewModel.hasGiftCardPayment()) {
                        if (checkoutViewModel.currentTray.value.total <= giftCardsTotalBalanceDecimal.toDouble()) {
                            paymentSelected(true)
                            itBinding.paymentErrorText.hide()
                        } else {
                            paymentSelected(false)
                            arrayOf(itBinding.paymentErrorText).show()
                        }
                    } else {
                        paymentSelected(false)
                        itBinding.paymentErrorText.hide()
                    }
                }
            }
        }
    }

    /**
     * Reapplies the payment radio from card mode each time the screen resumes and clears the fee
     * sheet guard. The tip warning is checked here so that it appears after returning from another
     * screen.
     */
    override fun onResume() {
        super.onResume()
        isFeeDetailsDialogOpening = false
        binding?.let {
            // enforce checkbox behavior
            updatePaymentSelection(it, !checkoutViewModel.getIsCreditCard(), false)
        }
        warnTipRemoved()
    }

    /**
     * In card mode with a selected token, the position counts the cards before the one equal to
     * the selected card. For [A, B, C] with B selected, the adapter starts at 1, and Continue is
     * enabled and then disabled again if B has expired. With no match the count reaches the list
     * size and the adapter starts with no selection. Outside card mode nothing is selected, and an
     * empty list switches to Google Pay.
     */
    private fun initRecyclerView() {
        binding?.let { itBinding ->
            if (checkoutViewModel.getIsCreditCard() && checkoutViewModel.selectedCreditCard.token.isNullOrEmpty().not()) {
                // counts the cards before the selected one; equals the list size when none matches
                var selectedPaymentPos = 0
                paymentMethods.forEach { creditCard ->
                    if (creditCard == checkoutViewModel.selectedCreditCard) {
                        updatePaymentSelection(itBinding, false, false)
                        paymentMethodsAdapter = CheckoutPaymentTypesAdapter(
                            requireContext(),
                            paymentMethods,
                            selectedPaymentPos,
                            this
                        )
                        paymentSelected(true)
                        paymentExpired(creditCard.hasExpired())
                        checkoutViewModel.setSelectedCreditCard(creditCard)
                    } else {
                        selectedPaymentPos++
                    }
                }
                if (selectedPaymentPos == paymentMethods.size) {
                    paymentMethodsAdapter =
                        CheckoutPaymentTypesAdapter(requireContext(), paymentMethods, -1, this)
                }
            } else {
                paymentMethodsAdapter =
                    CheckoutPaymentTypesAdapter(requireContext(), paymentMethods, -1, this)
                if (paymentMethods.isEmpty()) {
                    updatePaymentSelection(itBinding, true, false)
                }
            }

            // Tapping a card switches to card mode and selects that card. paymentExpired runs
            // after paymentSelected, so an expired card leaves Continue disabled.
            paymentMethodsAdapter.itemOnClick = { position ->
                updatePaymentSelection(itBinding, false, false)
                checkoutViewModel.setIsCreditCard(true)
                checkoutViewModel.setSelectedCreditCard(paymentMethods[position])
                checkPaymentItem(position)
                paymentSelected(true)
                paymentExpired(paymentMethods[position].hasExpired())
                checkoutViewModel.selectedPaymentAnalytics(false)
            }

            itBinding.paymentMethodsRecyclerView.apply {
                layoutManager = LinearLayoutManager(
                    requireContext(),
                    LinearLayoutManager.VERTICAL,
                    false
                )
                itemAnimator = DefaultItemAnimator()
                setHasFixedSize(true)
                adapter = paymentMethodsAdapter
            }


            // Wires the Google Pay row and the add buttons after the list is attached, so it runs
            // again on each successful payment-methods emission.
            displayPaymentList()
        }
    }

    /**
     * Marks itemPosition in the adapter and updates the radios of view holders that are currently
     * laid out. Passing -1 matches no row, so every visible card radio is unchecked and only a
     * checked Google Pay radio keeps Continue enabled.
     */
    private fun checkPaymentItem(itemPosition: Int) {
        binding?.let { itBinding ->
            var hasSelectedPayment = false
            val itemCount: Int = paymentMethodsAdapter.getItemCount()
            paymentMethodsAdapter.setSelected(itemPosition)
            repeat(itemCount) { i ->
                val viewHolder =
                    itBinding.paymentMethodsRecyclerView.findViewHolderForAdapterPosition(i)
                if (viewHolder is CheckoutPaymentTypesAdapter.CheckoutPaymentTypeViewHolder) {
                    viewHolder.binding.checkoutPaymentCreditCardRadioButton.radioButton.isChecked =
                        i == itemPosition
                }
                if (i == itemPosition) {
                    hasSelectedPayment = true
                    checkoutViewModel.setSelectedCreditCard(paymentMethods[itemPosition])
                }
            }

            paymentSelected(
                hasSelectedPayment ||
                        itBinding.googlePay.checkoutPaymentCreditCardRadioButton.radioButton.isChecked
            )
        }
    }

    /**
     * Sets the Google Pay radio first. Choosing Google Pay while its row is visible clears the
     * selected card and enables Continue; choosing it while the row is hidden, with no gift cards
     * applied, disables Continue. Card mode is always set to the opposite of
     * isGooglePayPaymentType, and a payment-selection analytics event is sent on every call,
     * onResume included.
     */
    private fun updatePaymentSelection(
        binding: FragmentCheckoutPaymentInfoBinding,
        isGooglePayPaymentType: Boolean,
        animate: Boolean = false,
    ) {
        binding.googlePay.checkoutPaymentCreditCardRadioButton.radioButton.isChecked =
            isGooglePayPaymentType

        binding.googlePay.checkoutPaymentCreditCardRadioButton.animateStart(
            isGooglePayPaymentType,
            animate
        )

        if (isGooglePayPaymentType && binding.googlePay.checkoutPaymentCreditCardRadioButton.isVisible) {
            checkoutViewModel.clearSelectedCreditCard()
            paymentSelected(true)
        } else if (isGooglePayPaymentType && !checkoutViewModel.getIsGiftCardsApplied()) {
            paymentSelected(false)
        }
        checkoutViewModel.setIsCreditCard(!isGooglePayPaymentType)
        checkoutViewModel.selectedPaymentAnalytics(isGooglePayPaymentType)

    }

    /**
     * The total is written before setGiftCardsApplied, whose observer may overwrite totalText with
     * the total minus the applied gift-card amount.
     */
    private fun asTrayMonetary(tray: Tray) {
        binding?.let { itBinding ->
            setAmountOrHide(
                amount = tray.subtotal,
                textViews = arrayOf(itBinding.subtotalText, itBinding.subtotalTitle)
            )

            setAmountOrHide(
                amount = tray.aggregatedTaxes,
                textViews = arrayOf(itBinding.taxesText, itBinding.taxesTitle)
            )
            showOrderFees(tray.fees)
            setAmountOrHide(
                amount = tray.total,
                textViews = arrayOf(itBinding.totalText, itBinding.totalTitle)
            )
        }
        setGiftCardsApplied()

    }

    private fun showOrderFees(fees: List<Fees>) {
        orderFeeAdapter = OrderFeeAdapter(fees, requireContext())
    }

    /**
     * Runs while resumed on each tray change and reads the tray's current value. The promotion
     * tooltip's visibility follows discountsText, so showOrHidePromotionView has to run first.
     */
    private fun handOffCallbacks(itBinding: FragmentCheckoutPaymentInfoBinding) {
        ObserverWhileResumedImpl(viewLifecycleOwner, checkoutViewModel.currentTray) {
            val tray = checkoutViewModel.currentTray.value
            asTrayMonetary(tray)
            if (tray.products.isNotEmpty()) {
                showOrHidePromotionView(tray)
                if (itBinding.discountsText.visibility == View.VISIBLE) {
                    itBinding.promotionsTooltipIcon.show()
                } else {
                    itBinding.promotionsTooltipIcon.hide()
                }

                // The listener is replaced on each emission and captures this tray's coupon and
                // discount.
                itBinding.promotionsTooltipIcon.setSafeOnClickListener {
                    findNavController().navigate(
                        PaymentTypeFragmentDirections.actionCheckoutPaymentTypeFragmentToPromotionDetailsFragment(
                            promotionDetails = PromotionDetails(
                                couponCode = tray.coupon!!.couponCode,
                                couponDiscount = tray.couponDiscount,
                                couponDescription = tray.coupon!!.description,
                            )
                        )
                    )
                }

                // For delivery trays the waiver controller decides the waiver view from the
                // subtotal. Other modes reset the tip title and hide the waiver view.
                if (tray.deliveryMode == TrayHandoffMode.Delivery) {
                    deliveryFeeWaiverStaticViewController
                        .handleForDeliverFeeWaiverView(
                            checkoutViewModel.deliverFeeWaiver,
                            tray.subtotal
                        )
                } else {
                    itBinding.tipTitle.text = getString(R.string.tip_title)
                    itBinding.deliveryFeeWaiverViewContainer.hide()
                }
            }
            // With neither an applied nor a cached coupon, the field and its error are cleared. An
            // applied coupon is redrawn as the chip, and the apply icon is hidden after the chip
            // text has triggered the watcher. A coupon that is only cached leaves the field as it
            // is.
            if (checkoutViewModel.coupon == null && checkoutViewModel.cachedCoupon == null) {
                itBinding.couponCodeEditText.text?.clear()
                itBinding.couponCodeInputLayout.error = null
            } else if (checkoutViewModel.coupon != null) {
                val coupon = checkoutViewModel.coupon!!
                applyValidCouponCode(coupon.couponCode)
                itBinding.couponCodeInputLayout.setEndIconVisible(false)
            }
        }
    }

    /**
     * A positive discount is shown as a negated amount, so 3.00 appears as a deduction. A zero or
     * negative value is passed with showZeroPrice false.
     */
    private fun showOrHidePromotionView(currentTray: Tray) {
        binding?.let { itBinding ->
            val couponDiscount = currentTray.couponDiscount
            if (couponDiscount > 0) {
                setAmountOrHide(
                    amount = couponDiscount,
                    textViews = arrayOf(itBinding.discountsText, itBinding.discountsTitle),
                    shouldNegateAmount = true
                )
            } else {
                setAmountOrHide(
                    amount = couponDiscount,
                    textViews = arrayOf(itBinding.discountsText, itBinding.discountsTitle),
                    showZeroPrice = false,
                    shouldNegateAmount = true
                )
            }
        }
    }

    private fun displayPaymentList() {
        binding?.let { itBinding ->
            val activity = requireActivity()

            itBinding.googlePay.checkoutPaymentCreditCardTextView.text =
                activity.resources.getString(R.string.google_pay)

            // Choosing Google Pay first unchecks every card row through position -1, then selects
            // Google Pay with animation.
            itBinding.googlePay.checkoutPaymentCreditCardRadioButton.radioButton.setOnClickListener {
                checkPaymentItem(-1)
                updatePaymentSelection(itBinding, isGooglePayPaymentType = true, animate = true)
                checkoutViewModel.setIsCreditCard(false)
                paymentSelected(true)
                checkoutViewModel.selectedPaymentAnalytics(true)
            }
            itBinding.paymentAddButton.contentDescription =
                resources.getString(R.string.add_a_new_card)
            // Passes whether the payment list already holds at least one card as the last
            // navigation argument.
            itBinding.addNewCard.setSafeOnClickListener {
                findNavController().navigate(
                    PaymentCardFragmentDirections.actionGlobalPaymentNewCardFragment(
                        null,
                        true,
                        true,
                        paymentMethods.size > 0
                    )
                )
            }
            itBinding.addNewGiftCard.setSafeOnClickListener {
                findNavController()
                    .navigate(PaymentCardFragmentDirections.actionGlobalPaymentNewGiftCardFragment())
            }
            itBinding.giftCardAddButton.contentDescription =
                resources.getString(R.string.add_gift_card)
            itBinding.giftCardAddButton.setSafeOnClickListener {
                findNavController()
                    .navigate(PaymentCardFragmentDirections.actionGlobalPaymentNewGiftCardFragment())
            }

            itBinding.couponCodeInputLayout.setEndIconContentDescription(resources.getString(R.string.add_coupon))
        }

    }


    /**
     * Clears the error, replaces the text with a chip image over the code, and hides the offers
     * link. LinkMovementMethod lets the chip's ClickableSpan receive taps, so tapping the chip
     * removes the coupon.
     */
    private fun applyValidCouponCode(couponCode: String) {
        binding?.couponCodeInputLayout?.error = null
        val couponTextView = createDynamicTextView(couponCode)
        val spannableBuilder = convertViewToDrawable(couponCode, couponTextView, requireActivity())
        binding?.couponCodeEditText?.let {
            it.setText(spannableBuilder)
            it.setSelection(spannableBuilder.length)
            it.clearFocus() // show the field in its unfocused state
            it.movementMethod = LinkMovementMethod.getInstance()
        }
        handleViewAvailableOfferVisibility(false)
    }

    /**
     * Draws the unattached TextView into a bitmap. An UNSPECIFIED measure gives the view its
     * natural size, and layout is required before draw. The code is appended in uppercase and both
     * spans cover all of it because the builder starts empty: "save10" becomes "SAVE10" with spans
     * from 0 to 6. The ImageSpan draws the chip in place of the letters.
     */
    private fun convertViewToDrawable(
        couponCode: String,
        textView: TextView,
        context: Context,
    ): SpannableStringBuilder {


        // Measure and layout the textView
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        textView.measure(widthSpec, widthSpec)
        textView.layout(0, 0, textView.measuredWidth, textView.measuredHeight)

        // Create a bitmap and draw the view onto it
        val bitmap = Bitmap.createBitmap(
            textView.measuredWidth,
            textView.measuredHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.translate(-textView.scrollX.toFloat(), -textView.scrollY.toFloat())
        textView.draw(canvas)

        // Create a BitmapDrawable from the bitmap
        val drawable = BitmapDrawable(context.resources, bitmap)

        val spannableBuilder = SpannableStringBuilder()

        // Set bounds on the drawable
        drawable.setBounds(
            0, 0, drawable.intrinsicWidth,
            drawable.intrinsicHeight
        )

        val upperCaseCoupon = couponCode.uppercase(Locale.ROOT)
        spannableBuilder.append(upperCaseCoupon)
        spannableBuilder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    removeCouponFromTray()
                }

            },
            spannableBuilder.length - couponCode.length,
            spannableBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.setSpan(
            ImageSpan(
                drawable,
                ImageSpan.ALIGN_BASELINE
            ),
            spannableBuilder.length - couponCode.length,
            spannableBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableBuilder
    }

    /**
     * While loading, the Continue button is made invisible rather than hidden, and the spinner
     * announces a busy message for accessibility.
     */
    private fun showLoadingAnimation(loading: Boolean) {
        binding?.let { itBinding ->
            if (loading) {
                arrayOf(itBinding.spinnerLayout.spinner).show()
                itBinding.spinnerLayout.spinner.announceForAccessibility(getString(R.string.loading_busy_button))
                arrayOf(itBinding.paymentContinueButton).invisible()
            } else {
                arrayOf(itBinding.spinnerLayout.spinner).hide()
                arrayOf(itBinding.paymentContinueButton).show()

            }
        }
    }

    /**
     * The field is cleared and removal is requested before the result observer is registered.
     * Success empties the cache and reopens the input. On failure, a coupon still on the tray is
     * redrawn as the chip with its first letter uppercased and a removal error; with no coupon
     * left, the input simply reopens.
     */
    private fun removeCouponFromTray() {
        binding?.let { itBinding ->
            itBinding.couponCodeEditText.text?.clear()
            checkoutViewModel.removeCoupon(true)
            ObserverWhileStartedImpl(viewLifecycleOwner, checkoutViewModel.couponRemoved) { uiResult ->
                when (uiResult) {
                    is Result.Success -> {
                        checkoutViewModel.clearCachedCoupon()
                        itBinding.couponCodeInputLayout.setEndIconVisible(true)
                        handleViewAvailableOfferVisibility(true)
                        itBinding.couponCodeEditText.requestFocus()
                    }

                    is Result.Loading -> {
                        showLoadingAnimation(uiResult.loading)
                    }

                    is Result.Error -> {
                        val couponCode =
                            checkoutViewModel.currentTray.value.coupon?.couponCode
                        if (couponCode != null) {
                            applyValidCouponCode(couponCode.replaceFirstChar { it.uppercaseChar() })
                            itBinding.couponCodeInputLayout.setEndIconVisible(false)
                            itBinding.couponCodeInputLayout.error =
                                getString(R.string.coupon_removal_failure)
                        } else {
                            itBinding.couponCodeInputLayout.setEndIconVisible(true)
                            handleViewAvailableOfferVisibility(true)
                            itBinding.couponCodeEditText.requestFocus()
                        }

                    }
                }
            }
        }
    }

    /**
     * Builds an unattached TextView that serves only as the chip's drawing source. It gets 12dp
     * side padding and 8dp vertical padding from dimension resources, the bubble background, and a
     * trailing close icon spaced by the side padding.
     */
    private fun createDynamicTextView(couponCode: String): TextView {
        // Create a TextView to display the coupon
        val couponTextView = TextView(requireActivity())
        couponTextView.text = couponCode

        // Apply padding
        val verticalPadding = requireContext().resources
            .getDimensionPixelSize(R.dimen.size_8dp)
        val horizontalPadding = requireContext().resources
            .getDimensionPixelSize(R.dimen.size_12dp)
        couponTextView.setPadding(
            horizontalPadding,
            verticalPadding, horizontalPadding, verticalPadding
        )

        // Set up the background
        couponTextView.setBackgroundResource(R.drawable.coupon_applied_bubble_background)

        // Add a close icon to the TextView
        couponTextView.setCompoundDrawablesWithIntrinsicBounds(
            0, 0,
            R.drawable.ic_close, 0
        )
        couponTextView.compoundDrawablePadding = horizontalPadding
        return couponTextView
    }

    /**
     * The apply end icon follows whether the text is non-blank, so a code set from code shows it
     * as well. Focusing the field restores the coupon_code hint.
     */
    private fun addTextWatcher(editText: EditText) {
        binding?.couponCodeInputLayout?.error = null
        editText.afterTextChanged { text ->
            binding?.couponCodeInputLayout?.setEndIconVisible(text.isNotBlank())
        }
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding?.couponCodeInputLayout?.hint = getString(R.string.coupon_code)
            }
        }
    }

    /**
     * showTipLedger decides whether the tip rows appear at all; showTip decides whether a zero tip
     * is still shown as a price.
     */
    private fun initTipLedger(currentTray: Tray) {
        val showTip = checkoutViewModel.showZeroTip(currentTray)
        val showTipLedger = checkoutViewModel.showTip(currentTray)
        binding?.let { itBinding ->
            if (showTipLedger) {
                setAmountOrHide(
                    amount = currentTray.tip,
                    textViews = arrayOf(itBinding.tipText, itBinding.tipTitle),
                    showZeroPrice = showTip
                )
            } else {
                itBinding.tipText.hide()
                itBinding.tipTitle.hide()
            }
        }
    }

    /**
     * Asks the view model to apply gift cards, then observes the card list while resumed. With
     * cards present, the figure is the sum of charge amounts when gift cards are applied and the
     * sum of balances otherwise. Unapplied balances of 25.00 and 10.00 show 35.00 beside the tray
     * total. Applied charges of 20.00 and 4.50 show 24.50, and a 30.00 total becomes 5.50.
     */
    private fun setGiftCardsApplied() {
        checkoutViewModel.applyGiftCards()

        ObserverWhileResumedImpl(viewLifecycleOwner, checkoutViewModel.giftCards) { cards ->
            binding?.let { itBinding ->
                itBinding.paymentErrorText.hide()
                // An empty list hides the section but leaves the add-gift-card entries visible.
                if (cards.isEmpty()) {
                    itBinding.giftCardsSectionTitle.hide()
                    itBinding.giftCardApplied.hide()
                    itBinding.giftCardSeeDetails.hide()
                    itBinding.giftCardApplyButtonComponent.hide()
                } else {
                    val totalBalance = if (checkoutViewModel.getIsGiftCardsApplied()) {
                        cards.fold(BigDecimal.valueOf(0)) { acc, card -> acc.add(card.chargeAmount) }
                    } else {
                        cards.fold(BigDecimal.valueOf(0)) { acc, card -> acc.add(card.balance) }
                    }

                    if (checkoutViewModel.getIsGiftCardsApplied()) {
                        itBinding.giftCardApplied.text = resources.getString(
                            R.string.gift_card_applied,
                            totalBalance
                        )
                        // Gift-card and comp-card deductions each get a ledger row with a leading
                        // minus; the gift-card row is styled bold and green.
                        if (checkoutViewModel.hasGiftCardPayment()) {
                            val giftCardChargeAmount =
                                checkoutViewModel.getGiftCardPaymentChargeAmount()
                            itBinding.giftCompVoucherLedger
                                .apply {
                                    arrayOf(giftCardTitle, giftCardText).show()
                                    giftCardText.text =
                                        "-" + giftCardChargeAmount.toDouble().asMonetary()
                                    giftCardTitle.setTextAppearance(R.style.MellaTraTextView_BodySmall_Bold)
                                    giftCardText.setTextAppearance(R.style.MellaTraTextView_BodySmall_Bold)
                                    giftCardTitle.setTextColor(
                                        ContextCompat.getColor(
                                            this@PaymentTypeFragment.requireContext(),
                                            R.color.primary_green
                                        )
                                    )
                                    giftCardText.setTextColor(
                                        ContextCompat.getColor(
                                            this@PaymentTypeFragment.requireContext(),
                                            R.color.primary_green
                                        )
                                    )
                                }
                        }
                        if (checkoutViewModel.hasCompCardPayment()) {
                            val compCardChargeAmount =
                                checkoutViewModel.getCompCardPaymentChargeAmount()
                            itBinding.giftCompVoucherLedger
                                .apply {
                                    arrayOf(compCardTitle, compCardText).show()
                                    compCardText.text =
                                        "-" + compCardChargeAmount.toDouble().asMonetary()
                                }
                        }
                        // The shown total subtracts the summed charge amounts from the tray total
                        // as a Double.
                        val total = checkoutViewModel.currentTray.value.total - totalBalance.toDouble()
                        itBinding.totalText.text = total.asMonetary()


                    } else {
                        itBinding.giftCardApplied.text =
                            resources.getString(R.string.gift_card_balance, totalBalance)
                        itBinding.giftCompVoucherLedger
                            .apply {
                                giftCardTitle.hide()
                                giftCardText.hide()
                                compCardTitle.hide()
                                compCardText.hide()
                            }
                        itBinding.totalText.text =
                            checkoutViewModel.currentTray.value.total.asMonetary()
                    }
                    itBinding.giftCardApplyButtonComponent.setIsChecked(
                        checkoutViewModel.getIsGiftCardsApplied(),
                        false
                    )
                    arrayOf(
                        itBinding.giftCardsSectionTitle,
                        itBinding.giftCardApplied,
                        itBinding.giftCardSeeDetails,
                        itBinding.giftCardApplyButtonComponent
                    ).show()

                    // The balance check runs last so that its Continue decision uses the updated
                    // figure. When gift cards are applied, that figure is the charged amount
                    // rather than the balance.
                    checkIfBalanceLeft(totalBalance)
                }
            }
        }
    }

    private fun addClickListeners() {

        binding?.let { itBinding ->
            itBinding.paymentContinueButton.setSafeOnClickListener {
                checkoutViewModel.logContinueToReview()
                it.hideKeyboard()
                removeCouponCodeInErrorState()

                findNavController().navigateSafely(R.id.action_tray_detail_fragment_to_checkout_fragment)
            }

            itBinding.paymentAddButton.setOnClickListener {
                findNavController().navigate(
                    PaymentCardFragmentDirections.actionGlobalPaymentNewCardFragment(
                        null,
                        true,
                        true
                    )
                )
            }

            itBinding.giftCardSeeDetails.setSafeOnClickListener {
                findNavController()
                    .navigate(PaymentCardFragmentDirections.actionGlobalPaymentGiftCardDetailsFragment())
            }

            // Toggling the checkbox stores the choice, recomputes gift cards and the tip row, and
            // shows the tip-removed dialog when it is flagged. It then animates the checkbox to
            // the new state.
            itBinding.giftCardApplyButtonComponent.apply {
                setLabelFor()
                checkBox.apply {
                    setOnClickListener {
                        checkoutViewModel.setIsGiftCardsApplied(checkBox.isChecked)
                        setGiftCardsApplied()
                        initTipLedger(checkoutViewModel.currentTray.value)
                        warnTipRemoved()
                        itBinding.giftCardApplyButtonComponent.setIsChecked(checkBox.isChecked, true)
                    }
                }
            }
        }
        binding?.let { itBinding ->
            itBinding.viewAllCodesTxtView?.setSafeOnClickListener {
                if (authenticationListener?.hasUserAccount() == false) {
                    findNavController().navigate(
                        R.id.inbox_user_not_login_fragment,
                        bundleOf(Constants.IS_OFFER_CARDS to true)
                    )
                } else {
                    findNavController().navigate(
                        R.id.notification_inbox_fragment,
                        bundleOf(Constants.IS_OFFER_CARDS to true)
                    )
                }

            }
        }

    }

    /**
     * A field that shows an applied chip is not empty, so only a cleared field removes the cached
     * and applied coupon.
     */
    private fun removeCouponCodeInErrorState() {
        binding?.let { itBinding ->
            // drop any coupon when the coupon field is empty
            if (itBinding.couponCodeEditText.text.isNullOrEmpty()) {
                checkoutViewModel.clearCachedCoupon()
                checkoutViewModel.removeCoupon(true)
            }
        }
    }

    /**
     * The flag is reset before navigating, so each time it is set the dialog shows once.
     */
    private fun warnTipRemoved() {
        if (checkoutViewModel.getWarnTipRemovedForGiftCard()) {
            checkoutViewModel.resetWarnTipRemovedForGiftCard()
            findNavController().navigate(
                GenericDialogFragmentDirections.showGenericDialog(
                    title = getString(R.string.gift_card_tip_removed_title),
                    message = getString(R.string.gift_card_tip_removed_message),
                    positiveButtonText = getString(R.string.got_it),
                    positiveButtonColor = PositiveButtonColors.GREEN
                )
            )
        }
    }

    /**
     * Clears validation state without removing the coupon, pops the current entry, and opens this
     * screen again through the tray-detail action.
     */
    fun refreshFragment() {
        clearCheckoutData(false)
        with(findNavController()) {
            popBackStack()
            navigate(TrayDetailFragmentDirections.actionTrayDetailFragmentToCheckoutPaymentTypeFragment())
        }
    }

    /**
     * Removes the applied coupon and clears the new-card CVV map, then returns to home. Entries
     * above home are popped and home is reused as a single-top destination.
     */
    fun onCloseButtonPressed() {
        clearCheckoutData(true)
        checkoutViewModel.newCheckoutAddedCardCVVTempMap.clear()
        removeCouponCodeInErrorState()
        findNavController().navigate(
            R.id.home_fragment,
            null,
            NavOptions.Builder()
                .setPopUpTo(R.id.home_fragment, false)
                .setLaunchSingleTop(true)
                .build()
        )
    }

    /**
     * Both paths first drop the coupon when the field is empty. Account users then lose the
     * applied coupon and the CVV map and go back to tray detail. Guests keep an applied coupon and
     * go back to contact info.
     */
    fun onBackButtonPressed() {
        removeCouponCodeInErrorState()
        if (isLoggedInUser) {
            clearCheckoutData(true)
            checkoutViewModel.newCheckoutAddedCardCVVTempMap.clear()
            findNavController().popBackStack(R.id.tray_detail_fragment, false)
        } else {
            clearCheckoutData()
            findNavController().popBackStack(R.id.contact_info_fragment, false)
        }
    }

    /**
     * The row stays hidden unless readiness is confirmed, and a null request JSON or parse result
     * ends the check. The result is applied only while the view exists; an ApiException is logged
     * and the row stays hidden.
     */
    private fun possiblyShowGooglePayButton() {
        // hiding the google pay button until Google Pay readiness is known
        hideGooglePayButton()

        val isReadyToPayJson = GooglePayUtil.isReadyToPayRequest() ?: return
        val request =
            IsReadyToPayRequest.fromJson(isReadyToPayJson.toString()) ?: return

        val task = googlePayClient.isReadyToPay(request)
        task.addOnCompleteListener { completedTask ->
            try {
                if (binding != null) {
                    setGooglePayAvailable(completedTask.getResult(ApiException::class.java))
                }
            } catch (exception: ApiException) {
                Log.w("isReadyToPay failed", exception)
            }
        }
    }

    /**
     * When Google Pay is available, its row is shown, the choice is recorded in the view model,
     * and Continue is enabled if card mode is off. The checked-change listener keeps the radio
     * animation in step with the radio's state.
     */
    private fun setGooglePayAvailable(available: Boolean) {
        if (available) {
            binding?.googlePay?.let { googlePayItemBinding ->
                checkoutViewModel.setIsGooglePay(true)
                googlePayItemBinding.apply {
                    arrayOf(
                        itemPaymentSelect,
                        checkoutPaymentCreditCardImageView,
                        checkoutPaymentCreditCardTextView,
                        checkoutPaymentCreditCardRadioButton
                    ).show()

                    checkoutPaymentCreditCardImageView.setImageResource(R.drawable.ic_google_pay)
                    if (!checkoutViewModel.getIsCreditCard()) {
                        // with no card in use, Google Pay counts as the selected payment
                        paymentSelected(true)
                    }
                    checkoutPaymentCreditCardRadioButton.radioButton.setOnCheckedChangeListener { _, isChecked ->
                        checkoutPaymentCreditCardRadioButton.animateStart(isChecked)
                    }
                }
            }
        } else {
            checkoutViewModel.setIsGooglePay(false)
            hideGooglePayButton()
            Log.i("setGooglePayAvailable", "Google Pay is disabled on this device")
        }
    }

    /**
     * Unchecks the radio as well as hiding it. Continue is disabled only when no card is in use
     * and gift cards do not cover the order.
     */
    private fun hideGooglePayButton() {
        binding?.let { itBinding ->
            if (itBinding.googlePay != null) {
                val googlePayItemBinding = itBinding.googlePay
                googlePayItemBinding.apply {
                    arrayOf(
                        itemPaymentSelect,
                        checkoutPaymentCreditCardImageView,
                        checkoutPaymentCreditCardTextView,
                        checkoutPaymentCreditCardRadioButton
                    ).hide()
                    checkoutPaymentCreditCardRadioButton.radioButton.isChecked = false
                    // In card mode, or for a gift-card-only order, Continue is left as it was.
                    if (checkoutViewModel.getIsCreditCard().not() && !checkoutViewModel.isGiftCardOnlyOrder()) {
                        paymentSelected(false)
                    }
                }
            }
        }
    }

    /**
     * Validation state and its errors are always reset. The coupon is removed only when the caller
     * asks for it and a coupon is applied.
     */
    private fun clearCheckoutData(shouldRemoveAppliedCoupon: Boolean = false) {
        checkoutViewModel.apply {
            if (shouldRemoveAppliedCoupon && coupon != null)
                removeCoupon(false)

            resetTrayValidation()
            resetTrayValidationErrors()
        }
    }

    override fun onStop() {
        super.onStop()
        binding?.root?.hideKeyboard()
    }

    /**
     * The listener is removed before binding is dropped. After that, every binding?. call in a
     * pending callback does nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        findNavController().removeOnDestinationChangedListener(feeDetailsDestinationListener)
        binding = null
    }

    /**
     * Each call sends the payment-info tracking event, including calls that disable Continue. The
     * payment error is hidden only when a payment is selected.
     */
    override fun paymentSelected(selected: Boolean) {
        trackPaymentInfoOptimizelyEvent()
        binding?.paymentContinueButton?.isEnabled = selected
        if (selected) {
            binding?.paymentErrorText?.hide()
        }
    }

    /**
     * Overrides the enabled state that paymentSelected set, which is why callers run it
     * afterwards.
     */
    override fun paymentExpired(isExpired: Boolean) {
        binding?.paymentContinueButton?.isEnabled = !isExpired
    }

    private fun navigateTo(dest: Int) {
        findNavController().navigate(dest)
    }

    fun trackPaymentInfoOptimizelyEvent() {
        OptimizelyEvents.trackPaymentInfo()
    }

    /**
     * Rebuilds the container in three passes: delivery lines that are not small-order fees, then
     * small-order fees above zero, then each order fee. The flag becomes true whenever any row is
     * added, and the container is hidden otherwise. A small-order line of 0 on its own adds no row
     * and hides the container, while each other delivery line always gets a row.
     */
    private fun displayFeeDetails(
        deliveryFeeLines: List<DeliveryFeeLine>,
        orderFees: List<Fees>
    ) {
        binding?.let { itBinding ->
            itBinding.feeDetailsContainer.removeAllViews()

            var displayNonSmallOders = false
            deliveryFeeLines.forEach { deliveryFeeLine ->
                if (!deliveryFeeLine.isSmallOrderFee) {
                    displayNonSmallOders = true
                    val rowView = LayoutInflater.from(requireContext())
                        .inflate(
                            R.layout.item_fee_detail_row,
                            itBinding.feeDetailsContainer,
                            false
                        )

                    val feeLabel = rowView.findViewById<TextView>(R.id.fee_item_title)
                    val feeAmount = rowView.findViewById<TextView>(R.id.fee_item_amount)
                    val tooltipIcon = rowView.findViewById<ImageView>(R.id.fee_item_tooltip_icon)

                    feeLabel.text = getString(R.string.delivery_fee)

                    // A waived delivery fee shows the free label in uppercase and green; any other
                    // fee shows its amount in grey.
                    if (deliveryFeeLine.isFeeWaived) {
                        feeAmount.text =
                            getString(R.string.free).uppercase(Locale.getDefault())
                        feeAmount.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.primary_green
                            )
                        )
                    } else {
                        feeAmount.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.grey_500
                            )
                        )
                        feeAmount.text = deliveryFeeLine.value.toDouble().asMonetary()
                    }
                    tooltipIcon.setSafeOnClickListener {
                        navigateToFeeDetailsBottomSheet(
                            deliveryFeeLines,
                            orderFees
                        )
                    }

                    itBinding.feeDetailsContainer.addView(rowView)
                }
            }
            // Small order fees follow the delivery fee rows
            deliveryFeeLines.forEach { deliveryFeeLine ->
                if (deliveryFeeLine.isSmallOrderFee && deliveryFeeLine.value.toDouble() > 0) {
                    val rowView = LayoutInflater.from(requireContext())
                        .inflate(
                            R.layout.item_fee_detail_row,
                            itBinding.feeDetailsContainer,
                            false
                        )
                    displayNonSmallOders = true

                    val feeLabel = rowView.findViewById<TextView>(R.id.fee_item_title)
                    val feeAmount = rowView.findViewById<TextView>(R.id.fee_item_amount)
                    val tooltipIcon = rowView.findViewById<ImageView>(R.id.fee_item_tooltip_icon)

                    feeLabel.text = getString(R.string.small_order_fee)
                    feeAmount.text = deliveryFeeLine.value.toDouble().asMonetary()

                    tooltipIcon.setSafeOnClickListener {
                        navigateToFeeDetailsBottomSheet(
                            deliveryFeeLines,
                            orderFees
                        )
                    }

                    itBinding.feeDetailsContainer.addView(rowView)
                }
            }

            orderFees.forEach { orderFee ->
                val rowView = LayoutInflater.from(requireContext())
                    .inflate(
                        R.layout.item_fee_detail_row,
                        itBinding.feeDetailsContainer,
                        false
                    )
                displayNonSmallOders = true

                val feeLabel = rowView.findViewById<TextView>(R.id.fee_item_title)
                val feeAmount = rowView.findViewById<TextView>(R.id.fee_item_amount)
                val tooltipIcon = rowView.findViewById<ImageView>(R.id.fee_item_tooltip_icon)

                feeLabel.text = orderFee.description
                feeAmount.text = orderFee.amount.asMonetary()
                tooltipIcon.setSafeOnClickListener {
                    navigateToFeeDetailsBottomSheet(
                        deliveryFeeLines,
                        orderFees
                    )
                }

                itBinding.feeDetailsContainer.addView(rowView)

            }
            if (displayNonSmallOders) {
                arrayOf(itBinding.feeDetailsContainer).show()
            } else {
                arrayOf(
                    itBinding.feeDetailsContainer
                ).hide()
            }
        }
    }

    private fun navigateToFeeDetailsBottomSheet(
        deliveryFeeLines: List<DeliveryFeeLine>,
        orderFees: List<Fees>
    ) {
        // Blocks a second opening while a sheet is already on its way, and any opening once this
        // screen is not the current destination. Notes default to empty strings, and the tiers
        // pass the same third and second minimums as the header tooltip. If navigate throws
        // IllegalArgumentException, the guard is cleared so that a later tap can try again.
        if (isFeeDetailsDialogOpening) return
        val currentDestination = findNavController().currentDestination
        if (currentDestination?.id != R.id.checkout_payment_type_fragment) return

        isFeeDetailsDialogOpening = true

        val orderFeesWithNotes =
            orderFees.map { fee ->
                fee.copy(note = fee.note ?: "")
            }
        val feeTiers = checkoutViewModel.currentLocation.value.deliveryFeeTiers
            ?: emptyList()
        val sortedTiers = feeTiers.sortedBy { it.subtotalMinimum }
        val bottomSheetData = FeeBottomSheetDetails(
            deliveryFeeLines,
            orderFeesWithNotes,
            emptyList(),
            sortedTiers.getOrNull(2)?.subtotalMinimum ?: 0.0,
            sortedTiers.getOrNull(1)?.subtotalMinimum ?: 0.0,
        )
        try {
            findNavController().navigate(
                PaymentTypeFragmentDirections
                    .actionCheckoutPaymentTypeFragmentToFeeDetailsFragment(bottomSheetData),
                NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .build()
            )
        } catch (e: IllegalArgumentException) {
            isFeeDetailsDialogOpening = false
            return
        }
    }

    companion object {
        /**
         * Vendor error key checked in the coupon error branch; a match shows the server's message
         * instead of the generic one.
         */
        const val INVALID_COUPON_CODE = 201
    }
}
