/*
 * A form row that shows a label, an info line, a text frame that is never typed into directly, and
 * optional left and right icons, and takes its value from an external editor. Values move through
 * a DataAdapter that keeps a transport string apart from a display string: setDataAdapter writes
 * the display string into the text frame and can push the transport string into the bound
 * FieldInput under this view's id. Turning attention on logs an analytics event, restarts a loader
 * for the bound input and shows the custom input delegate. setFieldInput swaps the bound input,
 * resetting the old one, and fills the view from the new input's value. init runs selfInflate
 * before touching any child view, and setFormDataFromReader must run before attention is turned
 * on, because the analytics event reads formData.
 */
package com.priviza.android.form;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.logging.Logger;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.MapDataAccessor;
import com.priviza.android.util.ContextUtil;

public class ExternallyBoundInputLayout extends FormRelative<String> implements
        PieceOfFormViewGroup, AttentionSeeking, FieldInputHolder,
        DistinctTransportValue, FormSecurityPolicy, DecentFormContract, TextViewProxy {

    ////////////////////////////////////////////////////////////////////////////
    // Members
    ////////////////////////////////////////////////////////////////////////////

    public boolean mayEdit;

    /**
     * Whether editing is on; clicks toggle it, and reset and setFieldInput switch it off.
     */
    public boolean attractAttention;

    /**
     * The only type setDataInputType accepts; setRequestAttention compares against it to decide
     * whether to start custom editing. No shown code reassigns it.
     */
    public String inputType = "custom";

    public TextFrameLayout editText;

    public boolean showInfoInEditMode;

    public TextView label;

    public TextView info;

    public ImageView rightIcon;

    public ImageView leftIcon;

    public CustomInputDelegate customInputDelegate;

    /**
     * Filled by setFormDataFromReader; setRequestAttention(true) dereferences it, so enabling
     * attention before it is set throws a NullPointerException.
     */
    public FormData formData;

    public FormValidation validation;

    ////////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////////

    public ExternallyBoundInputLayout(Context context) {
        super(context, null, 0, R.style.DiscreteForm);
        // init receives 0 as its style resource, so the FormItemLayout attributes come only from
        // attrs and the theme, not from DiscreteForm defaults.
        init(context, null, 0, 0);
    }

    public ExternallyBoundInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0, R.style.DiscreteForm);
        init(context, attrs, 0, 0);
    }

    @SuppressWarnings("SameParameterValue")
    public ExternallyBoundInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, R.style.DiscreteForm);
        init(context, attrs, defStyle, 0);
    }

    @SuppressWarnings("SameParameterValue")
    public ExternallyBoundInputLayout(Context context, AttributeSet attrs, int defStyle, int styleRes) {
        super(context, attrs, defStyle, styleRes);
        init(context, attrs, defStyle, styleRes);
    }

    public void init(Context context, AttributeSet attrs, int defStyle, int styleRes) {
        final Resources.Theme theme = context.getTheme();
        // The TypedArray must be recycled; the finally block does so even when inflation or a
        // setter throws.
        final TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.FormItemLayout, defStyle, styleRes);

        try {
            final String type = a.getString(R.styleable.FormItemLayout_data_type);

            final boolean forceEdit = a.getBoolean(R.styleable.FormItemLayout_editable, false);

            showInfoInEditMode = a.getBoolean(R.styleable.FormItemLayout_show_info_in_edit, false);

            final boolean forceClick = a.getBoolean(R.styleable.FormItemLayout_clickToEdit, false);

            // Must run first: the steps below use editText, rightIcon and info, which only exist
            // after inflation or the fallback creation.
            selfInflate(context, attrs);

            // Edits never come from typing here; values arrive through the adapter or the custom
            // editing flow.
            editText.setIsEditable(false);

            // Use the whole view for clicks when requested or when there is no edit icon.
            if (forceClick || rightIcon == null) {
                // Whole-row click path: a tap toggles editing only when mayRequestAttention allows
                // it.
                editText.setClickable(false);
                setOnClickListener(v -> {
                    if (mayRequestAttention()) {
                        setRequestAttention(!hasAttention());
                    }
                });
            } else {
                // The icon listener toggles without consulting mayRequestAttention; the icon's
                // visibility set below decides whether it can be tapped at all.
                rightIcon.setOnClickListener(v -> setRequestAttention(!hasAttention()));
            }

            // Check if the edit button should be visible.
            if (rightIcon != null) {
                // The edit icon shows only when the editable attribute is true; otherwise it is
                // hidden, and so is the info line when show_info_in_edit is set.
                if (forceEdit) {
                    rightIcon.setVisibility(VISIBLE);
                } else {
                    rightIcon.setVisibility(GONE);
                    if (showInfoInEditMode && info != null) {
                        info.setVisibility(GONE);
                    }
                }
            }

            if (type != null) {
                setDataInputType(type);
            }
        } finally {
            a.recycle();
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // Custom Methods
    ////////////////////////////////////////////////////////////////////////////

    public void setLabel(String text) {
        if (label != null) {
            label.setText(text);
        }
    }

    public TextView getLabel() {
        return label;
    }

    public void setCustomInputDelegate(CustomInputDelegate customInputDelegate) {
        this.customInputDelegate = customInputDelegate;
    }

    /**
     * Restarts the loader for this field's input and shows the custom input delegate, if any.
     */
    public void handleCustomEditing() {
        final Context context = getContext();
        // Assumes the context resolves to a FragmentActivity and that an input is bound, since
        // input.getName() is dereferenced.
        final FragmentActivity activity = (FragmentActivity) ContextUtil.getActivity(context);
        // The loader id is the hash of the input name, so restarting for the same field replaces
        // that field's earlier loader instead of adding another.
        activity.getSupportLoaderManager().restartLoader(input.getName().hashCode(), null,
                new FieldInputLoaderCallbacks(activity, input, this));
        if (customInputDelegate != null) {
            customInputDelegate.show(this, this);
        }
    }

    /**
     * Set the data input type. Only "custom" is supported; any other type is logged as an error.
     *
     * @param dataInputType The data input type
     */
    public void setDataInputType(String dataInputType) {
        // Only logs; inputType itself is not changed here.
        if (!dataInputType.equals("custom")) {
            Logger.getGlobal().log(new IllegalArgumentException());
        }
    }

    /**
     * An alias for {@link #setValue(String, String)} that uses the same value for transport and display.
     *
     * @param transport The value to be submitted to the server
     */
    public void setValue(String transport) {
        // For example, setValue("A") makes transport and display both "A", so the adapter's
        // isDifferent is false and its transport comes from the text frame.
        setValue(transport, transport);
    }

    /**
     * Set a transport value (the value to be submitted to the server) and a display value (the
     * value to be shown in the views) specifying how to "adapt" the data.
     *
     * @param transport The value to be submitted to the server
     * @param display   The value to be shown in the views
     */
    public void setValue(String transport, String display) {
        // The adapter's constructor already writes transport and display into editText through
        // setData; setDataAdapter then rewrites the display and copies both values into the input.
        setDataAdapter(new EditTextDataAdapter<>(this, editText, transport, display));

        // If we have an input, try to clear any staged value.
        if (input != null) {
            // FieldInput.toString prefers a staged value over the inserted inputs, so clearing it
            // lets the value just inserted take effect.
            input.stageValue(null);
        }
    }

    @Override
    public void setError(String errorMessage) {
        editText.setError(errorMessage);
    }

    public void setValidation(FormValidation validation) {
        this.validation = validation;
    }

    @Override
    public FormValidation getValidation() {
        return validation;
    }

    @Override
    public String getText() {
        return editText.getText();
    }

    @Override
    public void overwrite(String value) {
        if (input != null) {
            input.insert(getId(), value);
            // Clear the staged value so the new value is used.
            input.stageValue(null);
        }

        // Runs even when no input is bound, so dataChangeListener must already be set.
        notifyDataChangeListener();
    }

    public void setFormDataFromReader(FormItemReader reader){
        // Replaces any previous FormData; its label, type and field become the analytics payload.
        formData = new FormData();

        formData.field = reader.getField();
        formData.label = reader.getLabel();
        formData.type = reader.getType();
    }

    @Override
    public void setMayRequestAttention(boolean mayEdit) {
        this.mayEdit = mayEdit;
    }

    @Override
    public boolean mayRequestAttention() {
        return mayEdit;
    }

    @Override
    public boolean hasAttention() {
        return attractAttention;
    }

    @Override
    public void setRequestAttention(boolean enable) {
        // The flag is set before the side effects, so hasAttention already reports the new state
        // while custom editing starts.
        this.attractAttention = enable;
        if (enable) {
            final DataAccessor data = new MapDataAccessor();
            data.put("label", formData.label);
            data.put("type", formData.type);
            data.put("field", formData.field);
            AnalyticsLogger.instance.logEvent(FormItemLayout.ANALYTICS_EDIT_ON, data);
            // Turning attention on does not make the text frame editable; only turning it off
            // touches editability.
            if ("custom".equals(inputType)) {
                handleCustomEditing();
            }
        } else {
            editText.setIsEditable(false);
        }
    }


    public void setDataAdapter(DataAdapter<String> dataAdapter) {
        setDataAdapter(dataAdapter, true);
    }

    public void setDataAdapter(DataAdapter<String> dataAdapter, boolean updateInputValue) {
        this.adapter = dataAdapter;
        editText.forceUpdateDisplay(dataAdapter.getDisplayString());
        // setFieldInput passes false so a value just read from the input is not written back into
        // it.
        if (input != null && updateInputValue) {
            // For example, transport "US" with display "United States" puts "United States" in the
            // text frame, "US" in this view's slot of the input, and "United States" as the
            // input's display value.
            input.insert(getId(), dataAdapter.getTransportString());
            input.setDisplayValue(dataAdapter.getDisplayString());
        }
    }

    @Override
    public void selfInflate(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        try {
            // With no layout resource nothing is inflated, the findViewById lookups below return
            // null, and the fallback text frame is created.
            if (layoutResId != 0) {
                inflater.inflate(layoutResId, this, true);
            }
        } catch (RuntimeException exception) {
            // Inflation failures are logged rather than rethrown, so construction continues with
            // the fallback views.
            Logger.getGlobal().log("Form inflation of type '" + getDataInputType() + "' unsuccessful.", exception);
        }

        label = (TextView) findViewById(R.id.label);
        info = (TextView) findViewById(R.id.info);
        editText = (TextFrameLayout) findViewById(R.id.text);

        if (editText == null) {
            // The fallback gets R.id.text so later lookups and applyOverride find it like an
            // inflated one.
            editText = new TextFrameLayout(context, attrs);
            editText.setId(R.id.text);
            editText.setGravity(Gravity.CENTER_HORIZONTAL);
            final String anchor = label != null ? "right_of-label" : "parent_left";
            addViewWithAlignRule(editText, anchor, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        rightIcon = (ImageView) findViewById(R.id.right_icon);
        leftIcon = (ImageView) findViewById(R.id.left_icon);
        // An empty default adapter; setValue replaces it, while setFieldInput reuses it.
        adapter = new EditTextDataAdapter(this, editText);

        // Called last, after the child views and the adapter exist.
        super.selfInflate(context, attrs);
    }

    private void addViewWithAlignRule(View view, String anchor) {
        addViewWithAlignRule(view, anchor, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void addViewWithAlignRule(View view, String anchor, int width, int height) {
        ViewGroup.LayoutParams params = ViewGroupUtilsApi14.createLayoutParams(anchor, width, height);
        view.setLayoutParams(params);
        addView(view);
    }

    @Override
    public FieldInput getInput() {
        return input;
    }

    @Override
    public void setFieldInput(FieldInput input) {
        // Only a different input triggers reset; rebinding the same input keeps the current text
        // and error.
        if (this.input != input) {
            // reset detaches the old input's target validator, clears text and error and turns
            // editing off before the new input is stored.
            reset();
            this.input = input;
        }

        if (input != null) {
            if (input.hasValue()) {
                // Saved first so it can be put back once the adapter update is done.
                final Object staged = input.getStagedValue();

                // If isStringValue is false and only a staged value exists, getValue is null and
                // the transport stays null.
                final Object value = input.getValue();
                // For example, a value of Integer 42 gives transport "42"; with no display value
                // the display is also "42".
                final String transport = value == null ? null : String.valueOf(value);
                final String display = input.getDisplayValue() == null
                        ? transport
                        : input.getDisplayValue();

                adapter.setData(transport, display);

                setDataAdapter(adapter, false);

                // Restore the previously staged value.
                input.stageValue(staged);
            }

            // A fresh binding always starts with editing off.
            if (hasAttention()) {
                setRequestAttention(false);
            }
        }
    }

    public void reset() {
        if (input != null) {
            // Drops the validator registered for this view under the input name's hash.
            input.removeTarget();
            input = null;
        }

        editText.setText(null);
        editText.setError(null);

        setRequestAttention(false);
    }

    @Override
    public String getDataInputType() {
        return inputType;
    }

    public void notifyDataChangeListener() {
        // dataChangeListener is inherited and is not null-checked.
        dataChangeListener.onDataChange(this, getInput());
    }

    @Override
    public void applyOverride() {
        // Id overriding is delegated to the text frame.
        editText.overrideIds(this);
    }
}
