/*
 * Builds a dropdown picker from a Material TextInputLayout that wraps a
 * MaterialAutoCompleteTextView, inflated through view binding, with an error text view below it.
 * Every visual change goes through updateState, which records the current State, enables or
 * disables the views, and sets outline color, stroke width and hint color. It then publishes an
 * ItemData holding the selected name, position and state into a StateFlow that callers observe.
 * XML attributes are read at the end of construction, so they override the default state set
 * there. Click, selection and dismiss listeners are installed only by setDropBoxAdapter, so this
 * class handles clicks and selections only after that call.
 */
package com.mellatra.android.view.widgets.dropdown

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.text.Html
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.mellatra.android.R
import com.mellatra.android.databinding.DropDownBoxComponentBinding
import com.mellatra.android.util.dpToPx
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow

class DropDownBoxComponent(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs), DropDownBoxInterface {

    private companion object {
        /**
         * Keys passed to updateEndIcon; any other string falls back to the down arrow.
         */
        const val END_ICON_DOWN = "end_icon_down"

        const val END_ICON_UP = "end_icon_up"
    }

    private var binding: DropDownBoxComponentBinding
    private var textInputLayout: TextInputLayout
    var autoCompleteTextView: MaterialAutoCompleteTextView
    private var errorTextView: MaterialTextView
    private lateinit var arrayAdapter: DropDownArrayAdapter
    /**
     * Assigned only in setDropBoxAdapter, before initListeners registers the item click listener
     * that indexes into it, so that listener never reads it uninitialized.
     */
    private lateinit var itemList: Array<String>

    /**
     * These lazies hold color resource ids, not resolved colors; each use passes them through
     * ContextCompat.getColor.
     */
    private val defaultStateColor: Int by lazy {
        R.color.grey_550
    }

    private val activeOpenedStateColor: Int by lazy {
        R.color.primary_green
    }

    private val focusedStateColor: Int by lazy {
        R.color.black
    }

    private val errorStateColor: Int by lazy {
        R.color.error_on_white
    }

    private val disabledStateColor: Int by lazy {
        R.color.color_50_percent_opacity_down_from_grey_550
    }

    /**
     * Stroke widths in pixels: the thicker width marks the focused, opened and error states, and
     * the thinner one the default and disabled states.
     */
    private val outLineStrokeWidth: Int by lazy {
        dpToPx(context, 2f).toInt()
    }

    private val outLineStrokeWidthForDefaultAndDisable: Int by lazy {
        dpToPx(context, 1f).toInt()
    }

    private val _selectedItemDataFlow = MutableStateFlow<ItemData?>(null)
    /**
     * Refers to the same MutableStateFlow object as the private backing property, so a write
     * through either name reaches every collector.
     */
    var selectedItemDataFlow = _selectedItemDataFlow

    private var currentState: State

    /**
     * The defaults, an empty name and position -1, mean no selection, which is exactly what
     * isItemSelected checks for.
     */
    data class ItemData(
        val itemName: String = "",
        val itemPosition: Int = -1,
        val state: State = State.DefaultState
    )

    /**
     * Every state is a singleton object, so the == comparisons used throughout compare identity.
     */
    sealed class State {
        object DefaultState : State()
        object ActiveOpenedState : State()
        object FocusedState : State()
        object ErrorState : State()
        object DisableState : State()
    }

