/*
 * Form field view that shows a Spinner of choices, writes the chosen transport value into a bound
 * FieldInput under the view's id and notifies the data change listener. Construction runs init,
 * which reads styled attributes, inflates through selfInflate and wires click handling that
 * toggles an attention flag. A binder then supplies form data, a list adapter, and a value or
 * FieldInput. Requesting attention logs an edit analytics event and installs the item-selected
 * listener, which records the pick and drops attention again. setFormDataFromReader must come
 * before any attention request, and setListAdapter before selection calls, since those paths
 * dereference formData and spinner.
 */
package com.priviza.android.form;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.logging.Logger;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.MapDataAccessor;

/**
 * Represents a single, independent choice field for user.
 */
public class ChoiceInputLayout extends FormRelative<String>
        implements PieceOfFormViewGroup,AttentionSeeking,FieldInputHolder,DecentFormContract,DistinctTransportValue,FormSecurityPolicy {
    public TextView label;
    public Spinner spinner;
    public ImageView rightIcon;
    public ImageView leftIcon;
    public FormValidation validation;
    public TextView info;
    public FormData formData;
    public boolean showInfoInEditMode;
    /**
     * Gates the whole-surface click toggle; the binder sets it from the reader's editable flag.
     */
    public boolean mayEdit;
    public boolean attractAttention;
    public ListAdapter listAdapter;
    /**
     * Only "choice" is ever stored here, because setDataInputType ignores any other type.
     */
    public String inputType = "choice";
    /**
     * When valuesArray is set, a selected spinner position is stored as the value at that index
     * instead of the row's text.
     */
    public String[] labelsArray, valuesArray;
    public int arrayId;
    public int valuesArrayId;
    public int listItemResId;
    public ByPassOnCheckedChangeListener checkListener;

    public ChoiceInputLayout(Context context) {
        super(context, null, 0, R.style.DiscreteForm);
        init(context, null, 0, 0);
    }

    public ChoiceInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0, R.style.DiscreteForm);
        init(context, attrs, 0, 0);
    }

    public ChoiceInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, R.style.DiscreteForm);
        init(context, attrs, defStyleAttr, 0);
    }

    public ChoiceInputLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public String getDataInputType() {
        return inputType;
    }

    @Override
    public FieldInput getInput() {
        return input;
    }

    public TextView getLabel() {
        return label;
    }

    /**
     * Created lazily. It is an ArrayAdapter over labelsArray when both an item layout and a labels
     * array were given; otherwise it is a ComboPopupAdapter whose item list starts empty. Once
     * setListAdapter has run, this returns the adapter passed to it.
     */
    public ListAdapter getListAdapter() {
        if (listAdapter == null) {
            if (listItemResId != 0 && arrayId != 0) {
                listAdapter = new ArrayAdapter<>(getContext(), listItemResId, labelsArray);
            } else {
                listAdapter = new ComboPopupAdapter(0/*choiceTextStyle*/, listItemResId);
            }
        }
        return listAdapter;
    }

    @Override
    public FormValidation getValidation() {
        return validation;
    }

    @Override
    public boolean hasAttention() {
        return attractAttention;
    }

    /**
     * Reads the FormItemLayout attributes. The TypedArray is recycled in finally even if inflation
     * or listener setup throws.
     */
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final Resources.Theme theme = context.getTheme();
        TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.FormItemLayout, defStyleAttr, defStyleRes);
        try {

            CharSequence inputType = ta.getString(R.styleable.FormItemLayout_data_type);

            boolean editable = ta.getBoolean(R.styleable.FormItemLayout_editable, false);
            showInfoInEditMode = ta.getBoolean(R.styleable.FormItemLayout_show_info_in_edit, false);

            listItemResId = ta.getResourceId(R.styleable.FormItemLayout_listItemLayout, 0);

            arrayId = ta.getResourceId(R.styleable.FormItemLayout_itemLabels, 0);
            if (arrayId != 0) {
                Resources resources = getResources();
                labelsArray = resources.getStringArray(arrayId);
            }


            valuesArrayId = ta.getResourceId(R.styleable.FormItemLayout_itemValues, 0);
            if (valuesArrayId != 0) {
                Resources resources = getResources();
                valuesArray = resources.getStringArray(valuesArrayId);
            }

            boolean clickOnInput = ta.getBoolean(R.styleable.FormItemLayout_clickToEdit, false);

            // Must run before the icon checks below, since it assigns rightIcon and info.
            selfInflate(context, attrs);

            // With clickToEdit or no right icon, the whole view toggles attention, but only while
            // editing is allowed. Otherwise only the right icon toggles it, and that path does not
            // consult mayRequestAttention.
            if (clickOnInput || rightIcon == null) {
                // good, we're the entire surface
                setOnClickListener(view -> {
                    if (mayRequestAttention()) {
                        setRequestAttention(!hasAttention());
                    }
                });
            } else {
                rightIcon.setOnClickListener(view -> {
                    setRequestAttention(!hasAttention());
                });
            }

            if (rightIcon != null) {
                // editable defaults to false, so without the attribute the icon is hidden. info is
                // then hidden too if it is meant to show only in edit mode.
                if (editable) {
                    rightIcon.setVisibility(View.VISIBLE);
                } else {
                    rightIcon.setVisibility(View.GONE);
                    if (showInfoInEditMode && info != null) {
                        info.setVisibility(View.GONE);
                    }
                }
            }

            if (inputType != null) {
                setDataInputType(inputType.toString());
            }

        } finally {
            ta.recycle();
        }
    }

    @Override
    public boolean mayRequestAttention() {
        return mayEdit;
    }

    public void notifyDataChangeListener() {
        dataChangeListener.onDataChange(this, input);
    }

    /**
     * Writes the value as final: it is inserted under the view id and the staged value is cleared
     * so nothing reverts it. The listener is notified whether or not an input is bound.
     */
    @Override
    public void overwrite(String value) {
        FieldInput fieldInput = input;
        if (fieldInput != null) {
            final int id = getId();
            fieldInput.insert(id, value);
            fieldInput.stageValue(null); // no reversion, our value is final
        }
        notifyDataChangeListener();
    }

    /**
     * Detaches the current input from this view and drops attention; setFieldInput calls this
     * before switching to a different input.
     */
    public void reset() {
        FieldInput input = this.input;
        if (input != null) {
            input.removeTarget();
            this.input = null;
        }
        setRequestAttention(false);
    }

    /**
     * <p>In {@link ChoiceInputLayout}, this drives the display but does not
     * override a further user-defined choice by being set here.</p>
     */
    public void selectRepresentativeElement(DataAdapter<String> adapter) {
        // With both arrays present, the transport string is looked up among the values. Values
        // {"a","b","c"} and "b" give i = 1 and selection 1, while "z" ends with i = 3 and leaves
        // the selection alone.
        String transportString = adapter.getTransportString();
        if (labelsArray != null && valuesArray != null) {
            int i = 0;
            for (; i < valuesArray.length; i++) {
                if (valuesArray[i].equals(transportString)) {
                    break;
                }
            }

            if (i < valuesArray.length) {
                spinner.setSelection(i);
            } // if none found (but others are listed) the current selection is kept.
        } else {
            // Otherwise a selection is made only when the lazily obtained adapter is the spinner's
            // own and is an ArrayAdapter. An unknown string selects index getCount(), the same
            // index setListAdapter starts on.
            ListAdapter listAdapter = getListAdapter();
            if (listAdapter == spinner.getAdapter() && listAdapter instanceof ArrayAdapter) {
                // assumes the index position is (uncomplicated); choice type support is limited
                ArrayAdapter<String> arrayAdapter = (ArrayAdapter<String>) listAdapter;
                int position = arrayAdapter.getPosition(transportString);
                if (position != -1) {
                    spinner.setSelection(position);
                } else {
                    spinner.setSelection(listAdapter.getCount());
                }
            }
        }
    }

    @Override
    public void selfInflate(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflation errors are logged and swallowed, so the child lookups below can return null;
        // several later steps check for that before use.
        try {
            if (layoutResId != 0) {
                layoutInflater.inflate(layoutResId, this, true);
            }
        } catch (RuntimeException e) {
            Logger.getGlobal().log("Form inflation of type '" + getDataInputType() + "' unsuccessful.", e);
        }

        label = findViewById(com.priviza.android.R.id.label);
        info = findViewById(com.priviza.android.R.id.info);
        spinner = findViewById(com.priviza.android.R.id.inner_spinner);
        if (spinner != null) {
            // Makes an accessibility click request attention as a touch does, but only when this
            // view is clickable and not already attentive; the default action still runs.
            spinner.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public boolean performAccessibilityAction(View host, int action, Bundle args) {
                    // an accessibility click on the spinner also requests attention
                    if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
                        if (isClickable()) {
                            if (!hasAttention()) {
                                setRequestAttention(true);
                            }
                        }
                    }
                    return super.performAccessibilityAction(host, action, args);
                }
            });

        }

        rightIcon = findViewById(com.priviza.android.R.id.right_icon);
        leftIcon = findViewById(com.priviza.android.R.id.left_icon);


        // Each inflation starts from a fresh Mirror adapter, which setFieldInput later fills in
        // place.
        adapter = new DataAdapter.Mirror<>();


        super.selfInflate(context, attrs);
    }

    public void setDataAdapter(DataAdapter<String> adapter) {
        setDataAdapter(adapter, true);
    }

    @Override
    public void setDataInputType(String inputType) {
        // other types are not handled
        if ("choice".equals(inputType)) {
            this.inputType = inputType;
        }
    }

    @Override
    public void setFieldInput(FieldInput newInput) {
        // Switching inputs first detaches the old one through reset, which also clears attention;
        // rebinding the same input keeps it attached.
        if (input != newInput) {
            reset();
            input = newInput;
        }

        // Only a valued input drives the display. The shared adapter gets the value and the
        // display value, falling back to the value when there is no display value. updateBacking
        // false keeps the input from being rewritten with what it already holds, and the staged
        // value read beforehand is put back afterwards.
        if (newInput != null && newInput.hasValue()) {
            Object stagedValue = newInput.getStagedValue();

            String value = String.valueOf(newInput.getValue());
            final String displayValue = newInput.getDisplayValue();
            adapter.setData(
                    value,
                    displayValue == null ? value : displayValue
            );
            setDataAdapter(adapter, false);

            // keep the staged value across the rebinding
            newInput.stageValue(stagedValue);
        }
    }

    /**
     * Captures label, type and field for the analytics event sent when attention is requested, so
     * this must run before any such request.
     */
    public void setFormDataFromReader(FormItemReader itemReader) {
        formData = new FormData();
        formData.field = itemReader.getField();
        formData.label = itemReader.getLabel();
        formData.type = itemReader.getType();
    }

    /**
     * Applies new text labels to this view.
     * @param text text
     */
    public void setLabel(CharSequence text) {
        if (label != null) {
            label.setText(text);
        }
    }

    public void setListAdapter(ListAdapter listAdapter) {
        this.listAdapter = listAdapter;

        // touching the spinner requests attention
        spinner.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                if (!hasAttention()) {
                    setRequestAttention(true);
                }
            }
            return false;
        });

        spinner.setAdapter((SpinnerAdapter) listAdapter);
        spinner.setSelection(listAdapter.getCount());
    }

    @Override
    public void setMayRequestAttention(boolean mayEdit) {
        this.mayEdit = mayEdit;
    }

    /**
     * @param promptText dialog form item
     */
    public void setPromptText(CharSequence promptText) {
        spinner.setPrompt(promptText);
    }

    @Override
    public void setRequestAttention(boolean attractAttention) {
        // Clearing attention only stores the flag; a listener installed earlier stays on the
        // spinner.
        this.attractAttention = attractAttention;
        if (attractAttention) {
            DataAccessor mapDataAccessor = new MapDataAccessor();
            mapDataAccessor.put("label", formData.label);
            mapDataAccessor.put("type", formData.type);
            mapDataAccessor.put("field", formData.field);
            // Each request logs an edit event with the field's label, type and name taken from
            // formData.
            AnalyticsLogger.instance.logEvent(FormItemLayout.ANALYTICS_EDIT_ON, mapDataAccessor);

            String dataType = inputType;
            char c = 65535;
            // c becomes 0 only when the hash matches this case and the type also equals "choice".
            // Any other type leaves c at 65535 and skips the listener setup.
            switch (dataType.hashCode()) {
                case -1361224287: {
                    if (dataType.equals("choice")) {
                        c = 0;
                    }
                    break;
                }
            }
            if (c == 0) {
                // The listener is replaced on every request, so only the latest one is active.
                if (getListAdapter() instanceof SpinnerAdapter) {
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (input != null) {
                                String choiceValue;

                                // The stored value is the values entry at the selected position,
                                // or else the text of the selected row, which is assumed to be a
                                // TextView.
                                if (valuesArray != null) {
                                    choiceValue = valuesArray[position];
                                } else {
                                    choiceValue = ((TextView) view).getText().toString();
                                }

                                input.insert(getId(), choiceValue);
                                input.setDisplayValue(choiceValue);

                                // A pick ends the attention state; the listener is notified even
                                // when no input is bound.
                                setRequestAttention(false);
                            }
                            notifyDataChangeListener();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                            setRequestAttention(false);
                        }
                    });
                }
            }
        }
    }

    public void setValidation(FormValidation validation) {
        this.validation = validation;
    }

    @Override
    public void setValue(String transportValue) {
        setValue(transportValue, transportValue);
    }

    @Override
    public void setValue(String transportValue, String displayValue) {
        // Pushes a new Mirror adapter with backing update, so a bound input receives both strings;
        // the staged value is then cleared so the value cannot be reverted.
        DataAdapter.Mirror<String> adapter = new DataAdapter.Mirror<>();
        adapter.setData(transportValue, displayValue);
        setDataAdapter(adapter);
        FieldInput input = this.input;
        if (input != null) {
            input.stageValue(null); // pre-confirmed value; no reversion
        }
    }

    @Override
    public void applyOverride() {
        // no-op
    }

    @Override
    public boolean shouldUnmaskTransportText(String field) {
        return FormSecurityPolicy.super.shouldUnmaskTransportText(field);
    }

    private void addViewWithAlignRule(View v, String rule) {
        addViewWithAlignRule(v, rule, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Layout params are built from the rule string, and the view is appended as the last child.
     */
    public void addViewWithAlignRule(View v, String rule, int width, int height) {
        final RelativeLayout.LayoutParams layoutParams = ViewGroupUtilsApi14.createLayoutParams(rule, width, height);
        v.setLayoutParams(layoutParams);
        addView(v);
    }

    /**
     * Only the "choice" type moves the spinner selection. With updateBacking true and an input
     * bound, the transport string is inserted under the view id and the display string is
     * recorded. setFieldInput passes false to avoid writing an input's own value back into it.
     */
    public void setDataAdapter(DataAdapter<String> adapter, boolean updateBacking) {
        this.adapter = adapter;

        if ("choice".equals(inputType)) {
            selectRepresentativeElement(adapter);
        }

        if (input != null && updateBacking) {
            int id = getId();
            String transportValue = adapter.getTransportString();
            input.insert(id, transportValue);
            input.setDisplayValue(adapter.getDisplayString());
        }
    }
}
