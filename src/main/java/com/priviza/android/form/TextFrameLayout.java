package com.priviza.android.form;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.analytics.EventSender;
import com.priviza.android.util.ContextUtil;
import com.priviza.android.util.StringUtil;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * The interface normally provided by an {@link EditText} as actually presented by Material Design.
 */
public class TextFrameLayout extends RelativeLayout implements TextViewProxy {

    /**
     * Encoded action on press-enter; don't do anything.
     */
    public static final int ENTER_ACTION_SUBMIT_NEVER = 0;

    /**
     * Encoded action on press-enter; submit the form only if this is the last field.
     */
    public static final int ENTER_ACTION_SUBMIT_ONLY_IF_LAST = 1;

    /**
     * Encoded action on press-enter; submit the form on an enter.
     */
    public static final int ENTER_ACTION_SUBMIT_ALWAYS = 2;

    public EventSender eventSender;
    public DecentFormContract contract;

    /**
     * When true, focus loss and closing the field copy the edits into the display.
     */
    public boolean onFocusLossRecordEdits;
    public boolean onEnterFocusNext;
    public boolean onEnterHideKeyboard = true;
    public int onEnterSubmitForm = ENTER_ACTION_SUBMIT_NEVER;
    public String eventId;
    /**
     * 0 means no inner layout is given, and the inner views are then looked up among existing
     * children.
     */
    public int innerLayoutResId;

    public TextView displayText;
    public EditText editText;

