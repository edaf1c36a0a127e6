/*
 * Fills a bottom sheet from navigation arguments and reports which control closed it.
 * onViewCreated maps each argument to a view and hides views whose text is null or empty. Every
 * button is wired to close, which stores the button type as a navigation result and pops the sheet
 * off the back stack.
 */
package com.mellatra.android.presentation.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.databinding.FragmentGenericDialogBinding
import com.mellatra.android.util.hide
import com.mellatra.android.util.setNavigationResult
import com.mellatra.android.util.show
import com.mellatra.android.util.underline
import dagger.hilt.android.AndroidEntryPoint

/**
 * The message sheet shown through show_generic_dialog: a title, a message, an optional info line
 * and up to four extra lines, the positive button (black or green), an optional negative button
 * and negative link, and the close button. The pressed button goes back to the screen below under
 * [GenericDialogFragmentArgs.requestKey] (see setNavigationResultListener).
 */
@AndroidEntryPoint
class GenericDialogFragment : Hilt_GenericDialogFragment() {

    private var _binding: FragmentGenericDialogBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Read lazily from the fragment's arguments on first access.
     */
    private val args: GenericDialogFragmentArgs by navArgs()

    override val analyticsScreen = AnalyticsNavigationScreen.GENERIC_ERROR_DIALOG

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGenericDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            titleTextView.text = args.title
            messageTextView.setTextOrHide(args.message)
            infoTextView.setTextOrHide(args.infoMessage)

            val extraInfo = args.extraInfo
            // The container is hidden only when both params and fourth are null, and this includes
            // a null extraInfo. In the else branch, extraInfo is therefore non-null. If params is
            // set with three empty values and fourth is null, the container shows with every line
            // hidden.
            if (extraInfo?.params == null && extraInfo?.fourth == null) {
                hide(extraInfoContainer)
            } else {
                show(extraInfoContainer)
                extraInfo1TextView.setTextOrHide(extraInfo.params?.first)
                extraInfo2TextView.setTextOrHide(extraInfo.params?.second)
                extraInfo3TextView.setTextOrHide(extraInfo.params?.third)
                extraInfo4TextView.setTextOrHide(extraInfo.fourth)
            }

            // Only the chosen colour's button is kept and the other is hidden. The when covers
            // both enum values, so it always yields a button.
            val positiveButton = when (args.positiveButtonColor) {
                PositiveButtonColors.BLACK -> {
                    hide(positiveButtonGreen)
                    positiveButtonBlack
                }
                PositiveButtonColors.GREEN -> {
                    hide(positiveButtonBlack)
                    positiveButtonGreen
                }
            }
            show(positiveButton)
            positiveButton.text = args.positiveButtonText
            positiveButton.setOnClickListener { close(GenericDialogButtonType.POSITIVE_BUTTON) }

            // Hidden when its text is null or empty, but the listener is attached either way.
            negativeButton.setTextOrHide(args.negativeButtonText)
            negativeButton.setOnClickListener { close(GenericDialogButtonType.NEGATIVE_BUTTON) }

            negativeLink.setTextOrHide(args.negativeLinkText)
            // Underlined whether or not the link is visible.
            negativeLink.underline()
            negativeLink.setOnClickListener { close(GenericDialogButtonType.NEGATIVE_LINK) }

            // Without a supplied description, the layout's own one stays in place.
            args.closeButtonContentDescription?.let { closeBottomSheetBtn.contentDescription = it }
            closeBottomSheetBtn.setOnClickListener { close(GenericDialogButtonType.CLOSE_BUTTON) }
        }
    }

    /**
     * Hands [buttonType] to the screen below, then closes the sheet.
     */
    private fun close(buttonType: GenericDialogButtonType) {
        // All four controls end here, so the screen below tells them apart only by buttonType
        // under the request key.
        setNavigationResult(this, args.requestKey.key, buttonType)
        findNavController().popBackStack()
    }

    /**
     * Null and "" both hide the view. A value such as "OK" sets the text and shows it.
     */
    private fun TextView.setTextOrHide(value: String?) {
        if (value.isNullOrEmpty()) {
            hide(this)
        } else {
            text = value
            show(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding once the view is gone.
        _binding = null
    }
}
