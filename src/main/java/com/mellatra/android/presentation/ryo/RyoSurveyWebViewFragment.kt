/*
 * Shows a survey web page inside a bottom-sheet dialog and calls ryoSurveyHelper.closeRyoBanner()
 * once the page body contains a configured success string. When the view is created, the fragment
 * wipes the WebView's cache and cookies, enables JavaScript and installs a client. That client
 * shows a spinner during navigations and checks the page body after each resource load. The survey
 * URL comes straight from the helper when it already holds order details; otherwise the order is
 * fetched through OrderDetailViewModel and the URL is built from a successful result. The binding
 * is only valid between onCreateView and onDestroyView.
 */
package com.mellatra.android.presentation.ryo

import android.app.Dialog
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.freelapp.flowlifecycleobserver.observeWhileStarted
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentRyoSurveyWebViewBinding
import com.mellatra.android.presentation.account.fragment.OrderDetailViewModel
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import com.mellatra.android.util.ui.ViewUtils

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.launch

@AndroidEntryPoint
class RyoSurveyWebViewFragment : Hilt_RyoSurveyWebViewFragment() {
    private var _binding: FragmentRyoSurveyWebViewBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, for example from a late WebView
     * callback.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in the dialog's show listener, so it stays null until the dialog is first shown.
     */
    private var behavior: BottomSheetBehavior<View>? = null
    private var zigZagAnimation: AnimationDrawable? = null

    @Inject
    lateinit var ryoSurveyHelper: RyoSurveyHelper

    override val analyticsScreen: AnalyticsNavigationScreen = AnalyticsNavigationScreen.RYO_SURVEY_DIALOG

    /**
     * Scoped to this fragment, so order data loaded here is not shared with other screens.
     */
    private val orderDetailViewModel: OrderDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it sits in onCreate rather
        // than onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.RoundCornersBottomSheetDialogThemeForRYO)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRyoSurveyWebViewBinding.inflate(inflater, container, false)
        zigZagAnimation = ViewUtils.loadZigZagAnimation(binding.spinnerLayout.spinner)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast throws ClassCastException if the superclass ever returns a dialog that is not a
        // BottomSheetDialog.
        val bottomDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        bottomDialog.setOnShowListener {
            // The sheet container can only be looked up once the dialog is shown; the !! throws if
            // that id is absent.
            val bottomSheet = bottomDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            behavior = BottomSheetBehavior.from(bottomSheet)
        }
        // Acting only on ACTION_UP means one back press dismisses once. Returning false for other
        // keys lets them keep their default handling.
        bottomDialog.setOnKeyListener { _, keyCode, event ->
            return@setOnKeyListener if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // The back button dismisses the whole dialog
                dismiss()
                true
            } else {
                false
            }
        }
        return bottomDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            closeButton.setOnClickListener {
                dismiss()
            }
            webView.let { webView ->
                webView.clear()
                webView.settings.javaScriptEnabled = true
                webView.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        hide(spinnerLayout.spinner)
                    }

                    @Deprecated("Deprecated in Java")
                    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                        // Every link is loaded inside this WebView instead of being handed to
                        // another app. The spinner stays visible until onPageFinished hides it.
                        show(spinnerLayout.spinner)
                        view?.loadUrl(url)
                        return true
                    }

                    override fun onLoadResource(view: WebView?, url: String?) {
                        super.onLoadResource(view, url)
                        // Runs for every resource the page loads, so the body HTML is serialized
                        // many times. The callback receives the result as a JSON-encoded string.
                        webView.evaluateJavascript("(function(){return window.document.body.outerHTML})();") {
                            // isAdded keeps getString from running without an attached context.
                            // Later resource loads may repeat the match, so closeRyoBanner can be
                            // called more than once.
                            if (isAdded && it != null && it.contains(getString(R.string.successful_message_from_qualtrics))) {
                                viewLifecycleOwner.lifecycleScope.launch {
                                    ryoSurveyHelper.closeRyoBanner()
                                }
                            }
                        }
                    }
                }
                viewLifecycleOwner.lifecycleScope.launch {
                    if (!isAdded) return@launch
                    // When the helper already holds order details, the URL is built without
                    // fetching the order. An empty URL leaves the WebView blank.
                    if (ryoSurveyHelper.isOrderDetailsResultSet) {
                        var url = ryoSurveyHelper.getUrlWithParam()
                        if (url.isNotEmpty()) {
                            webView.loadUrl(url)
                        }
                    } else {
                        // Loading and error results fall to the else branch and load nothing, so
                        // the sheet shows no page unless a Success arrives.
                        orderDetailViewModel.getSelectedOrderData(ryoSurveyHelper.currentOrderId)
                        // Collection is active only while the view lifecycle is at least STARTED.
                        orderDetailViewModel.selectedOrder.observeWhileStarted(viewLifecycleOwner) {
                            if (!isAdded) return@observeWhileStarted
                            when (it) {

                                is UIResult.Success -> {
                                    it.data?.let { response ->
                                        ryoSurveyHelper.getUrlWithParam(response.orderDetailsResult).let { url ->
                                            if (url.isNotEmpty()) {
                                                webView.loadUrl(url)
                                            }
                                        }
                                    }
                                }

                                else -> {
                                    // DO NOTHING
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun WebView.clear() {
        // Clear cached data and cookies from the WebView
        clearCache(true)
        // Passing a null callback means the removal result is not reported. flush then writes the
        // cookie store to persistent storage.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not keep a destroyed view hierarchy
        // alive.
        _binding = null
    }
}