    /**
     * Text watchers added to the edit text, keyed by their class, so that they can be removed
     * again.
     */
    public Map<Class, TextWatcher> watchers = new HashMap<>();

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            boolean consumed = false;
            // Only the key-down of enter is matched, so one hardware press runs this once. Other
            // actions return false and stay with the default handling.
            if ((EditorInfo.IME_ACTION_DONE == actionId) ||
                    (null != event && event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // the user is done typing: done action or enter press happened
                sendAnalyticsEvent();
                recordInDisplay();
                // Cleared before focus moves below, so the focus listener, which only acts while
                // the contract has attention, does not record and validate this same edit a second
                // time.
                getFormContract().setRequestAttention(false);

                // focus the next
                if (onEnterFocusNext) {
                    // Null at the last focusable field, in which case focus stays put.
                    View nextFocusTarget = view.focusSearch(View.FOCUS_DOWN);
                    if (null != nextFocusTarget) {
                        nextFocusTarget.requestFocus();
                    }
                }

                switch (onEnterSubmitForm) {
                    case ENTER_ACTION_SUBMIT_NEVER:
                        break;

                    case ENTER_ACTION_SUBMIT_ONLY_IF_LAST:
                        // no handling for this case
                        break;
                }

                // On success this clears the error and writes the edit text value into the
                // contract. On failure the error appears after a delay.
                checkValidity();
                consumed = true;
            }

            return consumed;
        }
    };

    public final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean focused) {
            final Activity activity = ContextUtil.getActivity(view.getContext());
            // Focus changes while the activity is missing or finishing are ignored. Otherwise this
            // acts only on focus loss while the contract has attention.
            if (null != activity && !activity.isFinishing() && !focused && getFormContract().hasAttention()) {
                // focus lost; the user is done typing presumably
                if (onFocusLossRecordEdits) {
                    sendAnalyticsEvent();
                    recordInDisplay();
                    checkValidity();
                }

                // Attention is cleared even when edits are not recorded on focus loss.
                getFormContract().setRequestAttention(false);
            }
        }
    };

    /**
     * Constructs the layout from code, without XML attributes.
     */
    public TextFrameLayout(Context context) {
        super(context);
        // No default style resource here, unlike the XML constructors, which use
        // MaterialTextFrame. With no inner layout, the inner label and text are defined here in
        // code, so that selfInflate finds them.
        final TextView innerLabel = new TextView(context);
        innerLabel.setId(R.id.inner_label);
        addView(innerLabel);
        final EditText innerText = new EditText(context);
        innerText.setId(R.id.inner_text);
        addView(innerText);
        init(context, null, 0, 0);
    }

    public TextFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, R.style.MaterialTextFrame);
    }

    /**
     * Constructs the layout from XML attributes with the given default style attribute.
     */
    public TextFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, R.style.MaterialTextFrame);
    }

    public TextFrameLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Reads the styled attributes into the fields and inflates the inner layout.
     */
    public void init(Context context, final AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        // Tri-state: null means the attribute was absent, so the edit text's own line settings are
        // kept.
        final Boolean multiline;

        // read the styled attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextFrameLayout, defStyleAttr, defStyleRes);
        try {
            onFocusLossRecordEdits = a.getBoolean(R.styleable.TextFrameLayout_on_focus_loss_record_edits, false);
            onEnterFocusNext = a.getBoolean(R.styleable.TextFrameLayout_on_enter_focus_next_field, false);
            onEnterHideKeyboard = a.getBoolean(R.styleable.TextFrameLayout_on_enter_hide_keyboard, true);
            onEnterSubmitForm = a.getInt(R.styleable.TextFrameLayout_on_enter_submit_form, ENTER_ACTION_SUBMIT_NEVER);
            eventId = a.getString(R.styleable.TextFrameLayout_edit_event_id);
            innerLayoutResId = a.getResourceId(R.styleable.TextFrameLayout_inner_layout, 0);

            if (a.hasValue(R.styleable.TextFrameLayout_multiline)) {
                multiline = a.getBoolean(R.styleable.TextFrameLayout_multiline, false);

            } else {
                multiline = null;
            }
        } finally {
            // Released in finally, so an attribute read failure does not leak the array.
            a.recycle();
        }

        // do any one-time setup
        eventSender = new EventSender(context);

        // self configure
        selfInflate(context, attrs);

        // apply the multiline attribute only when it was given
        if (null != multiline) {
            // Must run after selfInflate, which assigns editText.
            setIsMultiline(multiline);
        }
    }

    /**
     * Gets whether the text field is empty.
     *
     * @return whether the text field is empty (length 0)
     */
    public boolean isEmpty() {
        // Checks the display, not the edit text. The two can differ until the edits are recorded.
        return (displayText.getText().length() == 0);
    }

    /**
     * Sets the InputType of the EditText. This function may be used, for instance, to mask a password input with a password InputType.
     *
     * @param inputType The InputType to set
     */
    public void setInputType(int inputType) {
        editText.setInputType(inputType);

        // At most one phone formatter is held. Checking for a previous one keeps repeated calls
        // from stacking a second watcher.
        TextWatcher prev = watchers.get(PhoneNumberFormattingTextWatcher.class);

        // Compares the class bits. For example, a phone class gives 3 & 3 = 3. Text with password
        // variation gives 0x81 & 3 = 1, number gives 2 and datetime gives 0, so only the phone
        // class matches.
        if ((inputType & InputType.TYPE_CLASS_PHONE) == InputType.TYPE_CLASS_PHONE) {
            if (prev == null) {
                TextWatcher textWatcher = new PhoneNumberFormattingTextWatcher();
                watchers.put(PhoneNumberFormattingTextWatcher.class, textWatcher);

                editText.addTextChangedListener(textWatcher);
            }

        } else if (prev != null) {
            watchers.remove(PhoneNumberFormattingTextWatcher.class);
            editText.removeTextChangedListener(prev);
        }
    }

    /**
     * Gets what the user sees. This is not necessarily the same as the user input. Instead, it is
     * the "view" on the user's input in whatever format would yield the best user experience.
     * Always use this when dealing with what is being shown to the user.
     */
    public String getDisplayText() {
        return StringUtil.coalesceToEmpty(displayText.getText()).toString();
    }

    public CharSequence getError() {
        // Reads from the same place that setError writes to.
        TextInputLayout til = ViewGroupUtilsApi14.getFirstAncestorOfType(editText, TextInputLayout.class);
        return null == til ? editText.getError() : til.getError();
    }

    /**
     * Gets what has been input by the user. This should be the value when sending the data to the
     * server and to local input manipulators.
     */
    @Override
    public String getText() {
        return StringUtil.coalesceToEmpty(editText.getText()).toString();
    }

    /**
     * Writes the value in the display and, if it differs, in the underlying {@code EditText}.
     */
    public void setText(String transportVal) {
        displayText.setText(transportVal);

        // The edit text is written only when the value differs, so text watchers such as the phone
        // formatter do not fire for an unchanged value.
        if (!StringUtil.areEqualAsStrings(transportVal, editText.getText())) {
            editText.setText(transportVal);
        }
    }

    /**
     * Proxies the call through as a call against each of the underlying widgets.
     */
    @Override
    public void setGravity(int gravity) {
        displayText.setGravity(gravity);
        editText.setGravity(gravity);
    }

    /**
     * Proxies the call through to the underlying edit text.
     */
    @Override
    public void setClickable(boolean clickable) {
        editText.setClickable(clickable);
    }

    /**
     * Shows the error on the wrapping {@link TextInputLayout}, or else on each of the underlying
     * widgets.
     */
    @Override
    public void setError(String message) {
        TextInputLayout til = ViewGroupUtilsApi14.getFirstAncestorOfType(editText, TextInputLayout.class);
        if (null == til) {
            editText.setError(message);
            displayText.setError(message);

        } else {
            til.setError(message);
        }

        // A non-empty error on a text field shows the edit text, holding the display value, in
        // place of the display. A null or empty message clears the error without switching views.
        if (!TextUtils.isEmpty(message) && "text".equals(getFormContract().getDataInputType())) {
            setInputToDisplay();
            setFocusable(false);
            editText.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the display's space, so the baseline-aligned pair
            // does not shift.
            displayText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Configures the underlying edit text for single-line or multi-line input.
     */
    public void setIsMultiline(boolean isMultiline) {
        if (!isMultiline) {
            // Single-line fields finish with a done action. A multi-line field detaches the
            // listener, so enter no longer records, validates or moves focus.
            editText.setOnEditorActionListener(editorActionListener);
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            editText.setOnEditorActionListener(null);
        }

        // Integer.MAX_VALUE means the line count is unbounded.
        editText.setMaxLines(isMultiline ? Integer.MAX_VALUE : 1);
    }

    /**
     * Proxies the call through as a call against each of the underlying widgets.
     */
    public void setMinWidth(int px) {
        displayText.setMinWidth(px);
        editText.setMinWidth(px);
    }

    /* *****************************                           // ** TextField-style actions **

     * ***********************************************************************************************
     */

    /**
     * Overwrites the entire of both the display and the transport values.
     *
     * @param val string that will be simultaneously written to the transport and display fields
     */
    public void setTextUnconditionally(CharSequence val) {
        displayText.setText(val);
        editText.setText(val);
    }

    /**
     * Copies the display value into the transport field when the two differ.
     */
    public void setInputToDisplay() {
        // Compared as strings, so unchanged text does not reset the edit text or fire watchers.
        if (!StringUtil.areEqualAsStrings(editText.getText(), displayText.getText())) {
            editText.setText(displayText.getText());
        }
    }

    public void setIsEditable(boolean open) {
        // The frame never takes focus, so focus goes to the inner edit text.
        setFocusable(false);

        if (!open) {
            if (onFocusLossRecordEdits) {
                // Edits are copied before the edit text is hidden, so the display shows the latest
                // input.
                recordInDisplay();
            }

            editText.setVisibility(View.INVISIBLE);
            displayText.setVisibility(View.VISIBLE);

            if (onEnterHideKeyboard) {
                ViewGroupUtilsApi14.hideKeyboard(getContext(), this);
            }
        } else {
            editText.setVisibility(View.VISIBLE);
            displayText.setVisibility(View.INVISIBLE);
            // Typing then replaces the whole current value.
            editText.selectAll();

            // The keyboard is shown only if the edit text actually took focus.
            if (editText.requestFocus()) {
                ViewGroupUtilsApi14.showKeyboard(getContext(), editText);
            }
        }
    }

    /**
     * Pulls in the inner layout and initializes internal references. If there is no inner layout,
     * the children are expected to have been defined in code.
     *
     * @throws IllegalArgumentException when the inner label or inner text view is missing
     */
    public void selfInflate(Context context, AttributeSet attrs) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        try {
            if (innerLayoutResId != 0) {
                inflater.inflate(innerLayoutResId, this, true);

            } else if (getChildCount() == 0) {
                throw new IllegalArgumentException(
                        String.format(
                                "This %s was not given the id of an internal layout resource file. There should be such a value on the 'inner_layout' attribute of your %s's style.", getClass().getSimpleName(), DecentFormContract.class.getSimpleName()
                        )
                );
            }
        } catch (RuntimeException e) {
            // rethrown, so the cause of a missing or failed inner layout is kept
            throw e;
        }

        displayText = findViewById(R.id.inner_label);
        if (null == displayText) {
            throw onMissingChildView(context, "an 'inner_label' view.");
        }

        editText = findViewById(R.id.inner_text);

        if (null == editText) {
            throw onMissingChildView(context, "an 'inner_text' view.");
        }

        // Focus handling sits on the edit text, not on this frame.
        editText.setOnFocusChangeListener(focusChangeListener);

        // Inflated views already have a parent. Adding only parentless views avoids the
        // IllegalStateException that addView throws for a child that already has one.
        if (null == editText.getParent()) {
            addView(editText);
        }

        if (null == displayText.getParent()) {
            RelativeLayout.LayoutParams lp;
            if (null == editText.getLayoutParams()) {
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            } else {
                // The static type is ViewGroup.LayoutParams, so only width and height are copied.
                // The new params are separate, so the baseline rule below does not touch the edit
                // text's params.
                lp = new RelativeLayout.LayoutParams(editText.getLayoutParams());

            }

            // Places the display text on the edit text's baseline so the two overlap.
            lp.addRule(ALIGN_BASELINE, R.id.inner_text);

            addView(displayText, lp);
        }
    }

    @Override
    public void onAttachedToWindow() {

        // Ids are overridden before the attach pass continues. The displayText and editText fields
        // keep their references, so later code does not depend on the ids.
        overrideIds(getFormContract());
        super.onAttachedToWindow();

    }

    /**
     * Applies the form contract's id overrides, if it has any, to the inner label and text views.
     *
     * @param formContract the form contract of this field
     */
    public void overrideIds(DecentFormContract formContract) {
        if (formContract instanceof HasIdOverride) {
            IdOverride idOverride = ((HasIdOverride) formContract).getOverride();

            // Falls back to the default inner id when no override is given.
            displayText.setId(idOverride.getOverride(R.styleable.FormRelative_inner_label_id_override, R.id.inner_label));
            editText.setId(idOverride.getOverride(R.styleable.FormRelative_inner_text_id_override, R.id.inner_text));
        }
    }

    /**
     * On touching this field, tell field it has focus. Only allow this if this represents a text
     * field, not dropdowns, date fields, and the time widgets. These all take their input
     * through non-traditional modes, and, therefore, these fields must be able to instead read
     * touch events.
     *
     * @param event whatever touch occurred on this widget
     * @return whether the touch was successfully represented
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // For input types other than text, super is never called, so child views never receive the
        // touch.
        return "text".equals(getFormContract().getDataInputType()) && super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is consumed only while the contract has attention.
        return getFormContract().hasAttention() && super.onTouchEvent(event);
    }

    /* *********************************************************************************************
     * ** These are the actual states of the representation                              **********
     */

    /**
     * Writes the value into the display text only.
     */
    public void forceUpdateDisplay(CharSequence newDisplay) {
        displayText.setText(newDisplay);
    }

    /**
     * Writes the value into the transport (edit) text only.
     */
    public void forceUpdateTransport(CharSequence newTransport) {
        editText.setText(newTransport);
    }

    private void recordInDisplay() {
        displayText.setText(editText.getText());
    }

    /**
     * Sends the analytics event of this field. This has no effect if the {@code eventId} is not
     * usable.
     */
    public final void sendAnalyticsEvent() {
        if (StringUtil.isUsable(eventId)) {
            eventSender.send(eventId);
        }
    }

    private DecentFormContract getFormContract() {
        // The lookup result is cached. Callers dereference it directly, so the field needs either
        // setFormContract or a DecentFormContract ancestor.
        if (null == contract) {
            contract = ViewGroupUtilsApi14.getFirstAncestorOfType(this, DecentFormContract.class);
        }

        return contract;
    }

    public final void setFormContract(DecentFormContract contract) {
        this.contract = contract;
        // The id overrides of a newly set contract apply at once.
        overrideIds(contract);
    }

    private void checkValidity() {
        FormValidation validation = getFormContract().getValidation();
        // No validation counts as valid. The validation reference is captured for the delayed
        // error.
        if (null != validation && !validation.isValid(getText())) {
            // delay displaying the error message
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setError(validation.getInvalidMessage());
                }
            }, 500);

        } else {
            setError(null);
            getFormContract().overwrite(getText());
        }
    }

    /**
     * Builds the exception for a child view missing from the inner layout.
     */
    private IllegalArgumentException onMissingChildView(Context context, String removedString) {
        final String formattedMsg = String.format("The layout corresponding to {%s} did not contain %s", 0 == innerLayoutResId ? "no inner layout" : context.getResources().getResourceName(innerLayoutResId), removedString);
        return new IllegalArgumentException(formattedMsg);
    }
}