    private fun obtainStyledAttributes(
        context: Context,
        attrs: AttributeSet?
    ) {
        // With no attrs nothing is read. Any exception is logged, and recycle still runs in
        // finally, so a malformed attribute leaves the component in the default state.
        attrs?.let {
            var typedArray: TypedArray? = null
            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.DropDownBoxComponent)
                (typedArray.getString(R.styleable.DropDownBoxComponent_dropDownBoxHint))?.let { hint ->
                    if (hint.isNotEmpty()) {
                        setDropBoxHint(hint)
                    }
                }
                (typedArray.getString(R.styleable.DropDownBoxComponent_dropDownBoxInLineError))?.let { error ->
                    if (error.isNotEmpty()) {
                        setDropBoxInLineError(error)
                    }
                }
                (typedArray.getString(R.styleable.DropDownBoxComponent_dropDownBoxLoadDisabled))?.let { loadStyle ->
                    if (loadStyle.isNotEmpty() && loadStyle == "true") {
                        showDisabledState()
                    }
                }
            } catch (e: Exception) {
                Log.e(
                    "DropDownBoxComponent",
                    "Failed to obtainStyledAttributes. Check xml attributes being sent"
                )
            } finally {
                typedArray?.recycle()
            }
        }
    }

    private fun initListeners() {
        // A picked row moves the box to FocusedState and publishes that row's text and index from
        // itemList.
        autoCompleteTextView.setOnItemClickListener { _, _, position, _ ->
            updateState(State.FocusedState, itemName = itemList[position], itemPosition = position)
        }
        // The end icon and the text field open the list the same way: they switch to the opened
        // color, show the dropdown and flip the arrow up.
        textInputLayout.setEndIconOnClickListener {
            forceToUpdateState(State.ActiveOpenedState)
            binding.dropDownBoxAutoCompleteTextView.showDropDown()
            updateEndIcon(END_ICON_UP)
        }
        autoCompleteTextView.setOnClickListener {
            forceToUpdateState(State.ActiveOpenedState)
            binding.dropDownBoxAutoCompleteTextView.showDropDown()
            updateEndIcon(END_ICON_UP)
        }

        // The ErrorState branch of updateState calls dismissDropDown, which fires this listener.
        // The check keeps the box in the error state instead of switching it to FocusedState. Both
        // paths go through forceToUpdateState, so the current selection is kept.
        autoCompleteTextView.setOnDismissListener {
            updateEndIcon(END_ICON_DOWN)
            if (currentState == State.ErrorState) {
                forceToUpdateState(State.ErrorState)
            } else {
                forceToUpdateState(State.FocusedState)
            }
        }
    }

    /**
     * All three views are enabled in every state except DisableState, so leaving the disabled
     * state only needs another state passed to forceToUpdateState.
     */
    private fun enableOrDisable() {
        isEnabled = currentState != State.DisableState
        autoCompleteTextView.isEnabled = currentState != State.DisableState
        textInputLayout.isEnabled = currentState != State.DisableState
    }

    /**
     * Publishes a preselected item without calling updateState. Outline, colors and the text shown
     * in the field are left as they are. A null or empty name is ignored.
     */
    fun setSelectedItem(defaultOptionName: String?, defaultOptionPosition: Int) {
        defaultOptionName?.let {
            if (it.isNotEmpty()) {
                selectedItemDataFlow.value = ItemData(
                    itemName = defaultOptionName,
                    defaultOptionPosition,
                    State.FocusedState
                )
            }
        }
    }

    /**
     * Callers that omit the name and position publish an empty name and -1. For example,
     * showDisabledState makes isItemSelected return false afterwards, while forceToUpdateState
     * passes the current selection back in to keep it.
     */
    private fun updateState(
        state: State,
        itemName: String = "",
        itemPosition: Int = -1
    ) {
        var boxColor: Int = ContextCompat.getColor(context, defaultStateColor)

        // The error text is hidden on every update and shown again only in the ErrorState branch
        // below.
        hide(errorTextView)
        currentState = state

        enableOrDisable()
        when (state) {
            State.DefaultState -> {
                // Text color is set only in the default and disabled branches. The other states
                // keep whatever text color was set last.
                autoCompleteTextView.setTextColor(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            defaultStateColor
                        )
                    )
                )
                boxColor = ContextCompat.getColor(context, defaultStateColor)
                textInputLayout.setDefaultColor(
                    boxColor,
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            defaultStateColor
                        )
                    )
                )

                textInputLayout.setBoxStrokeWidth(outLineStrokeWidthForDefaultAndDisable)
                textInputLayout.setBoxStrokeWidthFocused(outLineStrokeWidthForDefaultAndDisable)
            }
            State.FocusedState -> {
                boxColor = ContextCompat.getColor(context, focusedStateColor)
                textInputLayout.setDefaultColor(
                    boxColor,
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            focusedStateColor
                        )
                    )
                )

                textInputLayout.setBoxStrokeWidth(outLineStrokeWidth)
                textInputLayout.setBoxStrokeWidthFocused(outLineStrokeWidth)
            }
            State.ActiveOpenedState -> {
                boxColor = ContextCompat.getColor(context, activeOpenedStateColor)
                textInputLayout.setDefaultColor(
                    boxColor,
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            activeOpenedStateColor
                        )
                    )
                )

                textInputLayout.setBoxStrokeWidth(outLineStrokeWidth)
                textInputLayout.setBoxStrokeWidthFocused(outLineStrokeWidth)
            }
            State.ErrorState -> {
                boxColor = ContextCompat.getColor(context, errorStateColor)
                textInputLayout.setDefaultColor(
                    boxColor,
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            errorStateColor
                        )
                    )
                )
                textInputLayout.setBoxStrokeWidth(outLineStrokeWidth)
                textInputLayout.setBoxStrokeWidthFocused(outLineStrokeWidth)
                show(errorTextView)
                // Puts the arrow back to down and closes any open list, so an error never shows
                // while the dropdown is open.
                forceUpdateEndIcon(END_ICON_DOWN)
                autoCompleteTextView.dismissDropDown()
            }
            State.DisableState -> {
                boxColor = ContextCompat.getColor(context, disabledStateColor)
                textInputLayout.setDefaultColor(
                    boxColor,
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            disabledStateColor
                        )
                    )
                )
                autoCompleteTextView.setTextColor(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            disabledStateColor
                        )
                    )
                )
                textInputLayout.setDefaultHintTextColor(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            disabledStateColor
                        )
                    )
                )

                textInputLayout.setBoxStrokeWidth(outLineStrokeWidthForDefaultAndDisable)
                textInputLayout.setBoxStrokeWidthFocused(outLineStrokeWidthForDefaultAndDisable)
            }
        }

        // Applied after the branch, so each state ends with its own outline color. The alpha is
        // always reset to fully opaque.
        textInputLayout.boxStrokeColor = boxColor
        autoCompleteTextView.alpha = 1f
        // Every state change is emitted, even when only the state differs, so collectors see state
        // transitions as well as selections.
        _selectedItemDataFlow.value = ItemData(itemName, itemPosition, currentState)
    }

    // Writes TextInputLayout's private defaultStrokeColor field via reflection
    private fun TextInputLayout.setDefaultColor(
        boxColor: Int,
        colorStateList: ColorStateList,
    ) {
        // Only NoSuchFieldException is caught; other reflection failures propagate to the caller.
        // The hint color assignment sits inside the try, so it is skipped when the field lookup
        // fails.
        try {
            val textInputLayoutClass = TextInputLayout::class.java
            val defaultStrokeColorField =
                textInputLayoutClass.getDeclaredField("defaultStrokeColor")
            defaultStrokeColorField.isAccessible = true
            defaultStrokeColorField.set(
                this,
                boxColor
            )
            this.defaultHintTextColor = colorStateList
        } catch (e: NoSuchFieldException) {
            Log.d("DropDownBoxComponentDebug","failed to change the color")
        }
    }

    class DropDownArrayAdapter(context: Context, resourceId: Int, val items: Array<String>) :
        ArrayAdapter<String>(context, resourceId, items) {
        /**
         * Reuses the recycled row when one is given and otherwise inflates the item layout. The
         * resourceId passed to the constructor is not used here.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView: View? = convertView
            if (convertView === null) {
                convertView =
                    View.inflate(context, R.layout.exposed_out_line_drop_down_item, null)
            }

            val tvName = convertView!!.findViewById<View>(R.id.dropdown_item) as TextView
            val name = getItem(position)
            // Item strings are parsed as HTML, so markup in them is rendered, and entities are
            // decoded instead of being shown literally.
            tvName.text = Html.fromHtml(name)

            return convertView
        }
    }

    /**
     * This block must stay below the property declarations. Kotlin runs initializers in
     * declaration order, and updateState reads the state flow and the color properties.
     */
    init {
        binding = DropDownBoxComponentBinding.inflate(
            LayoutInflater.from(context),
            this
        )
        textInputLayout = binding.dropDownBoxTextInputLayout
        autoCompleteTextView = binding.dropDownBoxAutoCompleteTextView
        errorTextView = binding.errorTextView

        // Requests focus for the component while it is being built.
        requestFocus()

        textInputLayout.setHintTextAppearance(R.style.DropDownBoxHintStyle)
        updateEndIcon(END_ICON_DOWN)
        textInputLayout.setEndIconTintList(ColorStateList.valueOf(
            ContextCompat.getColor(
                context,
                R.color.black
            )
        ))

        textInputLayout.setBoxStrokeWidth(outLineStrokeWidthForDefaultAndDisable)
        textInputLayout.setBoxStrokeWidthFocused(outLineStrokeWidthForDefaultAndDisable)

        // Shows the generic input string until setDropBoxAdapter supplies its own default text.
        setDefaultText(context.getString(R.string.input))
        binding.errorTextView.setTextAppearance(R.style.DropDownBoxErrorInLineTextStyle)
        hide(binding.errorTextView)

        updateState(State.DefaultState)
        // The compiler cannot see the assignment inside updateState, so this direct assignment is
        // what makes the non-lateinit currentState definitely initialized.
        currentState = State.DefaultState
        // Runs last, so a disabled or error attribute applies on top of the default state set
        // above.
        obtainStyledAttributes(context, attrs)
    }

    override fun forceUpdateEndIcon(direction: String) {
        updateEndIcon(direction)
    }

    private fun updateEndIcon(endIcon: String, isDisabled: Boolean = false) {
        textInputLayout.endIconDrawable = when (endIcon) {
            END_ICON_UP -> ActivityCompat.getDrawable(
                context,
                R.drawable.ic_drop_box_component_arrow_up
            )
            END_ICON_DOWN -> ActivityCompat.getDrawable(
                context,
                R.drawable.ic_drop_box_component_arrow_down
            )
            else -> ActivityCompat.getDrawable(
                context,
                R.drawable.ic_drop_box_component_arrow_down
            )
        }
        if(isDisabled) {
            // Drawable alpha ranges from 0 to 255, so 50 makes the arrow mostly transparent. It is
            // applied only when requested, as showDisabledState does.
            textInputLayout.endIconDrawable?.alpha = 50
        }
    }

    /**
     * Force the component to update it's state
     * */
    override fun forceToUpdateState(state: State) {
        // Re-renders the given state while carrying over the stored name and position. Without a
        // selection these are an empty name and -1.
        updateState(
            state,
            _selectedItemDataFlow.value?.itemName ?: "",
            _selectedItemDataFlow.value?.itemPosition ?: -1
        )
    }

    /**
     * Overloaded function for setDropBoxAdapter to accept list of strings instead of array
     * */
    override fun setDropBoxAdapter(items: List<String>, defaultText: String) {
        setDropBoxAdapter(items.toTypedArray(), defaultText)
    }

    /**
     * Set the values of the items into the drop box and set the [defaultText]
     * */
    override fun setDropBoxAdapter(items: Array<String>, defaultText: String) {
        // Listeners are registered again on every call. The setter-style listener methods replace
        // the earlier ones, so repeated calls do not stack handlers.
        itemList = items

        setDefaultText(defaultText)

        arrayAdapter =
            DropDownArrayAdapter(context, R.layout.exposed_out_line_drop_down_item, itemList)
        autoCompleteTextView.apply {
            setDropDownBackgroundDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.bottom_sheet_round_top_corner_shape_10_radius,
                    null
                )
            )
            setAdapter(arrayAdapter)
        }
        initListeners()
    }

    /**
     * Set the hint, with its first letter capitalized
     * */
    override fun setDropBoxHint(value: String) {
        // Only a lowercase first character is title-cased with the default locale, so "select
        // city" becomes "Select city". Other first characters are kept as they are, and an empty
        // string is returned unchanged, which also avoids indexing value[0].
        textInputLayout.hint = if (value.isNotEmpty())
            "${value[0].let { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it }}${
                value.substring(
                    1
                )
            }" else value
    }

    /**
     * Set the in line error text
     * */
    override fun setDropBoxInLineError(value: String) {
        errorTextView.text = value
    }

    /**
     * Set the text shown in the drop box
     * */
    override fun setDefaultText(value: String) {
        // Passing false to setText sets the text without filtering the list.
        autoCompleteTextView.setText(value, false)
    }

    /**
     * Set drop box disabled
     * */
    override fun showDisabledState() {
        // The arrow is dimmed before the state change. updateState does not redraw the end icon in
        // DisableState, so the dimmed arrow stays.
        updateEndIcon((END_ICON_DOWN), true)
        updateState(State.DisableState)
    }

    /**
     * Return whether drop box item is selected or not
     * */
    override fun isItemSelected(): Boolean {
       val selectedInfo = _selectedItemDataFlow.value
       selectedInfo?.let {
           // True only when both a name and a valid index are present. Before any selection, the
           // ItemData emitted from init has an empty name and -1, so the answer is false.
           return (it.itemName.isNotEmpty() && it.itemPosition >= 0 )
       }
        return false
    }
}
