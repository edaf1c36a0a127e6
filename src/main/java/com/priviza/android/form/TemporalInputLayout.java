/*
 * Shows a date or time field whose value is chosen through picker dialogs and kept within lower
 * and upper limits. Construction reads styled attributes into a TemporalConfig, inflates the child
 * views and wires the click that opens a picker. The picker result comes back through updateTime,
 * which validates it, checks the bounds, writes display and transport strings to the adapter and
 * the bound FieldInput, and pushes the new time to linked bound receivers. Linked views (bound
 * receivers and date provider) are looked up by id when the view attaches, so they are null until
 * then.
 */
package com.priviza.android.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Property;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.logging.Logger;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.MapDataAccessor;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TemporalInputLayout extends FormRelative<String> implements TextViewProxy,
        PieceOfFormViewGroup, AttentionSeeking, DataBoundsReceiver, DateProvider,
        FieldInputHolder, DistinctTransportValue, FormSecurityPolicy, DecentFormContract,
        TimeBoundsProxy {

    public FormData formData;

    public FormValidation<String> validation;

    public void setValidation(final FormValidation<String> validation) {
        this.validation = validation;
    }

    public DataBoundsReceiver lowerBoundReceiver, upperBoundReceiver;

    public int lowerBoundId, upperBoundId;

    // Resource id of the view that provides the date.
    public int dateProviderId;

    public DateProvider dateProvider;

    public TextView label;

    public TemporalConfig temporalConfig;

    public TextFrameLayout editText;

    public ImageView rightIcon;

    public ImageView leftIcon;

    public TextView info;

    public String dataType = "date";

    public boolean showInfoInEditMode;

    public int rightIconResId, cancelIconResId;

    public int boundsErrorMessageResId;

    public boolean mayEdit;

    public boolean attractAttention;

    @Override
    public boolean mayRequestAttention() {
        return mayEdit;
    }

    /**
     * The first three constructors pass DiscreteForm to the superclass but 0 to init, so attribute
     * lookups in init get no fallback from that style.
     */
    public TemporalInputLayout(final Context context) {
        super(context, null, 0, R.style.DiscreteForm);
        init(context, null, 0, 0);
    }

    public TemporalInputLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0, R.style.DiscreteForm);
        init(context, attrs, 0, 0);
    }

    public TemporalInputLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr, R.style.DiscreteForm);
        init(context, attrs, defStyleAttr, 0);
    }

    public TemporalInputLayout(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // The reported accessibility class depends on the current data input type, so it follows
        // later setDataInputType calls.
        return ViewGroupUtilsApi14.mapToClassName(getDataInputType());
    }

    private void addViewWithAlignRule(final View view, final String cssRule) {
        addViewWithAlignRule(view, cssRule, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds layout params from the textual align rule, such as "right_of-label" or "parent_left",
     * before adding the child.
     */
    public void addViewWithAlignRule(final View view, final String cssRule, final int width, final int height) {
        view.setLayoutParams(ViewGroupUtilsApi14.createLayoutParams(cssRule, width, height));
        addView(view);
    }

    public TemporalConfig obtainTemporalConfig() {
        return new TemporalConfig(this);
    }

    /**
     * Order matters: temporalConfig must exist before the format and bound attributes are stored
     * in it, and selfInflate must run before editText and the icons are touched.
     */
    public void init(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        temporalConfig = obtainTemporalConfig();
        final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FormItemLayout, defStyleAttr, defStyleRes);

        try {
            // A resource id of 0 means no link, and onAttachedToWindow skips the lookup for it.
            dateProviderId = array.getResourceId(R.styleable.FormItemLayout_date_provider, 0);
            lowerBoundId = array.getResourceId(R.styleable.FormItemLayout_lower_bound, 0);
            upperBoundId = array.getResourceId(R.styleable.FormItemLayout_upper_bound, 0);
            temporalConfig.setInFormat(array.getString(R.styleable.FormItemLayout_inFormat));
            temporalConfig.setOutFormat(array.getString(R.styleable.FormItemLayout_outFormat));
            temporalConfig.setDisplayFormat(array.getString(R.styleable.FormItemLayout_displayFormat));
            temporalConfig.setSetFormat(array.getString(R.styleable.FormItemLayout_setFormat));
            // Offsets are stored as milliseconds; a value parseOffset cannot parse as a number
            // throws out of init, though the finally block still recycles the array.
            temporalConfig.initializeBoundOffsets(parseOffset(array
                            .getString(R.styleable.FormItemLayout_lower_bound_offset)),
                    parseOffset(array
                            .getString(R.styleable.FormItemLayout_upper_bound_offset))
            );
            boundsErrorMessageResId = array.getResourceId(R.styleable.FormItemLayout_bounds_error_message, 0);
            // A min or max date that fails to parse clears that limit instead of aborting
            // construction.
            try {
                final String minDate = array.getString(R.styleable.FormItemLayout_min_date);

                temporalConfig.setMinDate(minDate);
            } catch (final Throwable e) {
                temporalConfig.clearMinDate();
            }
            try {
                final String maxDate = array.getString(R.styleable.FormItemLayout_max_date);

                temporalConfig.setMaxDate(maxDate);
            } catch (final Throwable e) {
                temporalConfig.clearMaxDate();
            }

            // This local shadows the field; the field keeps its default "date" unless the
            // attribute is present.
            final String dataType = array.getString(R.styleable.FormItemLayout_data_type);
            final boolean editable = array.getBoolean(R.styleable.FormItemLayout_editable, false);
            showInfoInEditMode = array.getBoolean(R.styleable.FormItemLayout_show_info_in_edit, false);
            final int leftIconResId = array.getResourceId(R.styleable.FormItemLayout_drawable_leftIcon, 0);
            rightIconResId = array.getResourceId(R.styleable.FormItemLayout_drawable_rightIcon, 0);
            cancelIconResId = array.getResourceId(R.styleable.FormItemLayout_drawable_cancelIcon, 0);
            boolean clickToEdit = array.getBoolean(R.styleable.FormItemLayout_clickToEdit, false);

            selfInflate(context, attrs);

            editText.setIsEditable(false);

            if (leftIcon != null) {
                leftIcon.setImageResource(leftIconResId);
            }

            if (rightIcon != null) {
                rightIcon.setImageResource(rightIconResId);
            }

            // With clickToEdit or no right icon, the whole layout toggles the picker and checks
            // mayRequestAttention first; otherwise only the icon toggles it, and that path has no
            // mayEdit check.
            if (clickToEdit || rightIcon == null) {
                // Whole component is clickable, not just the icon.
                editText.setClickable(false);
                setOnClickListener(view -> {
                    if (mayRequestAttention()) {
                        setRequestAttention(!hasAttention());
                    }
                });
            } else {
                rightIcon.setOnClickListener(view -> setRequestAttention(!hasAttention()));
            }

            // Hiding the icon for a non-editable field also hides the info text when it is shown
            // only in edit mode.
            if (rightIcon != null) {
                if (editable) {
                    rightIcon.setVisibility(View.VISIBLE);
                } else {
                    rightIcon.setVisibility(View.GONE);
                    if (showInfoInEditMode && info != null) {
                        info.setVisibility(View.GONE);
                    }
                }
            }

            if (dataType != null) {
                setDataInputType(dataType);
            }
        } finally {
            array.recycle();
        }
    }

    /**
     * Turns strings like "12h" into milliseconds from the last character as unit and the rest as a
     * signed long. "12h" gives 43200000, "5d" gives 432000000, "-30m" gives -1800000. Null, blank
     * or single-character input and unknown units give 0; a non-numeric prefix throws
     * NumberFormatException.
     */
    private long parseOffset(final String s) {
        // The length check on the trimmed text ensures at least one digit precedes the unit, so
        // "h" alone returns 0 instead of parsing an empty number.
        if (!TextUtils.isEmpty(s) && s.trim().length() > 1) {
            final String trimmed = s.trim();
            final String unit = trimmed.substring(trimmed.length() - 1);
            final String sNoUnit = trimmed.substring(0, trimmed.length() - 1);
            final long hours = Long.parseLong(sNoUnit);

            switch (unit) {
                case "h":
                    return TimeUnit.HOURS.toMillis(hours);
                case "m":
                    return TimeUnit.MINUTES.toMillis(hours);
                case "s":
                    return TimeUnit.SECONDS.toMillis(hours);
                case "d":
                    return TimeUnit.DAYS.toMillis(hours);
                default:
                    return 0L;
            }
        } else {
            return 0L;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (lowerBoundId != 0) {
            final View lowerBoundProvider = ViewGroupUtilsApi14.getRelative(this, 3, lowerBoundId);

            if (lowerBoundProvider instanceof DataBoundsReceiver) {
                lowerBoundReceiver = ((DataBoundsReceiver) lowerBoundProvider);
            }
        }

        if (upperBoundId != 0) {
            final View upperBoundProvider = ViewGroupUtilsApi14.getRelative(this, 3, upperBoundId);

            if (upperBoundProvider instanceof DataBoundsReceiver) {
                upperBoundReceiver = ((DataBoundsReceiver) upperBoundProvider);
            }
        }

        if (dateProviderId != 0) {
            final View dateProviderView = ViewGroupUtilsApi14.getRelative(this, 3, dateProviderId);

            if (dateProviderView instanceof DateProvider) {
                dateProvider = ((DateProvider) dateProviderView);
            }
        }
    }

    @Override
    public void onLowerBoundsChange(final long bounds, final long offset) {
        // A lower bound is pushed with ensureEnough true, an upper bound with false; each routes
        // to its own TemporalConfig property.
        setDateIf(bounds, offset, true, TemporalConfig.LOWER_BOUND_PROXY);
    }

    @Override
    public void onUpperBoundsChange(final long bounds, final long offset) {
        setDateIf(bounds, offset, false, TemporalConfig.UPPER_BOUND_PROXY);
    }

    /**
     * Applies a bound pushed from a linked field, adjusting the current value when needed.
     *
     * @see DataBoundsReceiver#onLowerBoundsChange(long, long)
     * @see DataBoundsReceiver#onUpperBoundsChange(long, long)
     */
    private void setDateIf(final long bounds,
                           final long offset,
                           final boolean ensureEnough,
                           final Property<TemporalConfig, DateTimeProxy> proxiedField) {
        // Only date and time types may rewrite the current value; other types just store the new
        // bound. formatForOutput returns null when the current text needs no change. The bound is
        // stored last, so the formatter still sees the previous bound on the config while it gets
        // the new one as an argument.
        final DateTimeProxy boundProxy = temporalConfig.proxyFromUnenforcedLimit(bounds);
        final String type = dataType;

        if ("date".equals(type) || "time".equals(type)) {
            final String currentText = getText();
            final Date providerDate = getProvidedDate();
            final String fixDate = temporalConfig.formatForOutput(boundProxy,
                    offset,
                    ensureEnough,
                    proxiedField,
                    type,
                    currentText,
                    providerDate);

            if (fixDate != null) {
                // The corrected value fills both transport and display, and reaches the FieldInput
                // in output format.
                adapter.setData(fixDate, fixDate);

                if (input != null) {
                    final String outboundDate = getFormattedOutput();

                    input.insert(getId(), outboundDate);
                }
            }
        }

        proxiedField.set(temporalConfig, boundProxy);
    }

    private Date getProvidedDate() {
        // Returns null when no date provider was linked or the view has not attached yet.
        return dateProvider != null ? dateProvider.getDate() : null;
    }

    /**
     * Must run before setRequestAttention(true), which reads formData for its analytics event.
     */
    public void setFormDataFromReader(final FormItemReader reader) {
        formData = new FormData();
        formData.field = reader.getField();
        formData.label = reader.getLabel();
        formData.type = reader.getType();
    }

    /**
     * Supplies the linked provider's date to the picker dialogs.
     */
    public class FieldEncapsulatingDateProvider implements DateProvider {
        @Override
        public Date getDate() {
            return getProvidedDate();
        }
    }

    public void setDateInputFormat(final String dateFormat) {
        temporalConfig.setDateInputFormat(dateFormat);
    }

    public void setDateFormat(final String format) {
        // Unlike setDateInputFormat, this sets every format kept by the config from the single
        // pattern.
        temporalConfig.setAllDateFormats(format);
    }

    public void setInputType(final int type) {
        editText.setInputType(type);
    }

    public TextView getLabel() {
        return label;
    }

    @Override
    public final FormValidation<String> getValidation() {
        return validation;
    }

    public void setLabel(final String label) {
        final TextView labelView = this.label;

        if (labelView != null) {
            labelView.setText(label);
        }
    }

    public void notifyDataChangeListener() {
        // Relies on dataChangeListener being set, since it is not null-checked.
        dataChangeListener.onDataChange(this, getInput());
    }

    /**
     * The display is always refreshed; the transport value goes to the FieldInput only when one is
     * bound and pushChange is true. setFieldInput passes false because the values came from that
     * input.
     */
    public void setDataAdapter(final DataAdapter<String> dataAdapter, final boolean pushChange) {
        this.adapter = dataAdapter;
        editText.forceUpdateDisplay(adapter.getDisplayString());

        if (this.input != null) {
            if (pushChange) {
                final String outboundDate = getFormattedOutput();

                input.insert(getId(), outboundDate);
                input.setDisplayValue(adapter.getDisplayString());
            }
        }
    }

    public void setDataAdapter(final DataAdapter<String> dataAdapter) {
        setDataAdapter(dataAdapter, true);
    }

    @Override
    public void setValue(String transportValue, String displayValue) {
        try {
            if (temporalConfig.hasCustomSetFormat()) {
                transportValue = temporalConfig.removeTemporalMarkers(transportValue);
                final DateTimeProxy fixedDate = temporalConfig.parseDateUsingSetFormat(transportValue);
                transportValue = temporalConfig.formatInDateAs(transportValue, fixedDate);
                displayValue = temporalConfig.formatDisplayDateAs(displayValue, fixedDate);

                if (displayValue == null) {
                    displayValue = transportValue;
                } else if (transportValue == null) {
                    transportValue = displayValue;
                }
            }
        } catch (final Throwable t) {
            Logger.getGlobal().log("TemporalInputLayout -- Setting date format error.");
        }

        final DataAdapter<String> adapter = new EditTextDataAdapter<>(TemporalInputLayout.this, editText, transportValue, displayValue);
        setDataAdapter(adapter);

        if (this.input != null) {
            // Clear any staged value.
            input.stageValue(null);
        }
    }

    @Override
    public void setValue(String value) {
        setValue(value, value);
    }

    /**
     * Validates the new value and applies it when it lies within bounds.
     */
    @Override
    public void updateTime(final DateTimeProxy dateProxy, final String date, String transport, boolean automated) {
        final String dateToDisplay = date;
        final String dateToTransport = transport;
        FormValidation<String> dataValidation = getValidation();

        if (dataValidation != null && !dataValidation.isValid(dateToTransport)) {
            final String message = dataValidation.getInvalidMessage();

            setError(message);
        } else {
            setError(null);

            if (automated) {
                editText.sendAnalyticsEvent();
            }

            final long lastUpdateTime = dateProxy.getTimeInMillis();

            if (temporalConfig.isInBounds(dateProxy)) {
                applyNewTransportAndDisplay(dateToDisplay, dateToTransport, automated, lastUpdateTime);
            } else {
                if (automated) {
                    if (boundsErrorMessageResId != 0) {
                        Context context = getContext();

                        Toast.makeText(context, boundsErrorMessageResId, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (lowerBoundReceiver != null) {
                        lowerBoundReceiver.onLowerBoundsChange(lastUpdateTime, temporalConfig.getLowerBoundOffset());
                    }
                    if (upperBoundReceiver != null) {
                        // The upper offset is sent negated: with 1d configured, the receiver gets
                        // -86400000.
                        upperBoundReceiver.onUpperBoundsChange(lastUpdateTime, -temporalConfig.getUpperBoundOffset()); // Make it negative
                    }
                }
            }
        }
    }

    /**
     * Applies the new transport and display values once they are in bounds.
     */
    private void applyNewTransportAndDisplay(final String date,
                                             final String dateToTransport,
                                             final boolean automated,
                                             final long lastUpdateTime) {
        // The display, FieldInput and adapter are all updated before receivers are told, so linked
        // fields see this field's new state if they read it back.
        editText.forceUpdateDisplay(date);

        if (input != null) {
            final String outboundDate = dateToTransport;

            input.insert(getId(), outboundDate);
        }

        adapter.setData(dateToTransport, date);

        if (lowerBoundReceiver != null) {
            lowerBoundReceiver.onLowerBoundsChange(lastUpdateTime, temporalConfig.getLowerBoundOffset());
        }
        if (upperBoundReceiver != null) {
            upperBoundReceiver.onUpperBoundsChange(lastUpdateTime, -temporalConfig.getUpperBoundOffset()); // Make it negative
        }
        // Only automated updates notify the data change listener.
        if (automated) {
            notifyDataChangeListener();
        }
    }

    @Override
    public void overwrite(final String value) {
        // Writes the raw value to the FieldInput without formatting and leaves the adapter and
        // display unchanged.
        if (this.input != null) {
            this.input.insert(getId(), value);
            this.input.stageValue(null);
        }

        notifyDataChangeListener();
    }

    @Override
    public void setRequestAttention(boolean mayEdit) {
        this.attractAttention = mayEdit;

        if (mayEdit) {
            final DataAccessor dataAccessor = new MapDataAccessor();
            dataAccessor.put("label", formData.label);
            dataAccessor.put("type", formData.type);
            dataAccessor.put("field", formData.field);

            AnalyticsLogger.instance.logEvent(FormItemLayout.ANALYTICS_EDIT_ON, dataAccessor);

            switch (dataType) {
                case "date":
                    temporalConfig.createDatePickerDialog(getContext(),
                            adapter.getTransportString(),
                            new FieldEncapsulatingDateProvider()).show();
                    break;
                case "time":
                    temporalConfig.createTimePickerDialog(getContext(),
                            adapter.getTransportString(),
                            new FieldEncapsulatingDateProvider()).show();
                    break;
                default:
            }
        } else {
            if (rightIconResId != 0 && rightIcon != null) {
                rightIcon.setImageResource(rightIconResId);
            }

            editText.setIsEditable(false);
        }
    }

    @Override
    public boolean hasAttention() {
        return attractAttention;
    }

    @Override
    public void setMayRequestAttention(boolean allowed) {
        // Enabling shows the icon and the edit-mode info and makes the text focusable, but does
        // not make it editable.
        this.mayEdit = allowed;

        if (allowed) {
            if (rightIcon != null) {
                rightIcon.setVisibility(View.VISIBLE);
            }

            if (showInfoInEditMode && info != null) {
                info.setVisibility(View.VISIBLE);
            }

            editText.setFocusable(true);
        } else {
            if (showInfoInEditMode && info != null) {
                info.setVisibility(View.GONE);
            }

            if (rightIcon != null) {
                rightIcon.setVisibility(View.GONE);
            }

            editText.setIsEditable(false);
        }
    }


    @Override
    public FieldInput getInput() {
        return input;
    }

    @Override
    public void setError(final String error) {
        if (editText != null) {
            editText.setError(error);
        }
    }

    @Override
    public void setFieldInput(FieldInput fieldInput) {
        if (this.input != fieldInput) {
            reset();

            this.input = fieldInput;
        }

        if (fieldInput != null && fieldInput.hasValue()) {
            final Object stagedValue = fieldInput.getStagedValue();

            final String transportValue = String.valueOf(fieldInput.getValue());
            final String display = fieldInput.getDisplayValue();
            final String displayValue = display != null ? display : transportValue;

            adapter.setData(transportValue, displayValue);
            setDataAdapter(adapter, false);

            fieldInput.stageValue(stagedValue);
        }
    }

    /**
     * Detaches and drops the bound input, clears text and error, and closes any open attention
     * state.
     */
    public void reset() {
        if (this.input != null) {
            this.input.removeTarget();
            this.input = null;
        }

        editText.setText(null);
        editText.setError(null);
        setRequestAttention(false);
    }

    @Override
    public String getText() {
        return editText.getText();
    }

    @Override
    public Date getDate() {
        // Parses the displayed text with the config, so linked fields that use this as their date
        // provider read the shown value.
        return temporalConfig.parseCurrentTextToDate(getText());
    }

    @Override
    public String getDataInputType() {
        return dataType;
    }

    @Override
    public void setDataInputType(final String type) {
        this.dataType = type;
    }

    @Override
    public boolean shouldUnmaskTransportText(final String fieldName) {
        return FormSecurityPolicy.super.shouldUnmaskTransportText(fieldName);
    }

    /**
     * Applies the configured output format to the transport string when formats are in use;
     * otherwise the transport string is sent as is.
     */
    private String getFormattedOutput() {
        final String outboundDate;

        if (temporalConfig.usesFormats()) {
            final String dateToSend = adapter.getTransportString();

            outboundDate = temporalConfig.formatForOutput(dateToSend);
        } else {
            outboundDate = adapter.getTransportString();
        }
        return outboundDate;
    }

    @Override
    public void applyOverride() {
        editText.overrideIds(this);
    }

    @Override
    public void selfInflate(final Context context, final AttributeSet attrs) {
        // A failed inflation is logged and construction goes on with whatever children exist.
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        try {
            if (layoutResId != 0) {
                inflater.inflate(layoutResId, this, true);
            }
        } catch (final RuntimeException e) {
            Logger.getGlobal().log("Form inflation of type '" + getDataInputType() + "' unsuccessful.", e);
        }

        label = findViewById(R.id.label);
        info = findViewById(R.id.info);
        editText = findViewById(R.id.text);

        // When the layout has no text child, one is created and placed right of the label, or at
        // the parent's left when there is no label.
        if (editText == null) {
            editText = new TextFrameLayout(context, attrs);
            editText.setId(R.id.text);
            editText.setGravity(Gravity.CENTER_HORIZONTAL);

            final String addRule = label != null ? "right_of-label" : "parent_left";

            addViewWithAlignRule(editText, addRule, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        rightIcon = findViewById(R.id.right_icon);
        leftIcon = findViewById(R.id.left_icon);
        // The adapter wraps whichever text view was found or created, so it must come after that
        // lookup.
        adapter = new EditTextDataAdapter<>(this, editText);

        // Runs after the child views are resolved.
        super.selfInflate(context, attrs);
    }
}
