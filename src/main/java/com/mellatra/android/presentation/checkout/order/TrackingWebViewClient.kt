/*
 * Intercepts navigation inside the tracking web view. The first tap on the support link, tracked
 * by the fragment's isSupportLinkClicked, shows the spinner and asks the view model for help with
 * the current order. With no current order, it hides the spinner and reports an error. tel: links
 * open the phone dialer, other URLs are reloaded in the same view, and the spinner hides whenever
 * a page finishes.
 */
package com.mellatra.android.presentation.checkout.order

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.mellatra.android.databinding.FragmentDeliveryOrderTrackingBinding
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import com.mellatra.android.util.intent.IntentUtils

class TrackingWebViewClient(
    private val binding: FragmentDeliveryOrderTrackingBinding,
    private val fragment: DeliveryOrderTrackingFragment
) : WebViewClient() {
    /**
     * This is the request-based callback; a null request becomes the string "null" through
     * toString, which matches neither branch.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url.toString()
        if (url.contains("developer.uber.com") && !fragment.isSupportLinkClicked) {
            fragment.isSupportLinkClicked = true
            show(binding.spinnerLayout.spinner)
            fragment.orderTrackViewModel.currentOrderResult?.let {
                fragment.orderTrackViewModel.onClickHelp(
                    it.providerOrderId,
                    it.total.total
                )
            } ?: run {
                hide(binding.spinnerLayout.spinner)
                fragment.errorOrder()
            }
            return true  // Consume the event so URL is not loaded
        } else if (url.startsWith("tel:")) {
            // For tel:555, the text after the first colon, 555, is passed to the dialer.
            val phoneNumber = url.substringAfter(":")
            IntentUtils.openPhoneCall(fragment.requireActivity(), phoneNumber)
            return true
        }
        view?.loadUrl(url)
        return false
    }

    /**
     * This string-URL overload repeats the request-based logic, so both callback paths behave the
     * same.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        if (url.contains("developer.uber.com") && !fragment.isSupportLinkClicked) {
            fragment.isSupportLinkClicked = true
            show(binding.spinnerLayout.spinner)
            fragment.orderTrackViewModel.currentOrderResult?.let {
                fragment.orderTrackViewModel.onClickHelp(
                    it.providerOrderId,
                    it.total.total
                )
            } ?: run {
                hide(binding.spinnerLayout.spinner)
                fragment.errorOrder()
            }
            return true  // Consume the event so URL is not loaded
        } else if (url.startsWith("tel:")) {
            val phoneNumber = url.substringAfter(":")
            IntentUtils.openPhoneCall(fragment.requireActivity(), phoneNumber)
            return true
        }
        view?.loadUrl(url)
        return false
    }

    /**
     * This also hides the spinner shown by a support tap once any page finishes loading.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        hide(binding.spinnerLayout.spinner)
    }
}
