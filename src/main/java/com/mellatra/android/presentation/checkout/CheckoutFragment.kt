/*
 * Runs the checkout screen: it lists the tray's items, fees, taxes, tip, coupon discount and gift
 * or comp card deductions, shows the handoff mode, location and time, and takes payment by saved
 * card with a masked CVV, by Google Pay, or by gift cards alone. onCreate reads guest contact info
 * and pickup tipping settings from the activity-scoped CheckoutViewModel. onViewCreated then wires
 * views and registers observers, so each tray, fee, tip, validation or order result redraws the
 * matching part of the screen. A tap on the pay button checks the delivery time, collects
 * fraud-check data and updates utensils, then picks one of three payment paths, each ending in an
 * OrderViewModel submit call. The unmasked CVV lives in rawCvv while the input shows bullets, and
 * a success from orderProcessingResult moves on to the order showcase screen.
 */
package com.mellatra.android.presentation.checkout

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.freelapp.flowlifecycleobserver.ObserverWhileStartedImpl
import com.freelapp.flowlifecycleobserver.observeWhileResumed
import com.freelapp.flowlifecycleobserver.observeWhileStarted
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.jalvafen.api.JalvafenSDK
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.analytic.model.DeliverySetInstructionsEvent
import com.mellatra.android.data.analytic.model.PickUpOrderErrorEvent
import com.mellatra.android.data.analytic.model.PickupLocationEvent
import com.mellatra.android.data.analytic.model.TapContactInformationEvent
import com.mellatra.android.data.location.AvailableTimeSlots
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.order.model.DeliveryModeBody
import com.mellatra.android.data.order.model.DropOffType
import com.mellatra.android.data.order.model.FeeBottomSheetDetails
import com.mellatra.android.data.order.model.Fees
import com.mellatra.android.data.order.model.GuestUserBody
import com.mellatra.android.data.order.model.PromotionDetails
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.data.pdp.SingleViewItem
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.GlobalTippingSettingsResponse
import com.mellatra.android.databinding.FragmentCheckoutBinding
import com.mellatra.android.databinding.FragmentCustomTippingBottomSheetBinding
import com.mellatra.android.databinding.ItemCheckoutDetailBinding
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel
import com.mellatra.android.presentation.account.viewmodel.CardTypeDrawables
import com.mellatra.android.presentation.account.viewmodel.CardTypes
import com.mellatra.android.presentation.authentication.viewmodel.AuthenticationViewModel
import com.mellatra.android.presentation.base.ActivityResultCallback
import com.mellatra.android.presentation.base.BaseFragment
import com.mellatra.android.presentation.checkout.common.DeliverFeeWaiverStaticViewController
import com.mellatra.android.presentation.checkout.common.UtensilsValidationHandler.UtensilState
import com.mellatra.android.presentation.checkout.common.spec.DeliverFeeViewControllerInterface
import com.mellatra.android.presentation.checkout.order.OrderViewModel
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailViewModel
import com.mellatra.android.presentation.error.ErrorButtonBehavior
import com.mellatra.android.presentation.error.GenericDialogKey
import com.mellatra.android.util.Constants
import com.mellatra.android.util.GooglePayUtil
import com.mellatra.android.util.StringResolverInterface
import com.mellatra.android.util.Utils
import com.mellatra.android.util.afterTextChanged
import com.mellatra.android.util.asMonetary
import com.mellatra.android.util.disable
import com.mellatra.android.util.enable
import com.mellatra.android.util.hide
import com.mellatra.android.util.hideKeyboard
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.setAmountOrHide
import com.mellatra.android.util.setNavigationResultListener
import com.mellatra.android.util.show
import com.mellatra.android.util.showKeyboard
import com.mellatra.android.util.showLoadingSpinner
import com.mellatra.android.util.ui.ViewUtils
import com.mellatra.android.util.ui.setSafeOnClickListener
import com.mellatra.android.util.underline
import com.mellatra.android.view.adapters.SingleSelectionAdapter
import com.mellatra.android.view.widgets.CustomTipFormatted
import com.mellatra.android.view.widgets.TipCurrencyTextWatcher
import dagger.hilt.android.AndroidEntryPoint
import java.lang.reflect.Type
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * CheckoutViewModel, AuthenticationViewModel and AccountOverviewViewModel are activity-scoped, so
 * tray, tip, coupon, payment and Google Pay state survive trips to the edit screens and back.
 * TrayDetailViewModel and OrderViewModel are fragment-scoped and start fresh with each fragment
 * instance.
 */
@AndroidEntryPoint
class CheckoutFragment : Hilt_CheckoutFragment() {
    override val analyticsScreen = AnalyticsNavigationScreen.CHECKOUT

    // view binding
    private var _binding: FragmentCheckoutBinding? = null

    private val authenticationViewModel: AuthenticationViewModel by activityViewModels()

    internal val accountOverviewViewModel: AccountOverviewViewModel by activityViewModels()

    private val trayDetailViewModel: TrayDetailViewModel by viewModels()

    /**
     * Holds the current tray, location, selected card, tip and Google Pay state that most methods
     * here read through .value. It is internal so other code in the module can reach the same
     * instance.
     */
    internal val checkoutViewModel: CheckoutViewModel by activityViewModels()

    /**
     * Its orderProcessingResult drives the error dialog or the move to the showcase screen. Being
     * fragment-scoped, a new fragment instance starts with a new result stream.
     */
    private val orderViewModel: OrderViewModel by viewModels()

    // navigation args
    private val args: CheckoutFragmentArgs by navArgs()

    /**
     * Set by the profileData observer when the signed-in profile has no contact details. While
     * true, the pay button opens the contact info screen instead of paying.
     */
    private var userNeedsToUpdateData = false
    /**
     * Replaced in onViewCreated by the account check. A missing authenticationListener counts as a
     * guest. It picks the guest or signed-in submit calls and decides whether guest contact info
     * goes with the order.
     */
    private var isGuestUser = true
    /**
     * True from the start of startPay's utensil update until its result arrives. While true,
     * asTrayMonetary returns at once, so tray emissions caused by the utensil change do not redraw
     * totals halfway through.
     */
    private var updatingUtensilProducts: Boolean = false

    /**
     * Rebuilt from the tray's fee list every time asTrayMonetary draws the totals.
     */
    private lateinit var orderFeeAdapter: OrderFeeAdapter

    /**
     * Assigned in onViewCreated before handOffCallbacks registers the tray observer, which calls
     * it for Delivery trays. The order of those two steps matters because lateinit access before
     * assignment throws.
     */
    private lateinit var deliveryFeeWaiverStaticViewController: DeliverFeeViewControllerInterface

    /**
     * Filled by initDeliveryOptionsList from a bundled JSON asset. setUpDeliveryOptions reads it,
     * so the loader has to run first, as the Delivery branch of the tray observer does.
     */
    private lateinit var deliveryOptions: ArrayList<SingleViewItem>

    /**
     * Assigned in onCreate, before a null or empty auth token is observed, an order succeeds or
     * getGuestUserInfo runs.
     */
    private lateinit var guestUserBody: GuestUserBody

    /**
     * Created in onCreate from the Google Pay utility. It serves both the isReadyToPay check and
     * the loadPaymentData request.
     */
    private lateinit var googlePayClient: PaymentsClient

    private lateinit var zigZagAnimation: AnimationDrawable

    @Inject
    lateinit var stringResolver: StringResolverInterface

    // CVV masking trackers
    private var isCvvMaskingSetup = false
    /**
     * CVV digits as entered, unmasked. Filled from the CVV the view model holds for the selected
     * card, so the CVV input can stay hidden.
     */
    private var rawCvv = ""

    /**
     * Set true around the programmatic setText in renderCvvMasked so the TextWatcher ignores that
     * change. Without it, every render would re-enter the watcher and rebuild rawCvv from bullet
     * characters.
     */
    private var cvvInternalUpdate = false
    // Job used to track CVV masking delay
    private var tempMaskJob: Job? = null
    /**
     * The last display string renderCvvMasked wrote. Together with the field's current text, it
     * lets a render skip setText when nothing changed.
     */
    private var cvvLastDisplayText = ""
    // Delay before showing the CVV error (in milliseconds)
    private val CVV_MASK_DELAY_MS = 300L
    // Capture text-change context so afterTextChanged can compute the input position deterministically
    private var cvvChangeStart = 0
    /**
     * Characters removed (before) and inserted (count) at cvvChangeStart in the latest user edit.
     * For example, typing 4 after the display "••3" records start 3, before 0, count 1.
     */
    private var cvvChangeBefore = 0
    private var cvvChangeCount = 0

    /**
     * Computed once in onCreate from showZeroTip on the tray at that moment. For non-delivery
     * trays it decides whether the tip row and the pickup tip chips appear, and it is passed as
     * alwaysShow when drawing the tip amount.
     */
    private var showPickupTipping = false
    /**
     * The pickup tip chips read amounts[0] and amounts[1], so the pickup tipping branch needs at
     * least two entries. mode chooses between percent and fixed-dollar values, and threshold caps
     * a custom pickup tip.
     */
    private var pickupTippingSettings = GlobalTippingSettingsResponse()
    /**
     * The last option passed to checkSelectedTip. The custom tip sheet uses it to pick its text
     * colour and, on close, to restore the previous chip.
     */
    private var previouslySelectedTip: Int = 0

    // This is to track the previous custom tip amount
    internal var previousCustomTipAmount : Double = 0.0

    /**
     * DELIVERY_TIP_PERCENTAGE is the cap passed to getTipPercentage for delivery custom tips.
     * INVALID_COUPON_CODE is compared with the fourth extraInfo value of a tray validation error.
     * The merchant id is handed to the fraud SDK as a string.
     */
    companion object {
        /**
         * A fragment result under this key whose PREP_TIME boolean is true makes the listener at
         * the end of onViewCreated call startPay.
         */
        const val PREP_TIME_REQUEST_KEY = "PREP_TIME_REQUEST_KEY"
        const val PREP_TIME = "PREP_TIME"
        /**
         * A saved-state key on this back stack entry. When it is set to true, the current time
         * slot is released and the tray refreshed.
         */
        const val REFRESH_TIMES = "REFRESH_TIMES"
        /**
         * Compared with pickupTippingSettings.mode. Any other mode makes the pickup values dollar
         * amounts instead of fractions.
         */
        const val PICKUP_TIPPING_MODE_PERCENT = "PERCENT"

        // Delivery tip percentage (35%)
        const val DELIVERY_TIP_PERCENTAGE = .35

        // Coupon Application messages
        const val INVALID_COUPON_CODE = "201"

        // Fraud checks
        const val JALVAFEN_MERCHANT_ID = 171180
    }

    /**
     * Throws if used outside the view lifecycle. Code that may run after onDestroyView checks
     * _binding instead.
     */
    internal val binding get() = _binding!!

    /**
     * Runs before onViewCreated, so guestUserBody, the pickup tipping settings and
     * showPickupTipping are ready before observers and initTipSelection read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        googlePayClient = GooglePayUtil.createPaymentsClient(requireContext())

        // With no cached guest contact info, a body of four empty strings is used, so later reads
        // of guestUserBody never see an uninitialised lateinit.
        guestUserBody = checkoutViewModel.guestContactInfo.value ?: GuestUserBody("", "", "", "")
        pickupTippingSettings = checkoutViewModel.getPickupTippingSettings()
        showPickupTipping = checkoutViewModel.showZeroTip(checkoutViewModel.currentTray.value)
    }

    /**
     * Read by asTrayMonetary and the tray observer to decide whether the tip row is drawn.
     * compareTo(0.0) > 0 keeps a delivery tip of exactly zero hidden.
     */
    private fun showTip(): Boolean {
        // A tipping failure hides the tip whatever the mode. Otherwise delivery shows it only for
        // a tip above zero (0.0 hides it), while pickup depends on the flag set in onCreate.
        return !checkoutViewModel.tippingFailed.value && ((checkoutViewModel.currentTray.value.deliveryMode == TrayHandoffMode.Delivery && checkoutViewModel.currentTray.value.tip.compareTo(0.0) > 0) || showPickupTipping)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container, because the fragment returns the root and
        // the system attaches it.
        _binding = FragmentCheckoutBinding.inflate(inflater, container, false)
        zigZagAnimation = ViewUtils.loadZigZagAnimation(binding.spinnerLayout.spinner)

        return binding.root
    }


    /**
     * Order matters in this method: the fraud SDK, tray validation or coupon, utensils, the
     * fee-waiver controller and the handoff observers are set up before the payment UI. The
     * payment UI runs last because it reads the selected card and the Google Pay flag.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = binding.toolbarContainer.toolbar
        setUpToolbarFromFragment(toolbar)
        // Back presses go through onBackPressedCallbacks, which waits for an orderProcessingResult
        // emission before clearing checkout data and going home.
        setOnBackPressedCallback { onBackPressedCallbacks() }

        // Configures the fraud SDK with fixed settings. collectJalvafen, called from startPay,
        // relies on this having run.
        initJalvafen()

        // Exactly one branch runs. In the validateTray branch the spinner stays up and the tip
        // chips are set up later by the validateTray observer, on success or on error.
        checkoutViewModel.run {
            when {
                coupon == null && cachedCoupon != null -> {
                    // A cached coupon is applied again when none is active on the view model, for
                    // example after coming back to checkout.
                    addCoupon(cachedCoupon!!.couponCode)
                }

                args.validateTray -> {
                    showLoadingAnimation(true)
                    validateTray()
                }

                else -> {
                    initTipSelection(currentTray.value)
                }
            }
        }

        initUtensilsView()

        // The controller gets the waiver container and its three message views. Its callback
        // leaves checkout for the home screen.
        deliveryFeeWaiverStaticViewController = DeliverFeeWaiverStaticViewController(
            binding.deliveryFeeWaiverViewContainer,
            binding.deliveryFeeWaiverMessageLayout.message1TextView,
            binding.deliveryFeeWaiverMessageLayout.message2TextView,
            binding.deliveryFeeWaiverMessageLayout.message3TextView,
            stringResolver = stringResolver,
        ) {
            navigateTo(R.id.home_fragment)
        }

        // Only non-delivery orders reserve a time slot here; a pickup order may have no selected
        // slot yet.
        if (checkoutViewModel.currentTray.value?.deliveryMode != TrayHandoffMode.Delivery) {
            binding.tipTitle.text = getString(R.string.tip_title)
            reserveTimeslots(
                checkoutViewModel.currentTray.value,
                checkoutViewModel.currentLocation.value,
                checkoutViewModel.selectedTimeSlot.value
            )
        }

        // A missing authenticationListener makes hasUserAccount count as false, so the user is
        // treated as a guest.
        isGuestUser = !(authenticationListener?.hasUserAccount() ?: false)

        if (isGuestUser.not()) {
            // Signed-in users request the checkout display info at once. The profileData observer
            // requests it again once the profile loads.
            checkoutViewModel.getCheckoutDisplayInfo(isGuestUser.not())
        }

        /*  When the CVV is rejected as invalid,
            show the CVV input with an error and re-enable the pay button
        */
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>(Constants.KEY_IS_INVALID_CVV)
            ?.observe(viewLifecycleOwner) { isInvalidCVV ->
                if (isInvalidCVV) {
                    // Another screen sets KEY_IS_INVALID_CVV to true in this entry's saved state.
                    // The flag is written back to false below, so observing the entry again after
                    // returning does not show the error a second time.
                    show(binding.cvvInputLayout)
                    showInvalidateCvvError(true)
                    // Compared with false, so the pickup error event is logged only when the
                    // pending order is reported as not a delivery.
                    if (orderViewModel.pendingOrderIsDelivery() == false) {
                        analytics.pickUpOrderError(
                            PickUpOrderErrorEvent(
                                getString(R.string.invalid_cvv_text),
                                AnalyticCategory.PICKUP.categoryName
                            )
                        )
                    }

                    orderViewModel.resetInvalidCVV()
                    // Written back as false after handling, so the LiveData's last value no longer
                    // triggers the error.
                    findNavController().currentBackStackEntry?.savedStateHandle?.set(
                        Constants.KEY_IS_INVALID_CVV,
                        false
                    )
                    enable(binding.payFab)
                }

            }

