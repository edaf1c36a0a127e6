/*
 * Shows a list of extra support options for an order and routes the user onward when one is
 * picked. The options arrive as a JSON string in the navigation arguments, are parsed with Gson
 * and handed to MoreSupportOptionsAdapter, whose onItemClick callback drives the flow. Each click
 * logs an analytics event using the order held in the activity-scoped OrderTrackingViewModel. It
 * then either opens the gift card refund screen or follows a support notes deep link, depending on
 * args.hasUsedGiftCard. The toolbar gets a navigation action picked from the flow origin.
 */
package com.mellatra.android.presentation.support

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.analytic.model.IssueSelectTypeEvent
import com.mellatra.android.data.refund.SupportOptions
import com.mellatra.android.databinding.FragmentMoreSupportOptionsBinding
import com.mellatra.android.presentation.checkout.order.ordertracking.OrderTrackingViewModel
import com.mellatra.android.util.InternalDeepLink
import com.mellatra.android.util.SupportFlowOrigin
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MoreSupportOptionsFragment : Hilt_MoreSupportOptionsFragment() {

    /**
     * Backing field for the view binding; it is non-null only between onCreateView and
     * onDestroyView, so binding throws if read outside that window.
     */
    private var _binding: FragmentMoreSupportOptionsBinding? = null
    private val binding get() = _binding!!

    override val analyticsScreen = AnalyticsNavigationScreen.SUPPORT_MORE_OPTIONS

    private val args: MoreSupportOptionsFragmentArgs by navArgs()
    /**
     * Shared with the host activity rather than created per fragment; currentOrderResult can be
     * null, in which case the analytics event gets empty location name and id.
     */
    private val orderTrackingViewModel: OrderTrackingViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMoreSupportOptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpToolbar()

        val moreOptions = args.moreOptions
        // The anonymous TypeToken keeps the generic element type at runtime, which Gson needs to
        // build SupportOptions objects instead of plain maps.
        val listMoreOptions = Gson().fromJson<ArrayList<SupportOptions>>(
            moreOptions,
            object : TypeToken<ArrayList<SupportOptions>>() {}.type
        )
        val adapter = MoreSupportOptionsAdapter(requireContext(), listMoreOptions)

        // Runs for the tapped option it; the analytics event is sent first, before any null check
        // on the option's id or reason.
        adapter.onItemClick = {
            val supportOrderResult =
                orderTrackingViewModel.currentOrderResult
            val location = supportOrderResult?.location
            analytics.issueSelectType(
                IssueSelectTypeEvent(
                    supportOptions = it,
                    shackLocationName = location?.name.orEmpty(),
                    shackLocationId = location?.locationId.orEmpty()
                )
            )
            var deeplink: Uri? = null

            if (args.hasUsedGiftCard) {
                // Gift card orders go straight to the refund screen through a generated Directions
                // action; if the option lacks an id or internal reason, the click ends after
                // logging.
                if (it.id != null && it.internalReason != null) {
                    findNavController().navigate(
                        MoreSupportOptionsFragmentDirections.supportGiftCardRefundFragmentAction(
                            supportFlowOrigin = args.supportFlowOrigin,
                            orderId = args.orderId,
                            providerOrderId = args.providerOrderId,
                            internalReason = it.internalReason,
                            internalReasonId = it.id
                        )
                    )
                }
            } else {
                if (it.id != null && it.internalReason != null) {
                    // Other orders reach the support notes screen through a deep link URI carrying
                    // the same origin, ids and reason.
                    deeplink = InternalDeepLink.makeSupportNotesDeepLink(
                        flowOrigin = args.supportFlowOrigin,
                        orderId = args.orderId,
                        internalReason = it.internalReason,
                        id = it.id,
                        providerOrderId = args.providerOrderId
                    ).toUri()
                }
                // deeplink stays null when id or internalReason is missing, so nothing is
                // navigated.
                if (deeplink != null) {
                    findNavController().navigate(deeplink)
                }
            }
        }
        binding.issueTypeRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.issueTypeRecyclerView.itemAnimator = DefaultItemAnimator()
        // Tells RecyclerView that item changes do not resize the list view itself, letting it skip
        // full layout passes.
        binding.issueTypeRecyclerView.setHasFixedSize(true)

        val dividerItemDecoration = DividerItemDecoration(
            binding.issueTypeRecyclerView.context,
            DividerItemDecoration.VERTICAL
        )
        // Replaces the default divider with the app's own drawable; setDrawable needs a non-null
        // drawable, hence the assertion on the next line.
        val horizontalDivider =
            ContextCompat.getDrawable(requireActivity(), R.drawable.devider)
        dividerItemDecoration.setDrawable(horizontalDivider!!)
        binding.issueTypeRecyclerView.addItemDecoration(dividerItemDecoration)
        binding.issueTypeRecyclerView.adapter = adapter
    }

    private fun setUpToolbar() {
        // Used as an expression, this when must cover every SupportFlowOrigin value; only the
        // order history route needs the orderId.
        val action = when (args.supportFlowOrigin) {
            SupportFlowOrigin.ORDER_TRACKING ->
                MoreSupportOptionsFragmentDirections.orderTrackingAction()
            SupportFlowOrigin.DELIVERY_ORDER_TRACKING ->
                MoreSupportOptionsFragmentDirections.deliveryOrderTrackingAction()
            SupportFlowOrigin.ORDER_HISTORY -> {
                MoreSupportOptionsFragmentDirections.orderDetailAction(args.orderId)
            }
        }
        setUpToolbarFromFragment(binding.toolbarContainer.toolbar, action)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding because the fragment can outlive its view, which would otherwise keep
        // the old view hierarchy in memory.
        _binding = null
    }
}
