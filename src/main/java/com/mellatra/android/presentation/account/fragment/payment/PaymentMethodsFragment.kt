/*
 * Shows the user's saved payment cards and sends each action to the card editor screen. On every
 * resume it asks the activity-scoped view model to fetch payment methods. An observer tied to the
 * view lifecycle copies each result into the shared paymentMethods list, toggles the "don't see
 * cards" link and rebuilds the adapter. Adding a card, tapping a card, or a result from the
 * invalid-CVV sheet all open the new-card screen. Back pops to checkout or to the account
 * overview, depending on the launch argument.
 */
package com.mellatra.android.presentation.account.fragment.payment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.freelapp.flowlifecycleobserver.ObserverWhileStartedImpl
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentPaymentMethodsBinding
import com.mellatra.android.presentation.account.adapter.PaymentMethodsAdapter
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel
import com.mellatra.android.presentation.base.BaseFragment
import com.mellatra.android.presentation.checkout.InvalidCVVBottomSheetFragment
import com.mellatra.android.util.hide
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.show
import com.mellatra.android.util.showLoadingSpinner
import com.mellatra.android.util.ui.ViewUtils
import com.mellatra.android.util.ui.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PaymentMethodsFragment : Hilt_PaymentMethodsFragment() {

    private var _binding: FragmentPaymentMethodsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has set _binding back to null.
     */
    private val binding get() = _binding!!

    private var zigZagAnimation: AnimationDrawable? = null
    override val analyticsScreen: AnalyticsNavigationScreen
        get() = AnalyticsNavigationScreen.PAYMENT_METHOD

    private val args: PaymentMethodsFragmentArgs by navArgs()

    lateinit var paymentMethodsAdapter: PaymentMethodsAdapter
    /**
     * The same list instance is handed to the adapter in initRecyclerView, so clearing or
     * refilling it here changes what the adapter shows.
     */
    internal val paymentMethods: MutableList<CreditCard> = mutableListOf()

    /**
     * Scoped to the activity, so the fetched state lives longer than this fragment's view.
     */
    private val viewModel by activityViewModels<AccountOverviewViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPaymentMethodsBinding.inflate(inflater, container, false)

        with(binding.spinnerLayout) {
            zigZagAnimation = ViewUtils.loadZigZagAnimation(spinner)
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Refetches on each resume, so coming back from the card editor reloads the list; the
        // argument is false when authenticationListener is null.
        viewModel.getPaymentMethods(authenticationListener?.hasUserAccount() == true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.addCardView.setSafeOnClickListener {
            // hasExistingCards uses the list as the observer last left it, which is empty while a
            // load is in progress.
            findNavController().navigate(
                PaymentCardFragmentDirections.actionGlobalPaymentNewCardFragment(
                    paymentMethod = null,
                    comeFromCheckout = args.comeFromCheckout,
                    isNewCard = true,
                    hasExistingCards = paymentMethods.isNotEmpty()
                )
            )
        }

        ObserverWhileStartedImpl(viewLifecycleOwner, viewModel.paymentMethods) { response ->
            showLoadingSpinner(binding.root, false, binding.spinnerLayout.spinner)
            when (response) {
                is UIResult.Success -> {
                    paymentMethods.clear()
                    paymentMethods.addAll(response.data)
                    setUpToolbarFromFragment(binding.toolbarContainer.toolbar)
                    if (paymentMethods.isEmpty()) {
                        // "!= false" is true when the listener is null or reports an account, so
                        // the link is hidden only when it reports no account.
                        if (authenticationListener?.hasUserAccount() != false) {
                            show(binding.dontSeeCards)
                            binding.dontSeeCards.setSafeOnClickListener {
                                findNavController().navigateSafely(R.id.update_payment_system_action)
                            }
                        } else {
                            hide(binding.dontSeeCards)
                        }
                    } else
                        hide(binding.dontSeeCards)
                }
                is UIResult.Loading -> {
                    // Empties the list while loading, so the adapter rebuilt below shows no old
                    // cards.
                    paymentMethods.clear()
                    showLoadingSpinner(
                        binding.root,
                        response.loading,
                        binding.spinnerLayout.spinner
                    )
                }
                else -> Unit
            }
            // Runs for every emission, including ones the when ignores, and creates a new adapter
            // each time.
            initRecyclerView()
        }
        // The hasExistingCards value below reads paymentMethodsAdapter, which is lateinit, so it
        // relies on initRecyclerView having run at least once.
        setFragmentResultListener(InvalidCVVBottomSheetFragment.REQUEST_KEY) { _, bundle ->
            val isInvalidCvv = bundle.getBoolean(InvalidCVVBottomSheetFragment.BUNDLE_KEY)
            findNavController().navigate(
                PaymentCardFragmentDirections.actionGlobalPaymentNewCardFragment(
                    paymentMethod = null,
                    comeFromCheckout = args.comeFromCheckout,
                    isNewCard = true,
                    hasExistingCards = paymentMethodsAdapter.itemCount > 0,
                    displayError = isInvalidCvv
                )
            )
        }
        // popBackStack with inclusive false keeps the target destination and removes everything
        // above it.
        setOnBackPressedCallback {
            if (args.comeFromCheckout) {
                findNavController().popBackStack(R.id.checkout_payment_type_fragment, false)
            } else {
                findNavController().popBackStack(R.id.account_overview_fragment, false)
            }
        }
    }

    // Intializing the recyclerview
    internal fun initRecyclerView() {
        // Wraps the fragment's own paymentMethods list rather than a copy of it.
        paymentMethodsAdapter = PaymentMethodsAdapter(requireContext(), paymentMethods)

        paymentMethodsAdapter.setItemOnClick {
            // The click callback's value indexes paymentMethods, so positions must match that
            // list; editing a card always passes comeFromCheckout = false.
            findNavController().navigate(
                PaymentCardFragmentDirections.actionGlobalPaymentNewCardFragment(
                    paymentMethod = paymentMethods[it],
                    comeFromCheckout = false,
                    isNewCard = false,
                    hasExistingCards = true
                )
            )
        }

        binding.paymentMethodsRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            itemAnimator = DefaultItemAnimator()
            setHasFixedSize(true)
            adapter = paymentMethodsAdapter
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is no longer referenced.
        _binding = null
    }
}