        binding.apply {
            // Registers the observers for scheduled time, pickup time and the current tray. Later
            // code in onViewCreated depends on the tray observer existing.
            handOffCallbacks()
            // The delivery branch leaves the handoff mode edit button's description unset. The
            // pickup branch describes all five edit buttons.
            if (checkoutViewModel.currentTray.value?.deliveryMode == TrayHandoffMode.Delivery) {
                handoffLocationEditButton.contentDescription =
                    resources.getString(R.string.edit_delivery_address)
                pickupTimeEditButton.contentDescription =
                    resources.getString(R.string.edit_delivery_estimate_time)
                contactInfoEditButton.contentDescription =
                    resources.getString(R.string.edit_contact_info)
                paymentMethodEditButton.contentDescription =
                    resources.getString(R.string.edit_payment_method)
            } else {
                handoffLocationEditButton.contentDescription =
                    resources.getString(R.string.edit_pickup_location)
                handoffModeEditButton.contentDescription =
                    resources.getString(R.string.edit_pickup_type)
                pickupTimeEditButton.contentDescription =
                    resources.getString(R.string.edit_pickup_time)
                contactInfoEditButton.contentDescription =
                    resources.getString(R.string.edit_contact_info)
                paymentMethodEditButton.contentDescription =
                    resources.getString(R.string.edit_payment_method)
            }

            //CVV
            setupCvvMasking()
            setCvvEditTextAccessibilityDynamic()
            setupCvvMaskOnOutsideTouch()
            // Replaces any delegate on the CVV end icon with a plain AccessibilityDelegateCompat.
            cvvInputLayout.findViewById<CheckableImageButton>(R.id.text_input_end_icon)
                ?.let { imageButton ->
                    ViewCompat.setAccessibilityDelegate(imageButton, object :
                        AccessibilityDelegateCompat() {})
                }
            // The end icon masks every digit first. An invalid length shows the delayed error
            // without scrolling. A valid length hides the keyboard and announces that the CVV was
            // added.
            cvvInputLayout.setEndIconOnClickListener {
                applyCvvMaskAll()

                if (validateCvvLength().not()) {
                    showCvvError(false)
                } else {
                    binding.cvvEditText.hideKeyboard()
                    val message = getString(R.string.cvv_add_successfully_description)
                    binding.cvvInputLayout.announceForAccessibility(message)
                }
            }
            handoffModeEditButton.setSafeOnClickListener {
                findNavController().navigate(
                    CheckoutFragmentDirections.editPickupTypeAction(
                        checkoutViewModel.currentLocation.value
                    )
                )
            }
            pickupTimeEditButton.setSafeOnClickListener {
                findNavController().navigateSafely(R.id.action_checkout_fragment_to_edit_pickup_time_fragment)
            }
            // The flag saved here tells reserveTimeslots on return whether to re-reserve. It
            // re-reserves only when timeMode is "advance", a slot is selected and this flag is
            // true.
            contactInfoEditButton.setSafeOnClickListener {
                checkoutViewModel.setUserReservedTimeslot(checkoutViewModel.selectedTimeSlot.value != null)
                analytics.tapContactInformationEvent(
                    TapContactInformationEvent(
                        "checkout",
                        "Android"
                    )
                )
                findNavController().navigate(
                    CheckoutFragmentDirections.actionCheckoutFragmentToContactInfoFragment(true)
                )
            }
            // Logs the location tap before navigating to location selection with checkout-specific
            // flags.
            handoffLocationEditButton.setSafeOnClickListener {
                logLocationClickEvent()
                findNavController().navigate(
                    CheckoutFragmentDirections.actionCheckoutFragmentToEditPickupLocationSelection(
                        comeFromHomeScreen = false,
                        showNearbyLocations = false,
                        nearbyLocationId = 0,
                        locationSource = "checkout",
                        isFromCheckout = true
                    )
                )
            }
            // The payment method edit button takes the same path as a back press.
            paymentMethodEditButton.setOnClickListener {
                onBackPressedCallbacks()
            }
            payFab.text = getString(R.string.checkout_pay)
            // Sends the place-order event and logs the start of checkout, then goes one of three
            // ways: contact info when profile data is missing, a time check for delivery, or
            // startPay for other handoff modes.
            payFab.setSafeOnClickListener {
                checkoutViewModel.sendCustomEventToQM(
                    "PLACE_ORDER",
                    Utils.makeJsonObjectFromString(
                        "PLACE_ORDER",
                        null,
                        null,
                        "PLACE_ORDER"
                    )
                )
                checkoutViewModel.logBeginPlaceOrder()

                if (userNeedsToUpdateData) {
                    findNavController().navigate(
                        CheckoutFragmentDirections.actionCheckoutFragmentToContactInfoFragment(
                            true
                        )
                    )
                } else if (checkoutViewModel.currentTray.value?.deliveryMode == TrayHandoffMode.Delivery) {
                    // The !! throws if a delivery order reaches here without estimatePickupAt in
                    // deliveryPaymentBody.
                    val estimatePickupAt = Calendar.getInstance().apply {
                        timeZone = TimeZone.getTimeZone(Utils.getDeviceTimeZone())
                        timeInMillis = checkoutViewModel.deliveryPaymentBody.value?.estimatePickupAt!!
                    }
                    estimatePickupAt.timeInMillis
                    val today = Calendar.getInstance().apply {
                        timeZone = TimeZone.getTimeZone(Utils.getDeviceTimeZone())
                    }
                    val expirationTime = Calendar.getInstance().apply {
                        timeZone = TimeZone.getTimeZone(Utils.getDeviceTimeZone())
                        timeInMillis = checkoutViewModel.getCurrentDeliveryExpiration()
                    }

                    // Calendar.before compares instants in milliseconds, so the time zones set
                    // above do not change the result. For example, an estimate of 12:00 checked at
                    // 12:05 opens the dialog, and so does an expiration already in the past.
                    if (estimatePickupAt.before(today) || expirationTime.before(today)) {
                        // The result listener is registered before the dialog opens so its answer
                        // is caught. Both the positive and the dismiss action open the edit pickup
                        // time screen with true.
                        setNavigationResultListener(
                            R.id.checkout_fragment,
                            GenericDialogKey.INVALID_ADVANCE_TIME_DIALOG,
                            {
                                findNavController().navigate(
                                    CheckoutFragmentDirections.actionCheckoutFragmentToEditPickupTimeFragment(
                                        true
                                    )
                                )
                            },
                            null,
                            {
                                findNavController().navigate(
                                    CheckoutFragmentDirections.actionCheckoutFragmentToEditPickupTimeFragment(
                                        true
                                    )
                                )
                            }
                        )
                        findNavController().navigate(
                            GenericDialogNavGraphDirections.showGenericDialog(
                                getString(R.string.uh_oh),
                                getString(R.string.estimate_time_error_message),
                                getString(R.string.ok_got_it),
                                GenericDialogKey.INVALID_ADVANCE_TIME_DIALOG
                            )
                        )
                    } else {
                        startPay()
                    }
                } else {
                    startPay()
                }
            }
            observeLiveDataCallbacks()

            customTipEditLink.underline()

            // The edit link reopens the custom tip sheet and shows the custom tip text and link
            // again.
            customTipEditLink.setOnClickListener {
                setUpCustomTippingBottomSheet()
                checkoutViewModel.selectedPickupTipOptionAnalytics(binding.tippingCustomChip.text.toString())
                show(customTipDisplayedText, customTipEditLink)
            }
        }

        // Make sure the profile is available before making the request to the checkout endpoints.
        accountOverviewViewModel.run {
            // Collected with an empty body, so only the subscription while started matters here.
            // The profile values are used through profileData.
            userProfile.observeWhileStarted(viewLifecycleOwner) { }
            profileData.observeWhileResumed(viewLifecycleOwner) { result ->
                when (result) {
                    is UIResult.Success -> {
                        // On success the profile is copied into the view model. The
                        // contact-details check decides userNeedsToUpdateData, display info is
                        // requested, and cached guest contact info is cleared because the user is
                        // signed in.
                        setUserProfileFromUserData(result.data.ssmaUserData)
                        if (result.data.oloUserData.contactDetails.isNullOrEmpty()) {
                            userNeedsToUpdateData = true
                        } else {
                            userNeedsToUpdateData = false
                            setUserProfileFromOloUserContactDetails(result.data.oloUserData)
                        }
                        checkoutViewModel.getCheckoutDisplayInfo(
                            authenticationListener?.hasUserAccount() ?: false
                        )
                        checkoutViewModel.clearGuestContactInfo()
                    }

                    is UIResult.Loading -> showLoadingAnimation(result.loading)
                    is UIResult.Error -> {}
                }
            }
        }

        // Only Loading emissions are handled. They turn the spinner on or off, and other results
        // leave the screen as it is.
        checkoutViewModel.checkoutDisplayInfoResult.observeWhileStarted(viewLifecycleOwner) { result ->
            if (result is UIResult.Loading) {
                showLoadingAnimation(result.loading)
            }
        }

        checkoutViewModel.prepTimeThreshold.observeWhileStarted(viewLifecycleOwner) { }

        // A null or empty token means a guest, whose contact summary comes from guestUserBody as
        // set in onCreate.
        authenticationViewModel.authToken.observeWhileStarted(viewLifecycleOwner) { authToken ->
            // Only update the contact info description if we trying to log in as a guest
            if (authToken.isNullOrEmpty()) {
                binding.contactInfoDescription.text =
                    guestUserBody.shortSummaryForAccountOverview
            }
        }

        // A success with a non-empty basketId redraws totals, clears the validation state and sets
        // up tips. A success with an empty basketId changes nothing. An Error still sets up tips
        // so checkout can go on.
        checkoutViewModel.validateTray.observeWhileResumed(viewLifecycleOwner) { validateTrayResult ->
            if (validateTrayResult is Result.Success && validateTrayResult.data.basketId.isNotEmpty()) {
                checkoutViewModel.currentTray.value.asTrayMonetary()
                checkoutViewModel.resetTrayValidation()
                initTipSelection(checkoutViewModel.currentTray.value)
            } else if (validateTrayResult is Result.Error) {
                // Continue with checkout anyway
                initTipSelection(checkoutViewModel.currentTray.value)
            }
        }

        // Utensil products don't count. If the tray is empty or holds only utensil products,
        // checkout closes and the user goes home. Otherwise the item list is rebuilt.
        trayDetailViewModel.currentProductsInTray.observeWhileResumed(viewLifecycleOwner) { products ->
            if (products
                    .filter { !it.trayProduct.isUtensilProduct }.isEmpty()
            ) {
                onClosedPressedCallbacks()
            } else {
                showCheckOutProducts(products)
            }
        }

        // Success redraws the totals and Loading drives the spinner. Any other result shows the
        // tipping section again and redraws the totals.
        checkoutViewModel.tipApplied.observeWhileResumed(viewLifecycleOwner) { loading ->
            when (loading) {
                is Result.Success -> {
                    checkoutViewModel.currentTray.value.asTrayMonetary()
                }

                is Result.Loading -> {
                    showLoadingAnimation(loading.loading)
                }

                else -> {
                    binding.showTippingComponent(show = true)
                    checkoutViewModel.currentTray.value.asTrayMonetary()
                }
            }
        }

