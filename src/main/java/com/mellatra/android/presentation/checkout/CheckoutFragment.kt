package com.mellatra.android.presentation.checkout

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.google.android.gms.wallet.PaymentsClient
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.order.model.GuestUserBody
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.pdp.SingleViewItem
import com.mellatra.android.data.settings.GlobalTippingSettingsResponse
import com.mellatra.android.databinding.FragmentCheckoutBinding
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel
import com.mellatra.android.presentation.authentication.viewmodel.AuthenticationViewModel
import com.mellatra.android.presentation.checkout.common.spec.DeliverFeeViewControllerInterface
import com.mellatra.android.presentation.checkout.order.OrderViewModel
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailViewModel
import com.mellatra.android.util.GooglePayUtil
import com.mellatra.android.util.StringResolverInterface
import com.mellatra.android.util.ui.ViewUtils

import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList

import javax.inject.Inject

import kotlinx.coroutines.Job

@AndroidEntryPoint
class CheckoutFragment : Hilt_CheckoutFragment() {
    override val analyticsScreen = AnalyticsNavigationScreen.CHECKOUT

    // view binding
    private var _binding: FragmentCheckoutBinding? = null

    private val authenticationViewModel: AuthenticationViewModel by activityViewModels()

    internal val accountOverviewViewModel: AccountOverviewViewModel by activityViewModels()

    /**
     * Fragment-scoped, so this state is recreated with the fragment.
     */
    private val trayDetailViewModel: TrayDetailViewModel by viewModels()

    /**
     * Activity-scoped, so checkout state outlives this fragment and is shared with other fragments
     * in the activity.
     */
    internal val checkoutViewModel: CheckoutViewModel by activityViewModels()

    private val orderViewModel: OrderViewModel by viewModels()

    // navigation args
    private val args: CheckoutFragmentArgs by navArgs()

    private var userNeedsToUpdateData = false
    private var isGuestUser = true
    private var updatingUtensilProducts: Boolean = false

    private lateinit var orderFeeAdapter: OrderFeeAdapter

    private lateinit var deliveryFeeWaiverStaticViewController: DeliverFeeViewControllerInterface

    private lateinit var deliveryOptions: ArrayList<SingleViewItem>

    private lateinit var guestUserBody: GuestUserBody

    private lateinit var googlePayClient: PaymentsClient

    private lateinit var zigZagAnimation: AnimationDrawable

    @Inject
    lateinit var stringResolver: StringResolverInterface

    private var isCvvMaskingSetup = false
    private var rawCvv = ""

    private var cvvInternalUpdate = false
    private var tempMaskJob: Job? = null
    private var cvvLastDisplayText = ""
    private val CVV_MASK_DELAY_MS = 300L
    private var cvvChangeStart = 0
    private var cvvChangeBefore = 0
    private var cvvChangeCount = 0

    private var showPickupTipping = false
    private var pickupTippingSettings = GlobalTippingSettingsResponse()
    private var previouslySelectedTip: Int = 0

    // This is to track the previous custom tip amount
    internal var previousCustomTipAmount : Double = 0.0

    companion object {
        const val PREP_TIME_REQUEST_KEY = "PREP_TIME_REQUEST_KEY"
        const val PREP_TIME = "PREP_TIME"
        const val REFRESH_TIMES = "REFRESH_TIMES"
        const val PICKUP_TIPPING_MODE_PERCENT = "PERCENT"

        // Delivery tip percentage (35%)
        const val DELIVERY_TIP_PERCENTAGE = .35

        // Coupon Application messages
        const val INVALID_COUPON_CODE = "201"

        // Fraud checks
        const val JALVAFEN_MERCHANT_ID = 171180
    }

    /**
     * Throws if read before onCreateView has set _binding, so view access belongs only in
     * view-lifecycle callbacks.
     */
    internal val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, where the fragment is attached and requireContext cannot throw.
        googlePayClient = GooglePayUtil.createPaymentsClient(requireContext())

        // With no stored guest contact, an all-empty body is used so guestUserBody is always
        // initialized.
        guestUserBody = checkoutViewModel.guestContactInfo.value ?: GuestUserBody("", "", "", "")
        pickupTippingSettings = checkoutViewModel.pickupTippingSettings
        // Read once per fragment creation, so a tray change after onCreate does not update
        // showPickupTipping until the fragment is recreated.
        showPickupTipping = checkoutViewModel.showZeroTip(checkoutViewModel.currentTray.value as Tray)
    }

    private fun showTip(): Boolean {
        // A tipping failure hides the tip whatever the mode. Otherwise delivery shows it only for
        // a tip above zero (0.0 hides it), while pickup depends on the flag set in onCreate. Both
        // casts throw if tippingFailed or currentTray holds null.
        return !(checkoutViewModel.tippingFailed.value as Boolean) && ((((checkoutViewModel.currentTray.value as Tray)).deliveryMode == TrayHandoffMode.Delivery && (checkoutViewModel.currentTray.value as Tray).tip.compareTo(0.0) > 0) || showPickupTipping)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCheckoutBinding.inflate(inflater, container, false)
        // Must come after inflation, since the animation is read from the inflated spinner view.
        zigZagAnimation = ViewUtils.loadZigZagAnimation(binding.spinnerLayout.spinner)

        return binding.root
    }

}
