package com.mellatra.android.util.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.mellatra.android.R
import com.mellatra.android.databinding.FragmentCarInfoDialogBinding
import com.mellatra.android.util.setNavigationResult

/**
 * A dialog with one list of radio choices: the quantity of a bag item, or the type or colour of
 * the car for curbside pick-up. OK hands the choice back and closes; cancel only closes.
 *
 * The quantity goes back as the fragment result "quantity" (the chosen number, or "Remove" to take
 * the item out of the bag, under "quantity" and the bag item under "product"); the car type and colour go to the previous screen's saved
 * state under "type" and "color".
 */
class RadioGroupDialogFragment : DialogFragment() {

    enum class Target {
        UNDEFINED,
        PRODUCT_QUANTITY,
        CAR_TYPE,
        CAR_COLOR,
    }

    private val args: RadioGroupDialogFragmentArgs by navArgs()

    private var _binding: FragmentCarInfoDialogBinding? = null
    private val binding get() = _binding!!

    private lateinit var radioGroup: RadioGroup
    private var choices: List<String> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCarInfoDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.carInfoDialogTitle.text = getString(
            when (args.radioGroupTarget) {
                Target.PRODUCT_QUANTITY -> R.string.radio_group_quantity_title
                Target.CAR_TYPE -> R.string.radio_group_car_type_title
                Target.CAR_COLOR -> R.string.radio_group_car_color_title
                Target.UNDEFINED -> R.string.radio_group_default_title
            }
        )
        choices = when (args.radioGroupTarget) {
            Target.PRODUCT_QUANTITY -> {
                val maximum = if (args.choices > 0) args.choices else DEFAULT_MAX_QUANTITY
                listOf(REMOVE_CHOICE) + (1..maximum).map(Int::toString)
            }
            Target.CAR_TYPE -> resources.getStringArray(R.array.car_types).toList()
            Target.CAR_COLOR -> resources.getStringArray(R.array.car_colors).toList()
            Target.UNDEFINED -> emptyList()
        }
        val current = args.product?.trayProduct?.quantity?.toString()
        radioGroup = RadioGroup(requireContext())
        choices.forEachIndexed { index, choice ->
            radioGroup.addView(RadioButton(requireContext()).apply {
                id = View.generateViewId()
                text = choice
                tag = index
                isChecked = choice == current
            })
        }
        binding.dynamicRadioGroup.addView(radioGroup)

        binding.carInfoDialogOk.setOnClickListener {
            selectedChoice()?.let { sendChoice(it) }
            dismiss()
        }
        binding.carInfoDialogCancel.setOnClickListener { dismiss() }
    }

    private fun selectedChoice(): String? =
        radioGroup.findViewById<RadioButton>(radioGroup.checkedRadioButtonId)?.let { choices[it.tag as Int] }

    private fun sendChoice(choice: String) {
        when (args.radioGroupTarget) {
            Target.PRODUCT_QUANTITY -> setFragmentResult(
                RESULT_QUANTITY,
                bundleOf(RESULT_QUANTITY to choice, RESULT_PRODUCT to args.product),
            )
            Target.CAR_TYPE -> setNavigationResult(this, RESULT_CAR_TYPE, choice)
            Target.CAR_COLOR -> setNavigationResult(this, RESULT_CAR_COLOR, choice)
            Target.UNDEFINED -> Unit
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        const val RESULT_QUANTITY = "quantity"
        const val RESULT_PRODUCT = "product"
        const val RESULT_CAR_TYPE = "type"
        const val RESULT_CAR_COLOR = "color"
        const val REMOVE_CHOICE = "Remove"
        private const val DEFAULT_MAX_QUANTITY = 10
    }
}