        checkoutViewModel.couponApplied.observeWhileStarted(viewLifecycleOwner) { }
        // A null value is ignored. Non-null errors are routed by the coupon code in extraInfo,
        // then by matching the message against the localized estimate-time error, with a go-home
        // dialog for the rest.
        checkoutViewModel.trayValidationErrorDialog.observeWhileStarted(viewLifecycleOwner) {
            it?.let {
                val dialogMessage = it.extraInfo?.fourth
                when {
                    dialogMessage == INVALID_COUPON_CODE -> {
                        // Removes the rejected coupon as part of tray validation, shows a heads-up
                        // dialog naming it, then clears the validation errors so the dialog does
                        // not open again.
                        checkoutViewModel.removeCoupon(isTrayValidate = true)
                        findNavController().navigate(
                            GenericDialogNavGraphDirections.showGenericDialog(
                                getString(R.string.heads_up),
                                String.format(
                                    resources.getString(R.string.coupon_removed),
                                    it.message
                                ),
                                it.positiveButtonText ?: getString(R.string.okay),
                                GenericDialogKey.SHACK_CLOSED_WARNING_DIALOG
                            )
                        )
                        checkoutViewModel.resetTrayValidationErrors()
                    }

                    // The match relies on the error message equalling this localized string
                    // exactly. Either button of the dialog then resets the user's time slots.
                    it.message == getString(R.string.estimate_time_error_message) -> {
                        setNavigationResultListener(
                            R.id.checkout_fragment,
                            GenericDialogKey.INVALID_ADVANCE_TIME_DIALOG,
                            {
                                resetUserTimeslots()
                            },
                            null,
                            {
                                resetUserTimeslots()
                            }
                        )
                        findNavController().navigate(
                            GenericDialogNavGraphDirections.showGenericDialog(
                                it.title ?: getString(R.string.uh_oh),
                                it.message,
                                it.positiveButtonText ?: getString(R.string.ok_got_it),
                                GenericDialogKey.INVALID_ADVANCE_TIME_DIALOG
                            )
                        )
                    }

                    else -> {
                        // For any other validation error, either button clears checkout data and
                        // returns home.
                        setNavigationResultListener(
                            R.id.checkout_fragment,
                            GenericDialogKey.OTHER_VALIDATION_ERRORS_DIALOG,
                            {
                                clearCheckoutDataAndGoBackHome()
                            },
                            null,
                            {
                                clearCheckoutDataAndGoBackHome()
                            }
                        )
                        findNavController().navigate(
                            GenericDialogNavGraphDirections.showGenericDialog(
                                it.title ?: getString(R.string.uh_oh),
                                it.message
                                    ?: getString(R.string.generic_request_error_message),
                                it.positiveButtonText ?: getString(R.string.ok_got_it),
                                GenericDialogKey.OTHER_VALIDATION_ERRORS_DIALOG

                            )
                        )
                    }
                }
            }
        }
        // hasFees is true when either the delivery lines or the tray fees are non-empty. For
        // example, no delivery lines and one tray service fee still builds the rows.
        checkoutViewModel.deliveryFeeLines.observeWhileStarted(viewLifecycleOwner) { delivery ->
            val hasFees = delivery.isEmpty().and(
                checkoutViewModel.currentTray.value.fees.isEmpty()
            ).not()
            // The fixed fee views are always hidden. Rows added to feeDetailsContainer take their
            // place.
            hide(
                binding.feesTitle,
                binding.feesTooltipIcon,
                binding.feesText,
                binding.feesTextWaivedAmount
            )
            // Old rows are removed first, so a new emission does not duplicate them.
            binding.feeDetailsContainer.removeAllViews()

            if (hasFees) {
                show(binding.feeDetailsContainer)
                // Rows are added in three passes: regular delivery lines at any value, then
                // small-order lines above 0.0, then tray fees.
                delivery.forEach { line ->
                    if (line.isSmallOrderFee.not()) {
                        addFeeRow(
                            getString(R.string.delivery_fee),
                            line.value.toDouble().asMonetary(),
                            line.isFeeWaived,
                            delivery
                        )
                    }
                }
                delivery.forEach { line ->
                    if (line.isSmallOrderFee && line.value.toDouble() > 0.0) {
                        addFeeRow(
                            getString(R.string.small_order_fee),
                            line.value.toDouble().asMonetary(),
                            line.isFeeWaived,
                            delivery
                        )
                    }
                }

                // Each tray fee gets its own row.
                checkoutViewModel.currentTray.value.fees.forEach { fee ->
                    addFeeRow(fee.description, fee.amount.asMonetary(), false, delivery)
                }
            } else {
                hide(binding.feeDetailsContainer)
            }
        }

        // Sets the first enabled state of the pay button before the selected card and Google Pay
        // checks below.
        binding.updatePaymentButtons()

        // Show the selected credit card if it has a token and the order isn't paid by gift card only.
        val selectedCreditCard: CreditCard = checkoutViewModel.selectedCreditCard
        // An empty token means no saved card is selected. For a gift-card-only order the card row
        // and CVV are hidden even when a card is selected.
        if (selectedCreditCard.token.isNotEmpty() && checkoutViewModel.isGiftCardOnlyOrder().not()) {
            binding.defaultCreditCardPay.text =
                if (selectedCreditCard.nickname.isNullOrEmpty().not()) {
                    selectedCreditCard.nickname
                } else {
                    getString(
                        R.string.ending_in,

                        selectedCreditCard.lastFour()
                    )
                }

            //Add card name for accessibility to read it out loud
            binding.defaultCreditCardPay.contentDescription =
                selectedCreditCard.cardType.type + binding.defaultCreditCardPay.text

            // Card icon bounds are 32 by 24 dp in pixels. At density 2.0 that gives 64 by 48.
            val density = resources.displayMetrics.density
            val creditCardDrawable = resources.getDrawable(
                CardTypeDrawables.drawCardFromType(
                    selectedCreditCard.cardType
                )
            )
            creditCardDrawable.setBounds(
                0,
                0,
                (32 * density).roundToInt(),
                (24 * density).roundToInt()
            )

            // setCompoundDrawables uses the bounds already on the drawable, which is why setBounds
            // has to run first.
            binding.defaultCreditCardPay.setCompoundDrawables(creditCardDrawable, null, null, null)

            show(binding.defaultCreditCardPay)

            // Temporary CVVs are keyed by masked card number. A stored CVV for the selected card
            // fills rawCvv and hides the input. Otherwise every stored CVV is dropped and the
            // empty input is shown.
            if (checkoutViewModel.newCheckoutAddedCardCVVTempMap.isNotEmpty() &&
                checkoutViewModel.newCheckoutAddedCardCVVTempMap.containsKey(selectedCreditCard.maskedCardNumber)
            ) {
                checkoutViewModel.newCheckoutAddedCardCVVTempMap[selectedCreditCard.maskedCardNumber]?.let { cvv ->
                    rawCvv = cvv
                    hide(binding.cvvInputLayout)
                }
            } else {
                checkoutViewModel.newCheckoutAddedCardCVVTempMap.clear()
                binding.cvvEditText.text?.clear()
                show(binding.cvvInputLayout)
            }

            // The Google Pay button starts hidden when a card is shown.
            // possiblyShowGooglePayButton may show it later and hide the card row.
            hide(binding.googlePay)
            binding.updatePaymentButtons()
        } else {
            // With no usable card, the card row and CVV input are hidden and any stored CVVs are
            // cleared.
            hide(binding.defaultCreditCardPay, binding.cvvInputLayout)
            checkoutViewModel.newCheckoutAddedCardCVVTempMap.clear()
            binding.cvvEditText.text?.clear()

        }
        //  Handle the Google Pay activity result.
        checkoutViewModel.googlePayCallback.observeWhileStarted(viewLifecycleOwner){
            // Any exception while handling the Google Pay result is logged, so a bad result does
            // not crash the screen.
            it?.let { callback ->
                try {
                    googlePayCallbackResult(callback.requestCode,callback.resultCode,callback.data)
                } catch (e: Exception) {
                    Log.e("googlePayCallback", "Error", e)
                }
            }
        }

        //  Submit the order once a Google Pay token is received.
        checkoutViewModel.googlePayToken.observeWhileStarted(viewLifecycleOwner){response ->
            response?.let {
                // After the order is submitted the token is reset, so a later resubscription does
                // not submit it again.
                submitGooglePayOrder(response)
                checkoutViewModel.resetGooglePayState()
            }
        }
        // Error re-enables the pay button, shows a generic dialog and resets the result. Success
        // moves on to the order showcase screen. Other states are ignored.
        orderViewModel.orderProcessingResult.observeWhileResumed(viewLifecycleOwner) { result ->
            when (result) {
                is UIResult.Error -> {
                    enable(binding.payFab)

                    findNavController().navigate(
                        GenericDialogNavGraphDirections.showGenericDialog(
                            requireActivity().getString(R.string.uh_oh),
                            requireActivity().getString(R.string.generic_request_error_message),
                            getString(R.string.ok),
                        )
                    )
                    orderViewModel.resetOrderProcessingResult()
                }

                is UIResult.Success -> {
                    findNavController().apply {
                        // Navigates only while checkout is still the current destination, which
                        // avoids a second navigate when the result arrives again after moving on.
                        // The guest body is passed as stored, not as the digits-only copy from
                        // getGuestUserInfo.
                        if (currentDestination?.id == R.id.checkout_fragment) {
                            navigate(
                                CheckoutFragmentDirections.actionCheckoutFragmentToProductShowcaseFragment(
                                    requireActivity().getString(R.string.processing_order),
                                    result.data.executionArn,
                                    guestUserBody,
                                    result.data.orderId,
                                    isGuestUser
                                )
                            )
                        }
                    }
                    orderViewModel.resetOrderProcessingResult()
                    // Re-enables the pay button after 500 ms, and only if the view still exists by
                    // then.
                    binding.payFab.postDelayed({
                        _binding?.let { enable(it.payFab) }
                    }, 500)
                }

                else -> {
                }
            }
        }
        possiblyShowGooglePayButton()

        displayPaymentList()

