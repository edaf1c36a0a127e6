/*
 * Form field view for discrete input: a multi-select dialog, a single-choice popup list, or a
 * switch or check box label. The constructors call init, which reads the styled attributes, runs
 * selfInflate to find or create the label, text and icon children, wires the click that toggles
 * attention, and then applies the data type. setRequestAttention(true) opens the dialog or popup
 * for the current inputType, and the chosen value is written into the attached FieldInput before
 * notifyDataChangeListener fires. Each value shown goes through setDataAdapter, which picks how to
 * display it from inputType and can also push it into the input. For that reason the data type
 * should be set before values arrive, and setFormDataFromReader and setList must run before
 * attention is requested.
 */
package com.priviza.android.form;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.SwitchCompat;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.cursor.CheckableAndIdentifiableCursor;
import com.priviza.android.logging.Logger;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MapDataAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscreteInputLayout extends FormRelative<String> implements PieceOfFormViewGroup,
        AttentionSeeking, FieldInputHolder, DecentFormContract, DistinctTransportValue,
        FormSecurityPolicy {

    /**
     * Only these type strings are accepted by setDataInputType; any other string leaves inputType
     * unchanged.
     */
    public static final List<String> expectedTypes = Arrays.asList("multi_select", "choice",
            "switch", "check_box");
    /**
     * Row layout for the popup list, taken from the listItemLayout attribute; 0 when it is absent.
     */
    public int listItemResId;
    /**
     * Resource ids of the label and value string arrays; 0 means the matching array stays null.
     */
    public int arrayId;
    public int valuesArrayId;
    /**
     * Parallel arrays for "choice": valuesArray[i] is stored for the row at position i, and
     * setDataAdapter shows labelsArray[i] for that value.
     */
    public String[] labelsArray;
    public String[] valuesArray;
    /**
     * The default "text" is not in expectedTypes, so setDataAdapter shows the display string until
     * a listed type is set.
     */
    public String inputType = "text";
    public boolean attractAttention;
    public boolean showInfoInEditMode;
    public boolean mayEdit;
    /**
     * Set only when the label is replaced by a switch or check box; its bypass flag silences
     * change callbacks while setDataAdapter sets the checked state from code.
     */
    public ByPassOnCheckedChangeListener checkListener;

    public FormData formData;
    public FormValidation validation;
    /**
     * Cursor and label column feed the multi-select dialog and are set through setList.
     */
    public String labelColumn;
    public CheckableAndIdentifiableCursor cursor;
    public TextFrameLayout editText;
    public ImageView rightIcon;
    public ImageView leftIcon;
    public TextView label;
    public TextView info;
    /**
     * An adapter set here takes precedence over the ones getListAdapter builds.
     */
    public ListAdapter listAdapter;


    /**
     * The shorter constructors pass DiscreteForm as the default style to the superclass, but init
     * gets 0 as defStyleRes, so the attributes are resolved from attrs, defStyleAttr and the theme
     * only.
     */
    public DiscreteInputLayout(Context context) {
        super(context, null, 0, R.style.DiscreteForm);
        init(context, null, 0, 0);
    }

    public DiscreteInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0, R.style.DiscreteForm);
        init(context, attrs, 0, 0);
    }

    public DiscreteInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, R.style.DiscreteForm);
        init(context, attrs, defStyleAttr, 0);
    }

    public DiscreteInputLayout(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Hides the text and icons and replaces the label with a SwitchCompat or AppCompatCheckBox.
     * The old text is copied only when the old label was a direct child of this view. The new
     * label is not added here; setDataInputType adds it.
     */
    private void styleSelfForCheckableLabel(Context context) {
        boolean labelExists = label != null && label.getParent() == this;
        CharSequence savedState = null;

        editText.setVisibility(GONE);

        if (rightIcon != null) {
            rightIcon.setVisibility(GONE);
        }
        if (leftIcon != null) {
            leftIcon.setVisibility(GONE);
        }

        if (labelExists) {
            removeView(label);
            savedState = label.getText();
        }

        if ("switch".equals(inputType)) {
            label = new SwitchCompat(context);
        } else {
            label = new AppCompatCheckBox(context);
        }

        if (labelExists) {
            label.setText(savedState);
        }

        // Reusing R.id.label lets later lookups by that id find the replacement view.
        label.setId(R.id.label);

        // Check changes reach this layout through a freshly built assignment contract.
        checkListener = assignCompoundCheckListener((CompoundButton) label);
    }

    @Override
    public void applyOverride() {
        editText.overrideIds(this);
    }

    public ByPassOnCheckedChangeListener assignCompoundCheckListener(CompoundButton button) {
        ByPassOnCheckedChangeListener listener =
                new ByPassOnCheckedChangeListener(obtainAssignmentContract());
        button.setOnCheckedChangeListener(listener);
        return listener;
    }

    /**
     * Seeds a working list from the cursor's checked positions. The item listener edits only that
     * list, so Cancel discards the changes and only OK commits them. For example, if rows 0 and 2
     * are checked and the user unticks 2 and ticks 1, the list ends as [0, 1].
     */
    public Dialog createMultiSelectDialog(final CheckableAndIdentifiableCursor cursor,
                                          final String labelColumn) {

        cursor.moveToFirst();
        final List<Integer> selectedIds = new ArrayList<>(cursor.getCheckedPositions());

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        TextView label = getLabel();
        CharSequence title = label != null ? label.getText() : null;
        builder.setTitle(title);

        DialogInterface.OnMultiChoiceClickListener choiceListener =
                (dialog, position, isChecked) -> {
            if (isChecked) {
                selectedIds.add(position);
            } else if (selectedIds.contains(position)) {
                // Casting to Integer calls remove(Object), which removes the position value rather
                // than the element at that index.
                selectedIds.remove((Integer) position);
            }
        };

        // The cursor's COLUMN_CHECKED column gives each row its starting tick state.
        builder.setMultiChoiceItems(cursor, CheckableAndIdentifiableCursor.COLUMN_CHECKED, labelColumn, choiceListener);

        builder.setPositiveButton(android.R.string.ok,
                getOnDialogApprovedListener(cursor, labelColumn, selectedIds));

        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
        });

        AlertDialog alertDialog = builder.create();

        return alertDialog;
    }

    public String getDataInputType() {
        return inputType;
    }

    public FieldInput getInput() {
        return input;
    }

    public TextView getLabel() {
        return label;
    }

    /**
     * Precedence: an explicitly set adapter, then an ArrayAdapter over labelsArray when both a row
     * layout and a label array were given, otherwise a ComboPopupAdapter.
     */
    public ListAdapter getListAdapter() {
        ListAdapter adapter;
        if (listAdapter != null) {
            adapter = listAdapter;
        } else if (listItemResId != 0 && arrayId != 0) {
            adapter = new ArrayAdapter<>(getContext(), listItemResId, labelsArray);
        } else {
            adapter = new ComboPopupAdapter(0, listItemResId);
        }
        return adapter;
    }

    /**
     * On OK, rebuilds the cursor's checked map and the input's list values from the selected
     * positions, in the order they were ticked. It then shows the input's joined display value and
     * logs the dialog title plus each option label mapped to its checked state.
     */
    public DialogInterface.OnClickListener getOnDialogApprovedListener(
            final CheckableAndIdentifiableCursor cursor,
            final String labelColumn,
            final List<Integer> selectedIds) {
        return (dialog, which) -> {
            // Cleared first so rows the user unticked lose their old entry.
            cursor.checkedArray.clear();

            FieldInput fieldInput = getInput();

            if (fieldInput != null) {
                fieldInput.clearListValues();
            }

            for (Integer position : selectedIds) {
                cursor.checkedArray.put(position, 1);

                cursor.moveToPosition(position);

                if (fieldInput != null) {
                    // The shown text comes from labelColumn and the id from column 0.
                    fieldInput.addListValue(cursor.getString(cursor.getColumnIndex(labelColumn)),
                            cursor.getString(0));
                }
            }

            if (fieldInput != null) {
                // setValue also pushes this display string back into the input as both transport
                // and display value.
                setValue(fieldInput.getDisplayValue());
            }

            JSONObject payload = new JSONObject();
            TextView titleView = getLabel();
            CharSequence title = titleView != null ? titleView.getText() : null;
            try {
                payload.put("dialog_title", title);
            } catch (JSONException ignored) {
            }
            // Moving to -1 makes the first moveToNext land on row 0, so every row is logged.
            cursor.moveToPosition(-1);
            int labelIndex = cursor.getColumnIndex(labelColumn);
            while (cursor.moveToNext()) {
                String label = cursor.getString(labelIndex);
                // A row counts as checked only when its entry equals 1.
                boolean isChecked = cursor.checkedArray.get(cursor.getPosition()) == 1;
                try {
                    // JSONObject.put replaces existing keys, so the last row wins when labels
                    // repeat, and a label equal to "dialog_title" replaces the title.
                    payload.put(label, isChecked);
                } catch (JSONException ignored) {
                }
            }
            AnalyticsLogger.instance.logEvent(FormItemLayout.ANALYTICS_DIALOG_SELECTION_CONFIRMED,
                    new JSONDataAccessor(payload));
        };
    }

    public FormValidation getValidation() {
        return validation;
    }

    @Override
    public boolean hasAttention() {
        return attractAttention;
    }

    /**
     * The TypedArray is recycled in the finally block even when inflation or type setup throws.
     */
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray attributeValues =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.FormItemLayout,
                        defStyleAttr,
                        defStyleRes);
        try {
            String dataInputType = attributeValues
                    .getString(R.styleable.FormItemLayout_data_type);
            boolean clickableEdit = attributeValues
                    .getBoolean(R.styleable.FormItemLayout_editable, false);
            showInfoInEditMode = attributeValues
                    .getBoolean(R.styleable.FormItemLayout_show_info_in_edit, false);
            listItemResId =
                    attributeValues.getResourceId(R.styleable.FormItemLayout_listItemLayout, 0);
            arrayId = attributeValues.getResourceId(R.styleable.FormItemLayout_itemLabels, 0);
            if (arrayId != 0) {
                labelsArray = getResources().getStringArray(arrayId);
            }
            valuesArrayId = attributeValues.getResourceId(R.styleable.FormItemLayout_itemValues, 0);
            if (valuesArrayId != 0) {
                valuesArray = getResources().getStringArray(valuesArrayId);
            }
            boolean clickToEdit =
                    attributeValues.getBoolean(R.styleable.FormItemLayout_clickToEdit, false);

            // Must run before the click wiring and visibility changes below, because it assigns
            // editText, rightIcon, label and info.
            selfInflate(context, attrs);

            // Without clickToEdit, and with a right icon present, only the icon toggles attention
            // and it ignores mayEdit. Otherwise the whole view is the target, gated by
            // mayRequestAttention, and the text child is made non-clickable so it does not take
            // the tap.
            if (!clickToEdit && rightIcon != null) {
                rightIcon.setOnClickListener(v -> setRequestAttention(!hasAttention()));
            } else {
                editText.setClickable(false);
                setOnClickListener(v -> {
                    if (mayRequestAttention()) {
                        setRequestAttention(!hasAttention());
                    }
                });
            }

            // The icon shows only when the editable attribute is true. When it is hidden, info is
            // hidden as well if showInfoInEditMode is set.
            if (rightIcon != null) {
                if (clickableEdit) {
                    rightIcon.setVisibility(VISIBLE);
                } else {
                    rightIcon.setVisibility(GONE);

                    if (showInfoInEditMode && info != null) {
                        info.setVisibility(GONE);
                    }
                }
            }

            // Applied last, because a checkable type replaces the inflated label and adds the new
            // one after inflation.
            if (dataInputType != null) {
                setDataInputType(dataInputType);
            }
        } finally {
            attributeValues.recycle();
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
     * Each call returns a new object that reads this layout's id and input when its methods are
     * called, so an input attached later is still seen.
     */
    public final FieldAssignmentContract obtainAssignmentContract() {
        return new FieldAssignmentContract() {
            @Override
            public int getId() {
                return DiscreteInputLayout.this.getId();
            }

            @Override
            public FieldInput getInput() {
                return DiscreteInputLayout.this.getInput();
            }

            @Override
            public void notifyDataChangeListener() {
                DiscreteInputLayout.this.notifyDataChangeListener();
            }
        };
    }

    /**
     * Writes the value under this view's id and clears the staged value. Listeners are notified
     * even when no input is attached.
     */
    @Override
    public void overwrite(String transportValue) {
        if (input != null) {
            int id = getId();
            input.insert(id, transportValue);
            input.stageValue(null);
        }

        notifyDataChangeListener();
    }

    /**
     * Detaches the input before clearing text and error. setRequestAttention(false) also makes the
     * text non-editable.
     */
    public void reset() {
        if (input != null) {
            input.removeTarget();
            input = null;
        }
        editText.setText(null);
        editText.setError(null);
        setRequestAttention(false);
    }

    /**
     * An inflation RuntimeException is logged and swallowed, so the view continues with whatever
     * children exist and creates a TextFrameLayout when no R.id.text child was found. The adapter
     * is built on the final editText before the superclass step runs.
     */
    @Override
    public void selfInflate(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        try {
            if (layoutResId != 0) {
                inflater.inflate(layoutResId, this, true);
            }
        } catch (RuntimeException e) {
            Logger.getGlobal().log(
                    "Form inflation of type '" + getDataInputType() + "' unsuccessful.", e);
        }

        label = findViewById(R.id.label);
        info = findViewById(R.id.info);
        editText = findViewById(R.id.text);

        if (editText == null) {
            editText = new TextFrameLayout(context, attrs);
            editText.setId(R.id.text);
            editText.setGravity(Gravity.CENTER_HORIZONTAL);
            // The align rule for the created text view depends on whether a label child was found.
            String align = label == null ? "parent_left" : "right_of-label";
            addViewWithAlignRule(editText, align, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        rightIcon = findViewById(R.id.right_icon);
        leftIcon = findViewById(R.id.left_icon);

        adapter = new EditTextDataAdapter<>(this, editText);

        super.selfInflate(context, attrs);
    }

    /**
     * Pushes the value into the attached input as well as showing it.
     */
    public void setDataAdapter(DataAdapter<String> dataAdapter) {
        setDataAdapter(dataAdapter, true);
    }

    /**
     * Unknown types are ignored completely. Checkable types swap in and add the new label, while
     * multi_select and choice lock the text so values change only through the dialog or popup.
     */
    public void setDataInputType(String inputType) {
        if (expectedTypes.contains(inputType)) {
            this.inputType = inputType;
            switch (inputType) {
                case "check_box":
                case "switch":
                    styleSelfForCheckableLabel(getContext());
                    addViewWithAlignRule(label, "center_horizontal",
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    break;
                default:
                    editText.setIsEditable(false);
            }
        }
    }

    /**
     * A different input first triggers reset, which detaches the previous one. When the input has
     * a value, it is shown without being written back, and the staged value is captured before the
     * display update and restored after it, so the update leaves it as it was.
     */
    public void setFieldInput(FieldInput input) {
        if (this.input != input) {
            reset();
            this.input = input;
        }
        if (input != null && input.hasValue()) {
            Object stagedValue = input.getStagedValue();

            String valueString = String.valueOf(input.getValue());

            String displayString = input.getDisplayValue();
            if (displayString == null) {
                // A missing display value falls back to the transport value's string form.
                displayString = valueString;
            }

            adapter.setData(valueString, displayString);

            setDataAdapter(adapter, false);

            input.stageValue(stagedValue);
        }
    }

    public void setFormDataFromReader(FormItemReader reader) {
        this.formData = new FormData();
        formData.field = reader.getField();
        formData.label = reader.getLabel();
        formData.type = reader.getType();
    }

    public void setLabel(String label) {
        if (this.label != null) {
            this.label.setText(label);
        }
    }

    /**
     * Wraps any plain cursor so checked state can be tracked; labelColumn is left as it was.
     */
    public void setList(Cursor cursor) {
        if (cursor instanceof CheckableAndIdentifiableCursor) {
            this.cursor = (CheckableAndIdentifiableCursor) cursor;
        } else {
            this.cursor = new CheckableAndIdentifiableCursor(cursor);
        }
    }

    /**
     * Besides storing the cursor and column, it redraws the input's current display value without
     * writing it back.
     */
    public void setList(Cursor cursor, final String labelColumn) {
        this.labelColumn = labelColumn;

        if (cursor instanceof CheckableAndIdentifiableCursor) {
            this.cursor = (CheckableAndIdentifiableCursor) cursor;
        } else {
            this.cursor = new CheckableAndIdentifiableCursor(cursor);
        }

        if (input != null) {
            setDataAdapter(new EditTextDataAdapter<>(this, editText, input.getDisplayValue()),
                    false);
        }
    }

    public void setListAdapter(ListAdapter listAdapter) {
        this.listAdapter = listAdapter;
    }

    @Override
    public void setMayRequestAttention(boolean mayEdit) {
        this.mayEdit = mayEdit;
    }

    /**
     * Requesting attention logs an edit event from formData, so setFormDataFromReader must have
     * run first. multi_select uses cursor and labelColumn from setList. Releasing attention only
     * locks the text; requesting it does not unlock the text.
     */
    @Override
    public void setRequestAttention(boolean attract) {
        this.attractAttention = attract;

        if (attract) {
            DataAccessor dataAccessor = new MapDataAccessor();
            dataAccessor.put("label", formData.label);
            dataAccessor.put("type", formData.type);
            dataAccessor.put("field", formData.field);
            AnalyticsLogger.instance.logEvent(FormItemLayout.ANALYTICS_EDIT_ON, dataAccessor);

            switch (inputType) {
                case "multi_select":
                    Dialog dialog = createMultiSelectDialog(cursor, labelColumn);
                    dialog.show();
                    break;
                case "choice":
                    final ListPopupWindow window = new ListPopupWindow(getContext(), null,
                            androidx.appcompat.R.attr.listPopupWindowStyle);
                    window.setAdapter(getListAdapter());
                    window.setAnchorView(editText);
                    // The row's view must be a TextView. The value stored is valuesArray[position]
                    // when a values array exists, otherwise the shown text, and it is used for
                    // both the transport and the display value. For example, with labels
                    // ["Small","Large"] and values ["s","l"], tapping row 1 shows "Large" but
                    // stores "l". Attention is released only when an input is attached, but
                    // listeners are notified in every case.
                    window.setOnItemClickListener((parent, view, position, id) -> {
                        editText.setTextUnconditionally(((TextView) view).getText());
                        editText.sendAnalyticsEvent();

                        window.dismiss();

                        FieldInput unit = getInput();

                        if (unit != null) {
                            String value;
                            if (valuesArray != null) {
                                value = valuesArray[position];
                            } else {
                                value = editText.getText();
                            }
                            unit.insert(getId(), value);
                            unit.setDisplayValue(value);
                            setRequestAttention(false);
                        }

                        notifyDataChangeListener();
                    });
                    // The popup normally drops below the anchor. With a height of 48 and a
                    // baseline of 34 the offset is -14, which lifts the popup to overlap the
                    // text's lower 14 pixels.
                    window.setVerticalOffset(editText.getBaseline() - editText.getHeight());
                    window.show();
                    break;
                // Checkable types need no popup, because the label itself toggles.
                case "check_box":
                case "switch":
                default:
            }
        } else {
            editText.setIsEditable(false);
        }
    }

    public void setValidation(FormValidation validation) {
        this.validation = validation;
    }

    @Override
    public void setValue(String value) {
        setValue(value, value);
    }

    /**
     * Always pushes into the input and then clears any staged value.
     */
    @Override
    public void setValue(String transportValue, String displayValue) {
        setDataAdapter(new EditTextDataAdapter<>(this, editText, transportValue, displayValue));
        if (input != null) {
            input.stageValue(null);
        }
    }

    private void addViewWithAlignRule(View view, String rule) {
        addViewWithAlignRule(view, rule, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void addViewWithAlignRule(View view, String rule, int width, int height) {
        view.setLayoutParams(ViewGroupUtilsApi14.createLayoutParams(rule, width, height));
        addView(view);
    }

    /**
     * Stores the adapter, updates the display according to inputType, and writes the transport and
     * display values into the input only when pushToInput is true.
     */
    public void setDataAdapter(DataAdapter<String> dataAdapter, boolean pushToInput) {
        adapter = dataAdapter;

        switch (inputType) {
            case "check_box":
            case "switch":
                // A null checkListener means the label is not checkable yet, so nothing is
                // checked. Boolean.parseBoolean treats only "true", in any case, as checked; null
                // or any other text unchecks.
                if (checkListener != null) {
                    checkListener.setBypass(true);
                    ((Checkable) label).setChecked(
                            Boolean.parseBoolean(dataAdapter.getTransportString()));
                    checkListener.setBypass(false);
                }
                break;
            case "choice":
                // The transport value is mapped through valuesArray to its label: with values
                // ["s","l"] and labels ["Small","Large"], "l" shows "Large". A value with no match
                // is shown as it is. If either array is missing, the display is not updated at
                // all.
                if (labelsArray != null && valuesArray != null) {
                    String currentValue = dataAdapter.getTransportString();
                    for (int i = 0; i < valuesArray.length; i++) {
                        if (valuesArray[i].equals(currentValue)) {
                            currentValue = labelsArray[i];
                            break;
                        }
                    }

                    editText.forceUpdateDisplay(currentValue);
                }
                break;
            default:
                editText.forceUpdateDisplay(dataAdapter.getDisplayString());
        }

        if (input != null && pushToInput) {
            input.insert(getId(), dataAdapter.getTransportString());
            input.setDisplayValue(dataAdapter.getDisplayString());
        }
    }
}
