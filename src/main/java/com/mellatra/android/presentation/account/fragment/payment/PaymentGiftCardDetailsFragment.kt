/*
 * Shows the gift cards held by the activity-scoped CardPaymentViewModel in a vertical list and
 * lets the user remove them. Removing a card first opens a generic confirmation dialog. A positive
 * answer calls the view model, redraws the adapter and, once no cards remain, pops back to the
 * checkout payment type screen. The continue button and the back press return there the same way.
 */
package com.mellatra.android.presentation.account.fragment.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.payment.model.GiftCard
import com.mellatra.android.databinding.FragmentPaymentGiftCardDetailsBinding
import com.mellatra.android.presentation.account.adapter.GiftCardDetailsAdapter
import com.mellatra.android.presentation.account.viewmodel.CardPaymentViewModel
import com.mellatra.android.presentation.error.GenericDialogFragmentDirections
import com.mellatra.android.presentation.error.GenericDialogKey
import com.mellatra.android.presentation.error.PositiveButtonColors
import com.mellatra.android.util.setNavigationResultListener
import com.mellatra.android.util.ui.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PaymentGiftCardDetailsFragment:
    Hilt_PaymentGiftCardDetailsFragment(), GiftCardDetailsAdapter.RemoveGiftCardListener {
    /**
     * Backing field for the view binding; it is set in onCreateView and cleared in onDestroyView
     * so the fragment keeps no views after they are destroyed.
     */
    private var _binding: FragmentPaymentGiftCardDetailsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so it may only be used while the
     * view exists.
     */
    private val binding get() = _binding!!
    override val analyticsScreen = AnalyticsNavigationScreen.PAYMENT_GIFT_CARD_DETAILS
    /**
     * Scoped to the activity, so the gift card list is shared with other screens of that activity
     * that use the same view model.
     */
    private val cardPaymentViewModel: CardPaymentViewModel by activityViewModels()

    /**
     * Created in onViewCreated; removeGiftCardAndNavigateBack reads it and is only reached after
     * the list has been shown.
     */
    lateinit var giftCardDetailsAdapter: GiftCardDetailsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPaymentGiftCardDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbarFromFragment(binding.toolbarContainer.toolbar)

        setUpClickListeners()

        setOnBackPressedCallback {
            navigateBack()
        }

        // The adapter receives the list value the view model holds at this moment, and this
        // fragment as its remove listener.
        giftCardDetailsAdapter = GiftCardDetailsAdapter(requireContext(),
                cardPaymentViewModel.giftCards.value,
                this)

        binding.giftCardsRecyclerView.apply {
            adapter = giftCardDetailsAdapter
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        }

    }

    /**
     * Pops the back stack down to the payment type destination and keeps it on top, since the
     * inclusive flag is false.
     */
    fun navigateBack() {
        findNavController().popBackStack(R.id.checkout_payment_type_fragment, false)
    }

    private fun setUpClickListeners() {
        binding.continueButton.setSafeOnClickListener {
            navigateBack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onRemoveClick(giftCard: GiftCard) {
        // The listener is registered before navigating to the dialog so a positive answer can
        // reach it; the dialog and the listener share REMOVE_GIFT_CARD_DIALOG as their key.
        setNavigationResultListener(R.id.gift_card_details_fragment,
            GenericDialogKey.REMOVE_GIFT_CARD_DIALOG,
            onPositiveButtonClick = {
                removeGiftCardAndNavigateBack(giftCard)
            },
            mustBeHandled = true
        )
        findNavController().navigate(
            GenericDialogFragmentDirections.showGenericDialog(
                getString(
                    R.string.remove_gift_card,
                    giftCard.number.takeLast(4)
                ),
                message = null,
                negativeButtonText = getString(R.string.remove_gift_card_go_back),
                requestKey = GenericDialogKey.REMOVE_GIFT_CARD_DIALOG,
                positiveButtonText = getString(R.string.remove_gift_card_confirm),
                positiveButtonColor = PositiveButtonColors.BLACK
            ))
    }

    private fun removeGiftCardAndNavigateBack(giftCard: GiftCard) {
        cardPaymentViewModel.removeGiftCard(giftCard)
        // The whole list is redrawn because the position of the removed row is not tracked here.
        giftCardDetailsAdapter.notifyDataSetChanged()
        // A null list and an empty list both count as no cards left, and either one closes this
        // screen.
        if (cardPaymentViewModel.giftCards.value.isNullOrEmpty()) navigateBack()
    }
}