        // A true PREP_TIME result continues payment through startPay. A false result leaves the
        // screen unchanged.
        setFragmentResultListener(PREP_TIME_REQUEST_KEY) { prepTimeRequestKey, bundle ->
            val proceedPayment: Boolean = bundle.getBoolean(PREP_TIME)
            if (proceedPayment) {
                startPay()
            }
        }
        logPaymentInfoEvent()
    }


    private fun logLocationClickEvent() {

        analytics.pickupLocationSelect(
            PickupLocationEvent(
                locationSource = "checkout",
                eventCategory = AnalyticCategory.OTHER
            )
        )
    }

    /**
     * Shows or hides the four tipping views together, so they never show different visibility.
     */
    private fun FragmentCheckoutBinding.showTippingComponent(show: Boolean) {
        if (show) {
            apply {
                show(
                    tippingDescriptionTextView,
                    tippingTitleTextView,
                    tippingChipsContainer,
                    tippingSectionSeparator
                )
            }
        } else {
            apply {
                hide(
                    tippingDescriptionTextView,
                    tippingTitleTextView,
                    tippingChipsContainer,
                    tippingSectionSeparator
                )
            }
        }
    }

    private fun logPaymentInfoEvent() {
        checkoutViewModel.logPaymentInfoEvent()
    }

    /**
     * Only the ENABLE and DISABLE states show the utensils row and register its observers and
     * checkbox listener.
     */
    private fun initUtensilsView() {

        when (trayDetailViewModel.getUtensilCurrentState()) {
            // In this state (or with no state yet) none of the utensil observers or listeners are
            // registered.
            UtensilState.UNAVAILABLE, null -> {
                hide(binding.utensilsViewLayout)
            }

            UtensilState.ENABLE, UtensilState.DISABLE -> {
                show(binding.utensilsViewLayout)

                // Set Primary text
                binding.utensilsView.utensilsPrimaryTextView.text =
                    stringResolver.resolve(R.string.utensils_primary_copy)
                // Set initial secondary text
                binding.utensilsView.utensilsSecondaryTextView.text =
                    stringResolver.resolve(R.string.utensils_secondary_copy_for_enable)

                // Update the checkbox and copy when utensils become disabled
                ObserverWhileResumedImpl(viewLifecycleOwner, trayDetailViewModel.currentUtensilStateFlow()) { state ->
                    if (state == UtensilState.DISABLE) {
                        // A DISABLE emission unchecks and disables the checkbox and switches the
                        // secondary copy. Other emissions change nothing here.
                        binding.utensilsView.checkBoxComponent.apply {
                            setIsChecked(false, false)
                            setIsEnabled(false)
                        }
                        binding.utensilsView.utensilsSecondaryTextView.text =
                            stringResolver.resolve(R.string.utensils_secondary_copy_for_disable)
                    }
                }

                // Handle checkbox state for UI
                lifecycleScope.launchWhenResumed {
                    // collectLatest keeps the checkbox in step with the view model's opt-in value
                    // while resumed.
                    trayDetailViewModel.utensilsOptInChecked.collectLatest { isChecked ->
                        binding.utensilsView.checkBoxComponent.setIsChecked(isChecked, false)
                    }
                }

                with(binding.utensilsView) {
                    // Build the contentDescription automatically
                    val primaryText = utensilsPrimaryTextView.text
                    val secondaryText = utensilsSecondaryTextView.text

                    // Built from the texts as they are at setup time, so the copy change on
                    // DISABLE does not update this description.
                    checkBoxComponent.contentDescription = "$primaryText $secondaryText"
                }


                binding.utensilsView.checkBoxComponent.apply {
                    // Each user toggle marks the component as clicked, records the choice in
                    // orderViewModel and tracks it. startPay later reads the checkbox state.
                    checkBox.setOnCheckedChangeListener { _, isChecked ->
                        setIsCheckBoxClicked(true)
                        orderViewModel.setUtensilsOptInChecked(isChecked)
                        trayDetailViewModel.trackUtensilsOptIn()
                    }
                }
            }
        }
    }

    private fun navigateTo(dest: Int) {
        findNavController().navigate(dest)
    }

    /**
     * Disabling the pay button first blocks a second submission until a result path enables it
     * again. Cancelling the pending mask job keeps a delayed CVV error from showing during
     * payment.
     */
    private fun startPay() {
        disable(binding.payFab)

        tempMaskJob?.cancel()

        // CVV masking happens immediately when FAB is clicked (before service call)
        if (binding.cvvEditText.isVisible && binding.cvvEditText.text?.isNotEmpty() == true) {
            // Immediately mask all digits while waiting for service call
            applyCvvMaskAll()
        }

        // Collect JALVAFEN device data for the current tray
        collectJalvafen(checkoutViewModel.currentTray.value.id)
        // Local to this call, so each observer made by startPay runs at most one payment branch,
        // however many Success results it sees.
        var isCheckOutPaymentProcessed = false
        trayDetailViewModel.apply {
            // Set before the utensil update so asTrayMonetary skips redraws until the result
            // arrives.
            this@CheckoutFragment.updatingUtensilProducts = true
            updateUtensilIfAvailable(binding.utensilsView.checkBoxComponent.checkBox.isChecked)
        }
        // A new observer is registered on each startPay call. Error re-enables the pay button.
        // Loading announces progress for screen readers.
        ObserverWhileResumedImpl(viewLifecycleOwner, trayDetailViewModel.updateUtensilResultFromAPICalls) { resultData ->
            when (resultData) {
                is UIResult.Loading -> {
                    binding.payFab.announceForAccessibility(getString(R.string.loading_lbl))
                }

                is UIResult.Error -> {
                    enable(binding.payFab)
                    updatingUtensilProducts = false
                }

                is UIResult.Success -> {
                    updatingUtensilProducts = false
                    if (!isCheckOutPaymentProcessed) {
                        // if paying with gift cards, do not launch either CVV or Google Pay
                        if (checkoutViewModel.isGiftCardOnlyOrder()) {
                            // Branch order: gift-card-only orders skip both CVV and Google Pay.
                            // Google Pay comes next when no card is selected, and a card payment
                            // needs the CVV check.
                            submitGiftCardOnlyOrder()
                        } else if (hasGooglePaySelected()) {
                            launchGooglePayUI()
                        } else {
                            checkCvvValidation()
                        }
                        isCheckOutPaymentProcessed = true
                    }
                }
            }
        }
    }

    /**
     * Needs both a correct length and no error already on the field. Otherwise the error is shown
     * after a delay and the view scrolls to it.
     */
    private fun checkCvvValidation() {
        if (validateCvvLength() && !binding.cvvInputLayout.isErrorEnabled) {
            binding.cvvEditText.hideKeyboard()
            // CVV masking already done when FAB clicked
            startOrderWithCVV()
        } else {
            showCvvError(true)
        }
    }

    /**
     * Shows the CVV error after a delay, with the last digit visible
     */
    private fun showCvvError(isScrollToError: Boolean) {
        //CVV validation and security handling
        binding.cvvInputLayout.isErrorEnabled = false //disable error first

        // Cancel any existing mask operation first
        tempMaskJob?.cancel()

        // Use coroutine scope to show the error after the mask delay
        tempMaskJob = viewLifecycleOwner.lifecycleScope.launch {
            // Because the job is kept in tempMaskJob, an edit or a new pay tap can cancel the
            // error before it appears.
            delay(CVV_MASK_DELAY_MS)

            //Show CVV specific validation error message in the UI
            showInvalidateCvvError(isScrollToError)
        }

    }

    /**
     * Shows the field, reveals the last digit and moves the cursor quietly before setting the
     * error. The accessibility description then reads the error, and focus, the focus event and
     * the keyboard follow.
     */
    private fun showInvalidateCvvError(isScrollToError: Boolean) {
        binding.apply {
            //show cvv inputOutline and error related items
            show(cvvInputLayout)

            //Show last digit for its accessibility, if needed
            applyCvvMaskLastVisible()

            // Force update cursor position without triggering accessibility announcement
            cvvEditText.setCursorPositionAccessibility()

            cvvEditText.accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_NONE

            //Show error message
            cvvInputLayout.error = getString(R.string.invalid_cvv_bottom_sheet_error)

            // Update accessibility for dynamic content description - empty hint and error text
            // controls what screen reader reads
            setCvvEditTextAccessibilityDynamic()

            cvvEditText.requestFocus()
            cvvEditText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            cvvEditText.showKeyboard()
            // Posted so the scroll runs after layout settles from showing the field, leaving
            // contactInfoTitle.top current.
            if (isScrollToError) scrollView.post {
                scrollView.smoothScrollTo(
                    0,
                    contactInfoTitle.top
                )
            }
            // Re-enables payment so the user can retry after fixing the CVV.
            enable(payFab)
        }
    }

    /**
     * The delegate builds stateDescription each time node info is created, so it follows the
     * current text and error. Installing it replaces any delegate on the field, including the
     * temporary one set by setCursorPositionAccessibility.
     */
    fun setCvvEditTextAccessibilityDynamic() {
        // Turn off the live region so the custom description applies
        binding.cvvEditText.accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_NONE

        ViewCompat.setAccessibilityDelegate(
            binding.cvvEditText,
            object : androidx.core.view.AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View, info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.stateDescription = cvvValueForAccessibility()

                    // Clear the text and description since we are using our custom description
                    if (binding.cvvInputLayout.isErrorEnabled) info.text = ""
                    // Hint and description are emptied so the screen reader reads the state
                    // description and not the bullets or label twice.
                    info.hintText = ""
                    info.contentDescription = ""
                }
            }
        )
    }

    /**
     * Moves the cursor to the end while a temporary accessibility delegate is installed
     */
    fun TextInputEditText.setCursorPositionAccessibility() {
        // Save existing delegate
        var isTemporarilyDisabled = true
        // The delegate saved here is restored after the selection change, so the dynamic CVV
        // description comes back afterwards.
        val originalDelegate = ViewCompat.getAccessibilityDelegate(this)

        val delegate = object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View, info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)

                // The flag is captured by the delegate and set false in the posted restore, so
                // this delegate stops clearing the state once its job is done.
                if (isTemporarilyDisabled) {
                    // Temporarily clear state description during operation
                    info.stateDescription = null
                }
            }
        }
        ViewCompat.setAccessibilityDelegate(this, delegate)

        // Set new state
        accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_NONE

        // The finally block makes sure the restore is posted even if setSelection throws.
        try {
            // Perform operation
            setSelection(text?.length ?: 0)

        } finally {
            // Restore the original delegate once the selection change has been handled
            post {
                isTemporarilyDisabled = false
                ViewCompat.setAccessibilityDelegate(this, originalDelegate)
            }
        }
    }

    /**
     * Reads the displayed text, which holds bullets, not rawCvv. For example, "••7" with an error
     * gives the label, then "• • 7", then the error text, all joined by spaces. Empty text with an
     * error joins the label and error with no space between them.
     */
    private fun cvvValueForAccessibility(): String {
        val text = binding.cvvEditText.text
        val hasError = binding.cvvInputLayout.isErrorEnabled

        // Check if error is visible
        return when {
            // Completely empty input with error
            text.isNullOrEmpty() && hasError -> {
                // Sequence: "Card verification value," + "Invalid Card verification value"
                getString(R.string.cvv_content_description) + getString(R.string.invalid_cvv_bottom_sheet_error)
            }

            // Error case: CVV field has content but invalid
            !text.isNullOrEmpty() && hasError -> {

                val parts: MutableList<String> = mutableListOf(
                    // Label first and then read all digits separately
                    getString(R.string.cvv_content_description)
                )
                parts.add(text.toString().toCharArray().joinToString(" "))
                parts.add(getString(R.string.invalid_cvv_bottom_sheet_error))
                parts.joinToString(" ")
            }

            // Filling in progress case
            !text.isNullOrEmpty() -> {

                // While a password transformation is set, only the label is read, so the digits
                // are not spoken.
                if (binding.cvvEditText.transformationMethod == PasswordTransformationMethod.getInstance()) {

                    getString(R.string.cvv_content_description)
                } else {
                    val parts: MutableList<String> = mutableListOf(
                        getString(R.string.cvv_content_description)
                    )
                    parts.add(text.toString().toCharArray().joinToString(" "))
                    parts.joinToString(" ")
                }

            }
            // Default case: Even when cvv is not entered and no validation failed.
            else -> getString(R.string.cvv_content_description)
        }
    }

    /**
     * Redraws subtotal, taxes, fees, the tip (when showTip allows) and the total, then the gift
     * card ledger, and finally hides the spinner. The early return during the utensil update also
     * skips hiding the spinner.
     */
    private fun Tray.asTrayMonetary() {
        if (updatingUtensilProducts) return

        val tray = this
        binding.run {
            tray.subtotal.setAmountOrHide(subtotalText, subtotalTitle)
            tray.aggregatedTaxes.setAmountOrHide(taxesText, taxesTitle)

            showOrderFees(tray.fees)

            if (showTip()) {
                tray.tip.setAmountOrHide(tipText, tipTitle, alwaysShow = showPickupTipping)
            } else {
                hide(tipText, tipTitle)
            }

            tray.total.setAmountOrHide(totalText, totalTitle)
            // Must come after the total is set, because it overwrites totalText when gift or comp
            // cards apply.
            showHideGiftCardLedger()
        }
        showLoadingAnimation(false)
    }

    private fun showOrderFees(fees: List<Fees>) {
        orderFeeAdapter = OrderFeeAdapter(fees, requireContext())
    }

    /**
     * Sums every gift card's chargeAmount and shows the total minus that sum. For example, a total
     * of 25.00 with cards charging 10.00 and 5.00 shows 10.00. Without gift payments the rows are
     * hidden and the full total is shown.
     */
    private fun showHideGiftCardLedger() {
        binding.run {
            if (
                checkoutViewModel.hasAnyGiftTypeCardPayment()
            ) {
                // Applies the gift cards before their chargeAmount values are summed below.
                checkoutViewModel.applyGiftCards()
                var totalGiftCardCharge = BigDecimal.valueOf(0)
                // Get total amount charged for all cards
                checkoutViewModel.giftCards.value.forEach { card ->
                    totalGiftCardCharge += card.chargeAmount
                }

                var amountCoveredByGiftCards = BigDecimal.ZERO
                var amountCoveredByCompCards = BigDecimal.ZERO

                if (checkoutViewModel.hasGiftCardPayment()) {
                    val giftCardPayment =
                        checkoutViewModel.getGiftCardPaymentChargeAmount()
                    show(
                        giftCompVoucherLedger.giftCardTitle,
                        giftCompVoucherLedger.giftCardText,
                    )
                    giftCompVoucherLedger.giftCardText.text = "-${
                        giftCardPayment.toDouble()
                            .asMonetary()
                    }"
                    giftCompVoucherLedger.let {
                        it.giftCardTitle.setTextAppearance(R.style.MellaTraTextView_BodySmall_Bold)
                        it.giftCardText.setTextAppearance(R.style.MellaTraTextView_BodySmall_Bold)
                        it.giftCardTitle.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.primary_green,
                            ),
                        )
                        it.giftCardText.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.primary_green,
                            ),
                        )
                    }
                }

                if (checkoutViewModel.hasCompCardPayment()) {
                    val compCardPayment = checkoutViewModel.getCompCardPaymentChargeAmount()
                    show(
                        giftCompVoucherLedger.compCardTitle,
                        giftCompVoucherLedger.compCardText,
                    )

                    giftCompVoucherLedger.compCardText.text = "-${
                        compCardPayment.toDouble()
                            .asMonetary()
                    }"
                }

                // The sum is kept as BigDecimal, then converted to Double for the subtraction.
                totalText.text =
                    (
                        checkoutViewModel.currentTray.value.total -
                            totalGiftCardCharge.toDouble()
                        ).asMonetary()

                // Gift-card-only orders hide card and Google Pay. Otherwise, with no usable card
                // and Google Pay not set, checkout exits through onBackPressedCallbacks.
                if (checkoutViewModel.isGiftCardOnlyOrder()) {
                    hide(defaultCreditCardPay, googlePay)
                } else {
                    if (!validCreditCardUser() && !checkoutViewModel.getIsGooglePay()) {
                        onBackPressedCallbacks()
                    }
                }
            } else {
                hide(
                    giftCompVoucherLedger.giftCardTitle,
                    giftCompVoucherLedger.giftCardText,
                )
                hide(
                    giftCompVoucherLedger.compCardTitle,
                    giftCompVoucherLedger.compCardText,
                )
                totalText.text = checkoutViewModel.currentTray.value.total.asMonetary()
            }
        }
    }

    /**
     * Watches REFRESH_TIMES on this back stack entry. A true value releases the time slot and
     * refreshes the current tray by id.
     */
    private fun observeLiveDataCallbacks() {
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Boolean>(REFRESH_TIMES)
            ?.observe(viewLifecycleOwner) { result ->
                if (result) {
                    checkoutViewModel.releaseTimeSlotAndRefreshTray(
                        checkoutViewModel.currentTray.value.id,
                    )
                }
            }
    }

    /**
     * Parses the delivery instructions asset with Gson into a fresh list. This runs on every
     * Delivery tray emission.
     */
    private fun initDeliveryOptionsList() {
        val type = object : TypeToken<ArrayList<SingleViewItem>>() {}.type
        val labels = Utils.getJsonDataFromAsset(requireContext(), "delivery_instructions.json")
        deliveryOptions = Gson().fromJson<ArrayList<SingleViewItem>>(labels, type)
    }

    /**
     * first throws NoSuchElementException if no option's itemValue equals the payment body's
     * dropOffType name, so the asset has to list every drop-off type in use.
     */
    private fun setUpDeliveryOptions() {
        with(binding.deliveryOptions.root) {
            choiceMode = GridView.CHOICE_MODE_SINGLE
            val deliveryOptionAdapter = SingleSelectionAdapter(requireContext(), deliveryOptions)
            adapter = deliveryOptionAdapter
            deliveryOptions.first {
                it.itemValue ==
                    checkoutViewModel.deliveryPaymentBody.value.dropOffType.name
            }.let { selectedDeliveryOption ->
                deliveryOptionAdapter.selectedPosition =
                    deliveryOptions.indexOf(
                        selectedDeliveryOption,
                    )
                ViewUtils.setGridViewHeightBasedOnChildren(this, 2)

                // DropOffType.valueOf throws IllegalArgumentException for an itemValue that is not
                // an enum name. A valid choice updates the payment body, logs analytics and moves
                // the highlight.
                setOnItemClickListener { parent, _, position, _ ->
                    val option = parent.getItemAtPosition(position) as SingleViewItem
                    val paymentBody = checkoutViewModel.deliveryPaymentBody.value
                    option.itemValue?.let {
                        paymentBody.dropOffType = DropOffType.valueOf(it)
                        checkoutViewModel.updatePaymentBody(paymentBody)
                        analytics.deliverySetInstructions(
                            DeliverySetInstructionsEvent(
                                DropOffType.valueOf(it),
                                !binding.deliveryNotesEditText.text.isNullOrEmpty(),
                                checkoutViewModel.currentLocation.value.name ?: "",
                                checkoutViewModel.currentLocation.value.locationId ?: "-1",
                                AnalyticCategory.DELIVERY.categoryName,
                            ),
                        )
                    }
                    deliveryOptionAdapter.selectedPosition = position
                    deliveryOptionAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Sends rawCvv, the unmasked digits, not the bulleted text in the field.
     */
    private fun startOrderWithCVV() {
        checkoutViewModel.logCVVConfirmed()
        orderViewModel.startOrder(
            isGuestUser,
            checkoutViewModel.selectedCreditCard,
            rawCvv,
            getGuestUserInfo(),
        )
    }

    /**
     * Picks one of four submit calls: delivery or pickup from currentTrayIsDelivery(), then guest or
     * signed-in.
     */
    private fun submitGooglePayOrder(token: Map<String, Any>) {
        if (orderViewModel.currentTrayIsDelivery()) {
            if (isGuestUser) {
                orderViewModel.submitGuestDeliveryOrder(token, getGuestUserInfo())
            } else {
                orderViewModel.submitDeliveryOrder(token)
            }
        } else {
            if (isGuestUser) {
                orderViewModel.submitGuestPickUpOrder(token, getGuestUserInfo())
            } else {
                orderViewModel.submitPickUpOrder(token)
            }
        }
    }

    /**
     * Chooses among the same four combinations as the Google Pay path, but sends no token because
     * gift cards cover the total.
     */
    private fun submitGiftCardOnlyOrder() {
        if (orderViewModel.currentTrayIsDelivery()) {
            if (isGuestUser) {
                orderViewModel.submitGiftCardGuestDeliveryOrder(getGuestUserInfo())
            } else {
                orderViewModel.submitGiftCardDeliveryOrder()
            }
        } else {
            if (isGuestUser) {
                orderViewModel.submitGiftCardGuestPickUpOrder(getGuestUserInfo())
            } else {
                orderViewModel.submitGiftCardPickUpOrder()
            }
        }
    }

    /**
     * Recomputed after the selected card or Google Pay state changes, so the button state follows
     * payment availability.
     */
    private fun FragmentCheckoutBinding.updatePaymentButtons() {
        payFab.isEnabled = paymentEnabled()
    }

    /**
     * Any one path enables payment. For example, a gift-card-only order with no saved card still
     * enables the pay button.
     */
    private fun paymentEnabled(): Boolean =
        validCreditCardUser() ||
            validGooglePayUser() ||
            checkoutViewModel.isGiftCardOnlyOrder()

    /**
     * Needs a card with a non-empty token.
     */
    private fun validCreditCardUser(): Boolean =
        hasValidCreditCard() && (!isGuestUser || isValidGuestUser())

    private fun hasValidCreditCard() = checkoutViewModel.selectedCreditCard.token.isNotEmpty()

    private fun isValidGuestUser() = isGuestUser

    private fun validGooglePayUser() = hasGooglePaySelected() && (!isGuestUser || isValidGuestUser())

    /**
     * Google Pay counts as selected whenever the view model's credit card flag is false.
     */
    private fun hasGooglePaySelected() = !checkoutViewModel.getIsCreditCard()

    /**
     * Registers three observers: the scheduled time result while started, and the pickup time text
     * and the current tray while resumed.
     */
    private fun FragmentCheckoutBinding.handOffCallbacks() {
        ObserverWhileStartedImpl(viewLifecycleOwner, checkoutViewModel.scheduledTimeResult) { uiResult ->
                when (uiResult) {
                    is UIResult.Loading -> {
                        // Loading true hides the edit button and shows a placeholder. Loading
                        // false changes nothing, and Success shows the button again.
                        if (uiResult.loading) {
                            hide(binding.pickupTimeEditButton)
                            binding.pickupTimeAsapTextView.text =
                                getString(R.string.getting_estimates)
                        }
                    }

                    is UIResult.Success -> {
                        show(binding.pickupTimeEditButton)
                    }

                    is UIResult.Error -> {
                        // On a scheduling error, either dialog action resets the scheduled time
                        // result and returns home.
                        setNavigationResultListener(
                            R.id.checkout_fragment,
                            GenericDialogKey.RESET_SCHEDULED_TIME_DIALOG,
                            { clearScheduledTimeResultAndGoBackHome() },
                            null,
                            { clearScheduledTimeResultAndGoBackHome() }
                        )
                        findNavController().navigate(
                            GenericDialogNavGraphDirections.showGenericDialog(
                                title = getString(R.string.uh_oh),
                                message = uiResult.error,
                                positiveButtonText = getString(R.string.ok_got_it),
                                requestKey = GenericDialogKey.RESET_SCHEDULED_TIME_DIALOG,
                            )
                        )
                    }
                }
            }


        ObserverWhileResumedImpl(viewLifecycleOwner, checkoutViewModel.pickupTime) { pickupTime ->
            updatePickupTimeText(pickupTime)
        }

        // Runs on each tray emission. It redraws totals where needed, loads products, updates tip
        // and discount rows, handles a reorder handoff mode, sets the handoff views and re-arms
        // the new-tray observer.
        ObserverWhileResumedImpl(viewLifecycleOwner, checkoutViewModel.currentTray) { tray ->

            val currentTray = checkoutViewModel.currentTray.value!!
            // Delivery trays that keep tipping are not redrawn here. Their totals come from the
            // tipApplied and validateTray observers.
            if (currentTray.deliveryMode != TrayHandoffMode.Delivery || checkoutViewModel.getGiftCardsHideTipping()) {
                currentTray.asTrayMonetary()
            }

            if (currentTray.products.isNotEmpty()) {

                // Loading products feeds currentProductsInTray, whose observer rebuilds the item
                // list or leaves checkout.
                trayDetailViewModel.getProducts(currentTray.products)

                if (showTip()) {
                    setAmountOrHide(
                        currentTray.tip,
                        arrayOf(
                            tipText,
                            tipTitle
                        ),
                        showPickupTipping
                    )
                }

                // A positive discount is shown negated. A zero or negative discount goes through
                // the same helper with different flags.
                if (currentTray.couponDiscount > 0) {
                    setAmountOrHide(
                        currentTray.couponDiscount,
                        arrayOf(
                            discountsText,
                            discountsTitle
                        ),
                        shouldNegateAmount = true
                    )

                } else {
                    setAmountOrHide(
                        currentTray.couponDiscount,
                        arrayOf(
                            discountsText,
                            discountsTitle
                        ),
                        false,
                        true
                    )
                }


                if (discountsText.isVisible) {
                    promotionsTooltipIcon.show()
                } else {
                    promotionsTooltipIcon.hide()
                }

                // The listener reads the coupon with !!. The icon is visible only while a discount
                // is shown.
                promotionsTooltipIcon.setSafeOnClickListener {
                    findNavController().navigate(
                        CheckoutFragmentDirections.actionCheckoutFragmentToPromotionDetailsFragment(
                            PromotionDetails(
                                currentTray.coupon!!.couponCode,
                                currentTray.couponDiscount,
                                currentTray.coupon!!.description,
                            )
                        )
                    )
                }


            }

            checkoutViewModel.updateTime()

            // just handle ReOrder if required
            val (needToReOrder, reOrderHandoffMode, reOrderLocationId) = getReOrderValues()
            // The reorder handoff adjustment applies only to non-delivery trays with a non-blank
            // requested mode.
            if (needToReOrder) {
                try {
                    if (!reOrderHandoffMode.isBlank() && checkoutViewModel.currentTray.value!!.deliveryMode != TrayHandoffMode.Delivery) {
                        var selectedHandOffMode: String? = TrayHandoffMode.getOrderHandoffMode(reOrderHandoffMode)

                        // await suspends this observer until the location lookup finishes. Any
                        // failure lands in the catch below.
                        val location = checkoutViewModel.getLocationByIdAsync(reOrderLocationId).await()

                        val cleansedSupportedOrderModes =
                            TrayHandoffMode.populateHandoffModesMap(location?.handoffModes)
                        val defaultOrderMode =
                            TrayHandoffMode.getDefaultModePickUpType(cleansedSupportedOrderModes)

                        // fall back to the default or the first supported mode if the location doesn't offer the selected one
                        if (!cleansedSupportedOrderModes.containsKey(selectedHandOffMode)) {
                            // Falls back from the requested mode to the location default, then to
                            // the first supported key, then to null. For example, a requested mode
                            // missing from a map of two modes with an empty default picks the
                            // first key. A null keeps the tray's current mode.
                            selectedHandOffMode = if (defaultOrderMode.isNotEmpty()) {
                                defaultOrderMode
                            } else if (cleansedSupportedOrderModes.isNotEmpty()) {
                                cleansedSupportedOrderModes.keys.first()
                            } else null
                        }
                        if (selectedHandOffMode != null) {
                            tray.deliveryMode =
                                TrayHandoffMode.getHandoffModeFromString(selectedHandOffMode)
                        }
                        // The chosen mode is sent to the repository, then written to both tray
                        // copies so the view model and the repository agree.
                        orderViewModel.orderRepository.setDeliveryMode(
                            DeliveryModeBody(tray.deliveryMode.handoffString),
                            orderViewModel.orderRepository.tray.value!!.id
                        )
                        checkoutViewModel.currentTray.value!!.deliveryMode = tray.deliveryMode
                        orderViewModel.orderRepository.tray.value!!.deliveryMode = tray.deliveryMode
                    }
                } catch (e: Exception) {
                    // The failure is logged and recorded, not rethrown, so checkout continues with
                    // the tray's existing mode.
                    FirebaseCrashlytics.getInstance().log("Failed to get reOrder location")
                    FirebaseCrashlytics.getInstance()
                        .recordException(Exception("Failed to get reOrder location"))
                }

            }

            // Maps each pickup mode to its title and icon. Any unlisted mode falls back to indoor
            // pickup.
            when (tray.deliveryMode) {
                TrayHandoffMode.Curbside -> {
                    setHandoffMode(
                        titleResId = R.string.curbside,
                        imageResId = R.drawable.ic_order_curbside
                    )
                }

                TrayHandoffMode.DriveUpWindow -> {
                    setHandoffMode(
                        titleResId = R.string.checkout_drive_up_window,
                        imageResId = R.drawable.ic_order_curbside
                    )
                }

                TrayHandoffMode.IndoorPickup -> {
                    setHandoffMode(
                        titleResId = R.string.indoor_pick_up,
                        imageResId = R.drawable.ic_order_indoor
                    )
                }

                TrayHandoffMode.WalkUpWindow -> {
                    setHandoffMode(
                        titleResId = R.string.checkout_walk_up_window,
                        imageResId = R.drawable.ic_order_walkup
                    )
                }

                TrayHandoffMode.Delivery -> {
                    val deliverToAddress = trayDetailViewModel.trayDeliveryAddress.value

                    // With an address, it is saved against the tray id and shown, with the suite
                    // on a second line when one exists. Without one, the address views are left as
                    // they are.
                    if (deliverToAddress.isNotEmpty())
                    {
                        //Save Order Delivery Address for this order id
                        orderViewModel.saveDeliveryAdreesskwithOrderID(currentTray.id,deliverToAddress)

                        handoffTypeLocationTitleTextView.text =
                            getString(R.string.deliver_to)
                        val addresssuite = trayDetailViewModel.currentDeliveryBody.value!!.aptFloorSuite
                        handoffLocationTextView.text =
                            "${deliverToAddress}${if (addresssuite.isNotEmpty()) "\n"+addresssuite else ""}"
                    }
                    show(deliveryInstructions)
                    initDeliveryOptionsList()
                    setUpDeliveryOptions()
                    // The waiver view is updated from the view model's waiver data and the tray
                    // subtotal.
                    deliveryFeeWaiverStaticViewController.handleForDeliverFeeWaiverView(checkoutViewModel.deliverFeeWaiver,
                        tray.subtotal)
                    deliveryNotesEditText.setText(checkoutViewModel.deliveryPaymentBody.value!!.dropOffInstructions)
                    // Every text change writes the drop-off instructions back to the payment body.
                    deliveryNotesEditText.afterTextChanged {
                        val paymentBody = checkoutViewModel.deliveryPaymentBody.value!!
                        paymentBody.dropOffInstructions = it
                        checkoutViewModel.updatePaymentBody(paymentBody)
                    }
                    // Analytics are logged when the notes field loses focus, not on each
                    // keystroke.
                    deliveryNotesEditText.setOnFocusChangeListener { _, hasFocus ->
                        if (!hasFocus) {
                            val dropOffType = checkoutViewModel.deliveryPaymentBody.value!!.dropOffType
                            val notInstructionsAdded = binding.deliveryNotesEditText.text.isNullOrEmpty().not()
                            val locationId = checkoutViewModel.currentLocation.value!!.locationId ?: "-1"
                            val locationName = checkoutViewModel.currentLocation.value!!.name ?: ""

                            analytics.deliverySetInstructions(
                                DeliverySetInstructionsEvent(
                                    deliveryInstructions = dropOffType,
                                    hasDriverDetails = notInstructionsAdded,
                                    locationName = locationName,
                                    locationId = locationId,
                                    customEventCategory = AnalyticCategory.DELIVERY.categoryName
                                )
                            )
                        }
                    }
                }

                else -> {
                    setHandoffMode(
                        titleResId = R.string.indoor_pick_up,
                        imageResId = R.drawable.ic_order_indoor
                    )
                }
            }

            // A true "newTray" flag in the saved state pops this screen off the back stack. Any
            // earlier observer is removed first, so only one stays active across tray emissions.
            findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>(Constants.NEW_TRAY)?.removeObservers(viewLifecycleOwner)
            findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>(Constants.NEW_TRAY)?.observe(viewLifecycleOwner) {
                if (it) {
                    findNavController().popBackStack()
                }
            }
        }

    }


    /**
     * Codes stored as the selected tip in the view model. NO_TIP maps to the first chip, FIRST to
     * the second, SECOND to the third and CUSTOM to the custom chip, as checkSelectedTip shows.
     */
    enum class TipOptions(val tipOption: Int) {
        NO_TIP(1),
        FIRST(2),
        SECOND(3),
        CUSTOM(4)
    }

    /**
     * Sets the mode title and icon, then fills the pickup location texts and shows the handoff
     * group.
     */
    private fun setHandoffMode(
        @StringRes titleResId: Int,
        @DrawableRes imageResId: Int,
    ) {
        binding.apply {
            handoffModeTitle.text = getString(titleResId)
            handoffModeImageView.setImageResource(imageResId)
        }
        showHandOffGroup(binding)
    }

    /**
     * The pickup location title is built from an English literal and the location name, and the
     * address line from street and city.
     */
    private fun showHandOffGroup(binding: FragmentCheckoutBinding) {
        binding.apply {
            handoffModeDescription.text = getString(R.string.handoff_mode_description)
            handoffTypeLocationTitleTextView.text = "Pick-up from ${
                checkoutViewModel.currentLocation.value.name
            }"

            handoffLocationTextView.text = "${checkoutViewModel.currentLocation.value.streetAddress}, ${
                checkoutViewModel.currentLocation.value.city
            }"
            show(handoffModeGroup)
        }
    }

    /**
     * A numeric prep time gives a range of five minutes. For example, "10" formats with 10 and 15.
     * Empty or non-numeric text gives an empty string.
     */
    private fun setDynamicPrepPickupTime(pickupTime: String): String {
        return if (pickupTime.isNotEmpty()) {
            try {
                pickupTime.toInt().let {
                    String.format(getString(R.string.dynamic_checkout_pickup_time), it, it + 5)
                }
            } catch (ex: Exception) {
                ""
            }
        } else ""
    }

    /**
     * Three cases: ASAP pickup shows the prep range, ASAP delivery shows the ASAP view with the
     * delivery time, and scheduled orders hide the ASAP view and show the pickup or delivery time.
     */
    private fun updatePickupTimeText(pickupTime: String) {
        binding.run {
            with (checkoutViewModel.currentTray.value) {
                pickupTimeTitle.text = if (this.timeMode == "asap" && this.deliveryMode != TrayHandoffMode.Delivery) {
                    setDynamicPrepPickupTime(pickupTime)

                } else if (this.timeMode == "asap" && this.deliveryMode == TrayHandoffMode.Delivery) {
                    show(pickupTimeAsapTextView)
                    getString(R.string.checkout_delivery_time, pickupTime)
                } else {
                    hide(pickupTimeAsapTextView)
                    if (this.deliveryMode != TrayHandoffMode.Delivery)
                        getString(R.string.checkout_pickup_time, pickupTime)
                    else
                        getString(R.string.checkout_delivery_time, pickupTime)
                }
            }
        }
    }

    /**
     * Re-reserves the previously chosen slot for an advance order the user had reserved, and
     * clears that flag. It reserves a new slot when ASAP is unavailable and no slot is selected.
     * Otherwise nothing is reserved.
     */
    private fun reserveTimeslots(
        tray: Tray,
        location: Location,
        selectedTimeSlot: AvailableTimeSlots? = null
    ) {
        if (tray.timeMode == "advance" &&
            selectedTimeSlot != null &&
            checkoutViewModel.userReservedTimeslot.value
        ) {
            checkoutViewModel.setUserReservedTimeslot(false)
            checkoutViewModel.reservePreviouslySelectedTimeSlot(tray, location)
        } else if (!location.flags.isAsapOrderingAvailable && selectedTimeSlot == null) {
            checkoutViewModel.reserveTimeSlot(
                tray,
                location
            )
        }
    }

    /**
     * Shows the gift, comp and voucher rows that apply. It never hides a row.
     */
    private fun displayPaymentList() {
        if (checkoutViewModel.hasGiftCardPayment()) {
            show(binding.giftCardPay)
        }

        if (checkoutViewModel.hasCompCardPayment()) {
            show(binding.compCardPay)
        }

        if (checkoutViewModel.hasVoucherPayment()) {
            show(binding.voucherCardPay)
        }
    }

    /**
     * Checks the clicked chip and unchecks every other chip in the container. Children that are
     * not chips are skipped.
     */
    private fun actionOnTipSelection(clickChip: Chip, children: Sequence<View>) {
        children.forEach { view ->
            if (view is Chip) {
                view.isChecked = clickChip.id == view.id
            }
        }
    }

    /**
     * Rebuilds the list from scratch. Products with a utensils choice are left out. Tapping an
     * item masks the CVV before opening the product detail screen.
     */
    private fun showCheckOutProducts(trayDetailProducts: List<TrayDetailProduct>) {
        binding.checkoutItemsContainer.removeAllViews()
        trayDetailProducts.forEach { trayDetailProduct ->
            if(trayDetailProduct.trayProduct.utensilsChoice == null) {
                ItemCheckoutDetailBinding.inflate(layoutInflater).apply {
                    checkoutItemTitle.text = Utils.setNameProductCheckout(trayDetailProduct)
                    checkoutItemDescription.text =
                        trayDetailProduct.product.getCaloriesToDisplayForChoices(trayDetailProduct.trayProduct.choices)
                    checkoutItemPrice.text = trayDetailProduct.trayProduct.totalCost.asMonetary()
                    item.contentDescription =
                        Utils.setNameProductContentDescription(trayDetailProduct)
                    binding.checkoutItemsContainer.addView(root)
                    item.setSafeOnClickListener {
                        applyCvvMaskAll()
                        val action =
                            CheckoutFragmentDirections.actionCheckoutFragmentToProductDetailFragment(
                                product = trayDetailProduct.product,
                                customizations = trayDetailProduct.trayProduct.choices.map { it.optionId.toLong() }
                                    .toLongArray(),
                                trayProduct = trayDetailProduct.trayProduct,
                                quantity = trayDetailProduct.trayProduct.quantity
                            )
                        findNavController().navigate(action)
                    }
                }
            }
        }
    }

    /**
     * An unchecked chip sets a zero percent tip, so tapping a selected chip a second time clears
     * the tip.
     */
    private fun tipPercentageSelected(clickChip: Chip, tipPercentage: TipPercentage) {
        if(clickChip.isChecked)
            checkoutViewModel.addTipPercentage(tipPercentage)
        else
            checkoutViewModel.addTipPercentage(TipPercentage.ZERO_PERCENT)
    }

    /**
     * The pay button is hidden while loading, so no payment can start mid-request.
     */
    internal fun showLoadingAnimation(loading: Boolean) {
        showLoadingSpinner(binding.root, loading, binding.spinnerLayout.spinner)
        if (loading) {
            hide(binding.payFab)
        } else {
            show(binding.payFab)
        }
    }

    /**
     * Returns a copy with a digits-only phone number, so spaces, parentheses and dashes are
     * removed. The stored guestUserBody is not changed.
     */
    private fun getGuestUserInfo(): GuestUserBody {
        val phone = PhoneNumberUtil.normalizeDigitsOnly(guestUserBody.phoneNumber)
        return guestUserBody.copy(phoneNumber = phone)
    }

    private fun initJalvafen() {
        JalvafenSDK.setMerchantId(JALVAFEN_MERCHANT_ID.toString())
        JalvafenSDK.setDebuggable(false)
        JalvafenSDK.setEnvironment(2)
    }

    /**
     * The tray id, with dashes removed, is used as the session id. For example, "ab-cd" becomes
     * "abcd". An empty id skips collection.
     */
    private fun collectJalvafen(sessionId: String) {
        if (sessionId.isNotEmpty()) {
            JalvafenSDK.setSessionId(sessionId.replace("-", ""))
            // Collection results are not handled
            JalvafenSDK.collectForSession(
                requireContext().applicationContext,
                { },
                { _, _ -> },
            )
        }
    }

    /**
     * Delivery trays without gift-card tip hiding get percentage chips. Pickup trays get the
     * settings chips only when showPickupTipping is set and the subtotal is above 0.0. Otherwise
     * the tipping views are left unchanged.
     */
    private fun initTipSelection(tray: Tray) {
        if (tray.deliveryMode == TrayHandoffMode.Delivery && !checkoutViewModel.getGiftCardsHideTipping()) {
            binding.apply {
                tippingTitleTextView.text = getString(R.string.checkout_tip)
                tippingDescriptionTextView.text = getString(R.string.checkout_reward_description)
                tippingFirstChip.text = getString(R.string.tip_10)
                tippingSecondChip.text = getString(R.string.tip_15)
                tippingThirdChip.text = getString(R.string.tip_20)
            }
            // A saved choice is restored. With none, the second chip is checked and a 15 percent
            // tip is applied.
            if (checkoutViewModel.selectedTip.value > 0) {
                checkSelectedTip(binding, checkoutViewModel.selectedTip.value)
            } else {
                // DEFAULT TIP TO 15%
                checkSelectedTip(binding, TipOptions.FIRST.tipOption)
                tipPercentageSelected(
                    binding.tippingSecondChip,
                    TipPercentage.FIFTEEN_PERCENT
                )
            }
            binding.apply {
                // Each chip sets its percentage, updates the checked state and hides the custom
                // tip text.
                tippingFirstChip.setOnClickListener {
                    tipPercentageSelected(tippingFirstChip, TipPercentage.TEN_PERCENT)
                    checkSelectedTip(binding, TipOptions.NO_TIP.tipOption)
                    // HIDE CUSTOM TIP DISPLAYED TEXT
                    hide(customTipDisplayedText, customTipEditLink)

                }
                tippingSecondChip.setOnClickListener {
                    checkSelectedTip(binding, TipOptions.FIRST.tipOption)
                    tipPercentageSelected(
                        tippingSecondChip,
                        TipPercentage.FIFTEEN_PERCENT
                    )
                    // HIDE CUSTOM TIP DISPLAYED TEXT
                    hide(customTipDisplayedText, customTipEditLink)

                }
                tippingThirdChip.setOnClickListener {
                    tipPercentageSelected(
                        tippingThirdChip,
                        TipPercentage.TWENTY_PERCENT
                    )
                    checkSelectedTip(binding, TipOptions.SECOND.tipOption)
                    // HIDE CUSTOM TIP DISPLAYED TEXT
                    hide(customTipDisplayedText, customTipEditLink)
                }
                tippingCustomChip.setOnClickListener {
                    setUpCustomTippingBottomSheet()
                    actionOnTipSelection(
                        tippingCustomChip,
                        tippingChipsContainer.children
                    )
                    // DISPLAY CUSTOM TIP AMOUNT
                    setDisplayedTippingText(binding)

                    // SHOW CUSTOM TIP DISPLAYED TEXT
                    show(customTipDisplayedText, customTipEditLink)
                }
            }
            binding.showTippingComponent(true)
        } else {
            binding.run {

                // The second and third chips show amounts[0] and amounts[1] formatted for the
                // mode.
                if (showPickupTipping && (checkoutViewModel.currentTray.value.subtotal > 0.0)) {
                    tippingSecondChip.text = formatPickupTippingValue(pickupTippingSettings.amounts[0].value)
                    tippingThirdChip.text = formatPickupTippingValue(pickupTippingSettings.amounts[1].value)
                    // CHECK SELECTED TIP
                    if (checkoutViewModel.selectedTip.value > 0) {
                        // The stored codes map to these actions: 2 adds amounts[0], 3 adds
                        // amounts[1], 1 sets the tip to zero. The chip state is then synced.
                        when (checkoutViewModel.selectedTip.value) {
                            2 -> addPickupTip(pickupTippingSettings.amounts[0].value)
                            3 -> addPickupTip(pickupTippingSettings.amounts[1].value)
                            1 -> updateTipAmount("0")
                        }
                        checkSelectedTip(binding, checkoutViewModel.selectedTip.value)

                    } else {
                        // IN CASE THE LOCATION ENABLE IS DEFAULT TO PRE-SELECT ONE OF THE PERCENTAGES
                        if (pickupTippingSettings.amounts[0].isDefault) {
                            // With no saved choice, the first default-flagged amount is applied.
                            // If neither amount is flagged, no tip is preselected.
                            addPickupTip(pickupTippingSettings.amounts[0].value)
                            checkSelectedTip(binding, TipOptions.FIRST.tipOption)
                        } else if (pickupTippingSettings.amounts[1].isDefault) {
                            addPickupTip(pickupTippingSettings.amounts[1].value)
                            checkSelectedTip(binding, TipOptions.SECOND.tipOption)

                        }
                    }

                    // The first pickup chip sets the tip to zero and records it as the no-tip
                    // option.
                    tippingFirstChip.setOnClickListener {
                        updateTipAmount("0")
                        checkSelectedTip(binding, TipOptions.NO_TIP.tipOption)
                        checkoutViewModel.selectedPickupTipOptionAnalytics()
                        // HIDE CUSTOM TIP DISPLAYED TEXT
                        hide(customTipDisplayedText, customTipEditLink)
                    }
                    tippingSecondChip.setOnClickListener {
                        addPickupTip(pickupTippingSettings.amounts[0].value)
                        checkSelectedTip(binding, TipOptions.FIRST.tipOption)
                        checkoutViewModel.selectedPickupTipOptionAnalytics()
                        // HIDE CUSTOM TIP DISPLAYED TEXT
                        hide(customTipDisplayedText, customTipEditLink)
                    }
                    tippingThirdChip.setOnClickListener {
                        addPickupTip(pickupTippingSettings.amounts[1].value)
                        checkSelectedTip(binding, TipOptions.SECOND.tipOption)
                        checkoutViewModel.selectedPickupTipOptionAnalytics()
                        // HIDE CUSTOM TIP DISPLAYED TEXT
                        hide(customTipDisplayedText, customTipEditLink)
                    }
                    tippingCustomChip.setOnClickListener {
                        // The custom chip does nothing for a zero subtotal.
                        if(checkoutViewModel.currentTray.value.subtotal > 0.0){
                            setUpCustomTippingBottomSheet()
                            actionOnTipSelection(
                                tippingCustomChip,
                                tippingChipsContainer.children
                            )
                            checkoutViewModel
                                .selectedPickupTipOptionAnalytics(tippingCustomChip.text.toString())
                            setDisplayedTippingText(binding)
                            // SHOW CUSTOM TIP DISPLAYED TEXT
                            show(customTipDisplayedText, customTipEditLink)
                        }
                    }

                    binding.showTippingComponent(true)
                    // The location's own tipping message is used when present, otherwise the
                    // default copy.
                    tippingDescriptionTextView.text = if (checkoutViewModel.currentLocation.value.tippingMessage.isNullOrEmpty()) {
                         getString(R.string.checkout_pickup_tipping_default_message)
                    }else {
                        checkoutViewModel.currentLocation.value.tippingMessage
                    }
                }
            }

        }
    }


    /**
     * Records the option, passes the matching chip's label to the view model and checks that chip.
     * CUSTOM also refreshes the custom tip text. An unknown code is recorded with no other effect.
     */
    internal fun checkSelectedTip(
        binding: FragmentCheckoutBinding,
        selectedTip: Int
    ) {
        previouslySelectedTip = selectedTip
        when (selectedTip) {
            TipOptions.NO_TIP.tipOption -> {
                checkoutViewModel.setSelectedTip(
                    selectedTip,
                    binding.tippingFirstChip.text.toString()
                )
                actionOnTipSelection(binding.tippingFirstChip, binding.tippingChipsContainer.children)
            }
            TipOptions.FIRST.tipOption -> {
                checkoutViewModel.setSelectedTip(
                    selectedTip,
                    binding.tippingSecondChip.text.toString()
                )
                actionOnTipSelection(binding.tippingSecondChip, binding.tippingChipsContainer.children)
            }
            TipOptions.SECOND.tipOption -> {
                checkoutViewModel.setSelectedTip(
                    selectedTip,
                    binding.tippingThirdChip.text.toString()
                )
                actionOnTipSelection(binding.tippingThirdChip, binding.tippingChipsContainer.children)
            }
            TipOptions.CUSTOM.tipOption -> {
                checkoutViewModel.setSelectedTip(
                    selectedTip,
                    binding.tippingCustomChip.text.toString()
                )
                actionOnTipSelection(binding.tippingCustomChip, binding.tippingChipsContainer.children)
                setDisplayedTippingText(binding)
            }
        }
    }

    /**
     * In percent mode the value is a fraction passed to addTipByPercent. Otherwise it is a dollar
     * amount parsed by updateTipAmount. For example, 2.0 becomes the string "2.0" and adds a 2.00
     * tip.
     */
    private fun addPickupTip(tipValue: Double) {
        if (pickupTippingSettings.mode == PICKUP_TIPPING_MODE_PERCENT) {
            checkoutViewModel.addTipByPercent(tipValue)
        } else {
            updateTipAmount(tipValue.toString())
        }
    }

    /**
     * Percent mode multiplies by 100 and truncates, so 0.15 shows "15%" and 0.125 shows "12%".
     * Amount mode shows two decimals, so 2.0 shows "$2.00".
     */
    private fun formatPickupTippingValue(rawValue: Double): String {
        return if (pickupTippingSettings.mode == PICKUP_TIPPING_MODE_PERCENT) {
            "${(rawValue * 100).toInt()}%"
        } else {
            "$%.2f".format(rawValue)
        }
    }

    /**
     * A given customTip string is parsed and formatted. With null, the tray's current tip is
     * shown.
     */
    private fun setDisplayedTippingText(
        binding: FragmentCheckoutBinding,
        customTip: String? = null
    ) {
        show(binding.customTipDisplayedText, binding.customTipEditLink)
        binding.customTipDisplayedText.text = String.format(
            resources.getString(R.string.custom_tip),
            customTip?.toDouble()?.asMonetary()
                ?: checkoutViewModel.currentTray.value.tip.asMonetary(),
        )
    }

    /**
     * Builds a new sheet on each call. It cannot be cancelled, so only confirm or close dismisses
     * it. The field is prefilled with the current tip and its percentage, and confirm is enabled
     * only for an amount the view model accepts.
     */
    internal fun setUpCustomTippingBottomSheet() {
        val bottomSheetBinding = FragmentCustomTippingBottomSheetBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(ContextThemeWrapper(requireActivity(), R.style.SSBottomSheetDialogTheme))
        dialog.setContentView(bottomSheetBinding.root)
        dialog.setCancelable(false)
        // The behavior belongs to the root's parent, the sheet container the dialog wraps around
        // the content.
        val behavior = BottomSheetBehavior.from(bottomSheetBinding.root.parent as View)
        val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Keep the sheet expanded instead of letting it be dragged away
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
        behavior.addBottomSheetCallback(bottomSheetCallback)
        dialog.show()
        val tip: Double = checkoutViewModel.currentTray.value.tip.toDouble()
        val customTipPercentage = checkoutViewModel.calculateTipPercentageForCustom(tip)
        bottomSheetBinding.customTipPercentageTv.text = "($customTipPercentage%)"

        bottomSheetBinding.customTipEditText.setText(tip.asMonetary())
        bottomSheetBinding.confirmBtn.isEnabled = checkoutViewModel.isValidTipAmount(tip)

        if (previouslySelectedTip == TipOptions.CUSTOM.tipOption) bottomSheetBinding.customTipEditText.setTextColor(
            Color.BLACK
        )

        val editText = bottomSheetBinding.customTipEditText
        editText.addTextChangedListener(
            TipCurrencyTextWatcher(
                editText,
                object : CustomTipFormatted {
                    override fun onTipFormatted(formattedTip: String) {
                        // Strips "$" and "," before parsing. For example, "$1,234.50" gives
                        // 1234.5, and unparseable text counts as 0.0 for the percentage and the
                        // validity check.
                        val amount = formattedTip.replace("$", "").replace(",", "").toDoubleOrNull() ?: 0.0
                        bottomSheetBinding.customTipPercentageTv.text =
                            "(${checkoutViewModel.calculateTipPercentageForCustom(amount)}%)"
                        bottomSheetBinding.confirmBtn.isEnabled = checkoutViewModel.isValidTipAmount(amount)
                    }
                }
            )
        )

        editText.showKeyboard()

        bottomSheetBinding.confirmBtn.setSafeOnClickListener {
            val isPickupOrder =
                checkoutViewModel.currentTray.value.deliveryMode != TrayHandoffMode.Delivery

            val tippingAmount: Double = bottomSheetBinding.customTipEditText.text.toString()
                .replace("$", "").replace(",", "").toDouble()

            // Pickup orders cap the tip from the location threshold, delivery orders from
            // DELIVERY_TIP_PERCENTAGE.
            val maximumTip: Double = if (isPickupOrder) {
                checkoutViewModel
                    .getTipPercentage(pickupTippingSettings.threshold)
            } else {
                checkoutViewModel
                    .getTipPercentage(DELIVERY_TIP_PERCENTAGE)
            }

            // The comparison is strict greater-than. With a cap of 14.00, a 15.00 tip opens the
            // confirmation sheet and 14.00 applies at once.
            if (tippingAmount > maximumTip) {
                val changeAmountListener = object : ErrorButtonBehavior {
                    override fun onButtonClick() {
                        setUpCustomTippingBottomSheet()
                    }
                }

                val confirmListener = object : ErrorButtonBehavior {
                    override fun onButtonClick() {
                        updateTipAmount(bottomSheetBinding.customTipEditText.text.toString())
                        checkSelectedTip(binding, TipOptions.CUSTOM.tipOption)
                        binding.customTipDisplayedText.text = String.format(
                            bottomSheetBinding.confirmBtn.resources.getString(R.string.custom_tip),
                            tippingAmount.asMonetary()
                        )
                        previousCustomTipAmount = tippingAmount
                        checkoutViewModel.confirmCustomPickupTipOptionAnalytics()
                    }
                }

                // The confirmation sheet gets both listeners. Confirm applies the tip as the
                // direct path below does, and change amount reopens this sheet.
                CheckoutFragmentDirections.actionCheckoutFragmentToWowThankYouBottomSheetFragment(
                    tippingAmount.asMonetary(),
                    confirmListener,
                    changeAmountListener
                ).also {
                    bottomSheetBinding.root.hideKeyboard()
                    dialog.dismiss()
                    findNavController().navigate(it)
                }
            } else {
                updateTipAmount(bottomSheetBinding.customTipEditText.text.toString())
                checkSelectedTip(binding, TipOptions.CUSTOM.tipOption)
                binding.customTipDisplayedText.text = String.format(
                    bottomSheetBinding.confirmBtn.resources.getString(R.string.custom_tip),
                    tippingAmount.asMonetary()
                )
                previousCustomTipAmount = tippingAmount
                checkoutViewModel.confirmCustomPickupTipOptionAnalytics()
                bottomSheetBinding.root.hideKeyboard()
                dialog.dismiss()
            }
        }

        // Closing restores the previous chip. For a previous custom tip, it shows the last
        // confirmed amount.
        bottomSheetBinding.closeBottomSheetBtn.setOnClickListener {
            bottomSheetBinding.root.hideKeyboard()
            dialog.dismiss()
            if (previouslySelectedTip == TipOptions.NO_TIP.tipOption) {
                hide(binding.customTipDisplayedText, binding.customTipEditLink)
                checkSelectedTip(binding, previouslySelectedTip)
            } else if (previouslySelectedTip == TipOptions.FIRST.tipOption ||
                previouslySelectedTip == TipOptions.SECOND.tipOption
            ) {
                hide(binding.customTipDisplayedText, binding.customTipEditLink)
                checkSelectedTip(binding, previouslySelectedTip)
            } else if (previouslySelectedTip == TipOptions.CUSTOM.tipOption) {
                setDisplayedTippingText(binding, previousCustomTipAmount.toString())
            }
        }
    }

    /**
     * The binding is cleared in onDestroyView, and the Google Pay state is reset with the
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The view model outlives this fragment, so resetting here keeps a stale token or callback
        // from reaching a later checkout's observers.
        checkoutViewModel.resetGooglePayState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the view hierarchy is not kept after the view is destroyed. Later access to
        // binding throws.
        _binding = null
    }

    /**
     * Builds the request from the tray total. The Google Pay sheet's result arrives through
     * googlePayCallback. If no request can be built, only a log line is written.
     */
    private fun launchGooglePayUI() {
        GooglePayUtil.getPaymentDataRequest(checkoutViewModel.currentTray.value.total.toString())
            ?.let {
                val request = PaymentDataRequest.fromJson(it.toString())
                AutoResolveHelper.resolveTask(
                    googlePayClient.loadPaymentData(request),
                    requireActivity(),
                    ActivityResultCallback.RequestCode.GOOGLE_PAY.id
                )
            } ?: Log.e("RequestPayment", "Can't fetch payment data request")
    }

    private fun googlePayCallbackResult(
        requestCode: ActivityResultCallback.RequestCode,
        resultCode: Int,
        data: Intent?
    ) {
        when (requestCode) {
            ActivityResultCallback.RequestCode.GOOGLE_PAY -> {
                when (resultCode) {
                    // RESULT_OK passes any PaymentData to handlePaymentSuccess. Cancel and error
                    // re-enable the pay button, and error also logs the status code.
                    Activity.RESULT_OK -> {
                        data?.let { intent ->
                            PaymentData.getFromIntent(intent)
                                ?.let(::handlePaymentSuccess)
                        }
                    }
                    Activity.RESULT_CANCELED -> enable(binding.payFab)
                    AutoResolveHelper.RESULT_ERROR -> {
                        enable(binding.payFab)
                        AutoResolveHelper.getStatusFromIntent(data)?.let {
                            Log.w(
                                "loadPaymentData failed",
                                String.format("Error code: %d", it.statusCode)
                            )
                        }
                    }
                }
            }
            ActivityResultCallback.RequestCode.PUSH_NOTIFICATION -> {
            }
            ActivityResultCallback.RequestCode.PERMISSION_REQUEST_LOCATION -> {
            }
            ActivityResultCallback.RequestCode.PERMISSIONS_WRITE_EXTERNAL_STORAGE -> {
            }
        }
    }

    private fun handlePaymentSuccess(paymentData: PaymentData) {
        val paymentInformation = paymentData.toJson() ?: return
        try {
            // The token sits at paymentMethodData.tokenizationData.token and is itself a JSON
            // string, which Gson parses into a map.
            val paymentMethodData = JSONObject(paymentInformation).getJSONObject("paymentMethodData")
            val token = paymentMethodData.getJSONObject("tokenizationData").getString("token")
            val mapType: Type = object : TypeToken<Map<String, Any?>>() {}.type
            val tokenMap = Gson().fromJson<Any>(token, mapType) as Map<String, Any>
            // Setting the token triggers the googlePayToken observer, which submits the order.
            checkoutViewModel.setGooglePayToken(tokenMap)
        } catch (error: JSONException) {
            Log.e("handlePaymentSuccess", "Error", error)
        }
    }

    private fun possiblyShowGooglePayButton() {
        hide(binding.googlePay)

        // The button stays hidden when a card is selected or gift cards cover the order.
        if (checkoutViewModel.getIsCreditCard() || checkoutViewModel.isGiftCardOnlyOrder()) return

        val isReadyToPayJson = GooglePayUtil.isReadyToPayRequest() ?: return
        val request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString()) ?: return

        googlePayClient.isReadyToPay(request).addOnCompleteListener { task ->
            try {
                // The task completes asynchronously, so the binding may already be gone. Failures
                // are logged and the button stays hidden.
                if (_binding != null) setGooglePayAvailable(task.getResult(ApiException::class.java))
            } catch (exception: ApiException) {
                Log.w("isReadyToPay failed", exception)
            }
        }
    }

    /**
     * isAdded is checked as well, so a callback for a detached fragment does nothing. Availability
     * sets the Google Pay flag, shows its button and hides the card row.
     */
    private fun setGooglePayAvailable(available: Boolean) {
        if (!isAdded) return
        if (available) {
            checkoutViewModel.setIsGooglePay(true)
            show(binding.googlePay)
            hide(binding.defaultCreditCardPay)
        } else {
            checkoutViewModel.setIsGooglePay(false)
            hide(binding.googlePay)
            Log.i("setGooglePayAvailable", "Google Pay is disabled on this device")
        }
    }


    /**
     * Where ASAP ordering is offered, the slot is released and the tray refreshed. Otherwise a
     * slot is reserved again.
     */
    private fun resetUserSelectedTimeslots() {
        if (checkoutViewModel.currentLocation.value.flags.isAsapOrderingAvailable) {
            checkoutViewModel.releaseTimeSlotAndRefreshTray(checkoutViewModel.currentTray.value.id)
        } else {
            reserveTimeslots(
                checkoutViewModel.currentTray.value,
                checkoutViewModel.currentLocation.value,
                checkoutViewModel.selectedTimeSlot.value
            )
        }
    }

    /**
     * The clear-and-go-home step runs on each emission of orderProcessingResult. A flow that
     * replays its current value makes it run right away. The coroutine is tied to the fragment
     * lifecycle.
     */
    fun onBackPressedCallbacks() {
        lifecycleScope.launch {
            orderViewModel.orderProcessingResult.collectLatest {
                clearCheckoutDataAndGoBackHome()
            }
        }
    }

    /**
     * Records whether a slot was selected, clears checkout data including the coupon, drops stored
     * CVVs, then goes home.
     */
    fun onClosedPressedCallbacks() {
        checkoutViewModel.setUserReservedTimeslot(timeslotReserved = checkoutViewModel.selectedTimeSlot.value != null)
        clearCheckoutData(true)
        // Clear temporary new card CVVs on leaving checkout
        checkoutViewModel.newCheckoutAddedCardCVVTempMap.clear()
        navigateSafely(
            navController = findNavController(),
            destinationId = R.id.home_fragment
        )
    }

    /**
     * The coupon is removed only when asked for and present. The time slot release and validation
     * resets run in every case.
     */
    private fun clearCheckoutData(removingCoupon: Boolean = false) {
        if (removingCoupon)
            if (checkoutViewModel.coupon != null)
                checkoutViewModel.removeCoupon(false)
        checkoutViewModel.releaseTimeSlot()
        checkoutViewModel.resetTrayValidation()
        checkoutViewModel.resetTrayValidationErrors()
    }

    /**
     * Strips "$" and "," before parsing. For example, "$1,250.00" adds 1250.0, and unparseable
     * text is ignored.
     */
    internal fun updateTipAmount(tipText: String) {
        val tipAmountDouble = tipText.replace("\$", "").replace(",", "").toDoubleOrNull() // remove $ from tip amount string

        if (tipAmountDouble != null) {
            checkoutViewModel.addTipAmount(tipAmountDouble)
        }
    }

    /**
     * Clears validation state first. Time slots are reset only for non-delivery trays.
     */
    private fun resetUserTimeslots() {
        checkoutViewModel.resetTrayValidation()
        checkoutViewModel.resetTrayValidationErrors()
        if (checkoutViewModel.currentTray.value.deliveryMode != TrayHandoffMode.Delivery) {
            resetUserSelectedTimeslots()
        }
    }


    private fun clearCheckoutDataAndGoBackHome() {
        clearCheckoutData(true)
        navigateSafely(
            navController = findNavController(),
            destinationId = R.id.home_fragment,
        )
    }

    private fun clearScheduledTimeResultAndGoBackHome() {
        checkoutViewModel.resetScheduledTimeResult()
        navigateSafely(
            navController = findNavController(),
            destinationId = R.id.home_fragment,
        )
    }

    /**
     * Reads the reorder flag, requested pickup type and location id from the view model as one
     * triple.
     */
    private fun getReOrderValues(): Triple<Boolean, String, String> {
        val isReOrder = checkoutViewModel.isFromReorder.value
        val pickUpType = checkoutViewModel.reOrderPickUpType.value
        val locationId = checkoutViewModel.reOrderLocationId.value
        return Triple(isReOrder, pickUpType, locationId)
    }

    /**
     * Counts the displayed characters, bullets included. AMEX expects 4, other cards 3. For
     * example, "•••5" on AMEX is valid, and "••5" is not.
     */
    private fun validateCvvLength(): Boolean {
        val cvvEntry = binding.cvvEditText.text
        if (cvvEntry.isNullOrBlank()) return false
        val enteredLength = binding.cvvEditText.text?.length ?: 0
        val expectedLength = if (checkoutViewModel.selectedCreditCard.cardType == CardTypes.AMEX) 4 else 3
        return enteredLength == expectedLength
    }

    /**
     * Clearing the flag makes the next setupCvvMasking call, made from onViewCreated with a new
     * view, attach the watcher and input type again instead of only re-rendering.
     */
    override fun onStart() {
        super.onStart()
        isCvvMaskingSetup = false
    }

    /**
     * Click and focus listeners are set on every call. The TextWatcher and input type are added
     * once per setup flag.
     */
    private fun setupCvvMasking() {
        if (_binding == null) return

        val et = binding.cvvEditText

        // Register click/focus listeners each time to reflect current fragment instance
        et.setOnClickListener {
            renderCvvMasked(showCvvLastDigit = true, desiredCursorSelection = et.selectionStart)
        }

        et.setOnFocusChangeListener { _, hasFocus ->
            cvvHasFocus(et, hasFocus)
        }

        // If masking was already set up once, don't duplicate watchers/IME options
        if (isCvvMaskingSetup) {
            // Re-render in case returning from another screen
            renderCvvMasked(showCvvLastDigit = et.hasFocus(), desiredCursorSelection = et.selectionStart)
            // A repeat call re-renders from rawCvv and stops, so no second watcher is attached.
            return
        }

        isCvvMaskingSetup = true

        // Numeric keypad for CVV entry
        et.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_NORMAL

        // The first render is posted so focus and selection have settled.
        et.post { renderCvvMasked(showCvvLastDigit = et.hasFocus(), desiredCursorSelection = et.selectionStart) }

        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Cancel any pending temporary-mask timer since the user has edited
                tempMaskJob?.cancel()
                // The pending error job is cancelled even for internal updates. The guard then
                // stops the watcher from recording programmatic edits.
                if (cvvInternalUpdate) return

                // Save the user's requested edit position and sizes; we'll figure out the raw index
                // in afterTextChanged when `s` reflects the final text.
                cvvChangeStart = start
                cvvChangeBefore = before
                cvvChangeCount = count

                // clear any transient error UI when the user edits
                if (binding.cvvInputLayout.isErrorEnabled) binding.cvvInputLayout.isErrorEnabled = false
            }

            override fun afterTextChanged(s: Editable?) {
                if (cvvInternalUpdate) return

                val newText = s?.toString().orEmpty()

                // The raw CVV is capped at 4 digits whatever the card. The exact length is checked
                // later by validateCvvLength.
                val maxDigits = 4

                // Compute the user's cursor index in raw CVV using the captured text-change context
                val computedIdx = applyTextWatcherChangeToCvvRaw(
                    newDisplayCvv = newText,
                    startCvv = cvvChangeStart,
                    beforeCvv = cvvChangeBefore,
                    count = cvvChangeCount,
                    maxLen = maxDigits
                )

                // Re-render masked text with the computed cursor index
                renderCvvMasked(showCvvLastDigit = et.hasFocus(), desiredCursorSelection = computedIdx)
            }
        })
    }

    /**
     * Apply the TextWatcher change context to `rawCvv` and return the new cursor index in raw CVV.
     * - newDisplayCvv: the full `Editable.toString()` after the change
     * - startCvv: `start` from `onTextChanged`
     * - beforeCvv: `before` from `onTextChanged` (number of characters removed/replaced)
     * - count: `count` from `onTextChanged` (number of characters inserted/replaced)
     * - maxLen: maximum allowed raw CVV length
     */
    private fun applyTextWatcherChangeToCvvRaw(
        newDisplayCvv: String,
        startCvv: Int,
        beforeCvv: Int,
        count: Int,
        maxLen: Int
    ): Int {
        // Positions are clamped to rawCvv, which is as long as the display. For example, with
        // rawCvv "123" and display "••3", deleting the last character gives start 2 and before 1,
        // so s is 2 and e is 3.
        val s = startCvv.coerceIn(0, rawCvv.length)
        val e = (s + beforeCvv).coerceIn(0, rawCvv.length)

        // Extract the inserted digits from the newDisplayCvv if a forward edit happened
        val digitsInserted = if (count > 0 && startCvv >= 0 && (startCvv + count) <= newDisplayCvv.length) {
            // The inserted text is taken from the new display at the recorded offset. If the range
            // doesn't fit, nothing counts as inserted.
            newDisplayCvv.substring(startCvv, startCvv + count)
        } else {
            ""
        }

        // Only digits are kept, so pasted "1a2" inserts "12" and bullet characters are never
        // stored.
        val numericInserted = digitsInserted.filter { it.isDigit() }

        // Replace region in rawCvv with numericInserted (handles insertion, replacement and deletions)
        val rawBefore = rawCvv.substring(0, s)
        val rawAfter = rawCvv.substring(e, rawCvv.length)

        // Continuing the example, "12" + "" + "" gives rawCvv "12" and cursor 2. Typing 4 after
        // "••3" gives "1234" and cursor 4.
        val combined = rawBefore + numericInserted + rawAfter
        // Excess digits are dropped. For example, inserting 5 after "1234" keeps "1234", and the
        // cursor below clamps from 5 to 4.
        rawCvv = combined.take(maxLen)

        val newCursorRawIndex = (s + numericInserted.length).coerceIn(0, rawCvv.length)
        return newCursorRawIndex
    }

    /**
     * Focus reveals the last digit. Losing focus masks every digit, and the cursor keeps its
     * clamped position.
     */
    private fun cvvHasFocus(et: TextInputEditText, hasFocus: Boolean) {
        // When focused: show the last digit unmasked, keep cursor at current raw position
        if (hasFocus) {
            renderCvvMasked(showCvvLastDigit = true, desiredCursorSelection = et.selectionStart)
        } else {
            // When unfocused: mask everything, keep cursor at clamped raw position
            // (Do NOT blindly put cursor at start)
            renderCvvMasked(showCvvLastDigit = false, desiredCursorSelection = et.selectionStart)
        }
    }

    /**
     * Does nothing once the view is gone. Otherwise every digit is masked and the cursor stays
     * where it was.
     */
    private fun applyCvvMaskAll() {
        // Expose a helper for other places to apply full masked state quickly
        if (_binding == null) return
        val et = binding.cvvEditText
        renderCvvMasked(showCvvLastDigit = false, desiredCursorSelection = et.selectionStart)
    }

    // Mask all CVV digits except the last one
    private fun applyCvvMaskLastVisible() {
        if (_binding == null) return
        val et = binding.cvvEditText
        renderCvvMasked(showCvvLastDigit = true, desiredCursorSelection = et.selectionStart)
    }

    // Render the CVV EditText using rawCvv, only calling setText when display really changed.
    private fun renderCvvMasked(showCvvLastDigit: Boolean, desiredCursorSelection: Int? = null) {
        // Returns early when the view is gone, so late calls from listeners or posted runs are
        // ignored.
        if (_binding == null) return
        val et = binding.cvvEditText

        // Ensure raw cvv is limited to 4 digits
        val digitsOnly = rawCvv.take(4)
        rawCvv = digitsOnly

        // For example, raw "123" shows "••3" with the last digit visible and "•••" without it. A
        // single digit "7" shows as "7" when visible.
        val display = when {
            digitsOnly.isEmpty() -> ""
            showCvvLastDigit && digitsOnly.length == 1 -> digitsOnly
            showCvvLastDigit -> "•".repeat(digitsOnly.length - 1) + digitsOnly.last()
            else -> "•".repeat(digitsOnly.length)
        }

        // Decide desired cursor index after clamping
        val desired = desiredCursorSelection ?: et.selectionStart
        // The cursor is clamped to the display length. For example, a requested 5 on "••3" becomes
        // 3.
        val selection = desired.coerceIn(0, display.length)

        // If both displayText and current text unchanged, avoid setText (prevents IME re-render churn)
        if (display == cvvLastDisplayText && et.text?.toString() == display) {
            // Ensure cursor still correct (to prevent jumps)
            if (et.selectionStart != selection) et.setSelection(selection)
            // Skipping setText when the display is the same avoids extra IME updates. The
            // selection is still corrected.
            return
        }

        // Apply change internally with guard to avoid recursive TextWatcher loops
        cvvInternalUpdate = true
        cvvLastDisplayText = display
        // setText runs under the guard, so the watcher doesn't read the bullets back as input.
        et.setText(display)
        et.setSelection(selection)
        cvvInternalUpdate = false
    }

    // Apply full mask when touching outside the CVV field
    private fun setupCvvMaskOnOutsideTouch() {
        // A touch outside the focused CVV field clears its focus, masks every digit and hides the
        // keyboard. A touch anywhere while it isn't focused also masks.
        if (_binding == null) return
        val et = binding.cvvEditText
        val scrollView = binding.scrollView
        scrollView.setOnTouchListener { _, event ->
            if (event.action == android.view.MotionEvent.ACTION_DOWN) {
                if (et.isFocused) {
                    // Visible bounds of the CVV field on screen
                    val etLoc = Rect()
                    et.getGlobalVisibleRect(etLoc)

                    if (!etLoc.contains(event.rawX.toInt(), event.rawY.toInt())) {
                        // user tapped outside - remove focus and apply full mask
                        et.clearFocus()
                        applyCvvMaskAll()
                        // ensure keyboard hidden
                        binding.root.hideKeyboard()
                    }
                } else {
                    applyCvvMaskAll()
                }
            }
            // Returning false leaves the touch for the scroll view to handle as usual.
            false
        }
    }

    /**
     * Waived fees show the uppercased free label in green, others the amount in grey. The row's
     * description combines title and shown value for screen readers.
     */
    private fun addFeeRow(title: String, amount: String, isWaived: Boolean,deliveryFeeLines: List<DeliveryFeeLine>) {
        val context = requireContext()
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_fee_detail_row, binding.feeDetailsContainer, false)

        // Bind data
        val titleView = itemView.findViewById<TextView>(R.id.fee_item_title)
        val tooltipIcon = itemView.findViewById<ImageView>(R.id.fee_item_tooltip_icon)
        val amountView = itemView.findViewById<TextView>(R.id.fee_item_amount)

        titleView.text = title
        if(isWaived){
            amountView.text = getString(R.string.free).uppercase(Locale.getDefault())
            amountView.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary_green))
        }else{
            amountView.text = amount
            amountView.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey_500))
        }

        // Accessibility: combine title + value into one announcement
        itemView.contentDescription = "$title ${amountView.text}"

        // Tooltip icon opens the fee details sheet
        tooltipIcon.setSafeOnClickListener {
            // navigate using SafeArgs
            val allFees = checkoutViewModel.currentTray.value.fees.map { fee ->
                val note = fee.note ?: ""
                // A missing note becomes an empty string before the fees go to the details sheet.
                fee.copy(note = note)
            }

            // Tiers are sorted by subtotalMinimum ascending. The third tier's minimum goes in as
            // the delivery fee waiver amount and the second's as the small-order waiver amount,
            // each 0.0 when missing. For example, minima 0, 15 and 30 give 30 and 15.
            val deliveryTiers = checkoutViewModel.currentLocation.value?.deliveryFeeTiers
                ?.sortedBy { it.subtotalMinimum }
            val smallCartFee = deliveryTiers?.getOrNull(2)?.subtotalMinimum ?: 0.0
            val largeCartFee = deliveryTiers?.getOrNull(1)?.subtotalMinimum ?: 0.0

            val action = CheckoutFragmentDirections.actionCheckoutFragmentToFeeDetailsFragment(
                feeBottomSheetDetails = FeeBottomSheetDetails(
                    deliveryOrSmallOrderFees = deliveryFeeLines,
                    orderFees = allFees,
                    courierFees = listOf(),
                    deliveryFeeWaiverAmount = smallCartFee,
                    smallOrderWaiverAmount = largeCartFee
                )
            )
            findNavController().navigate(action)
        }

        binding.feeDetailsContainer.addView(itemView)
    }
}
