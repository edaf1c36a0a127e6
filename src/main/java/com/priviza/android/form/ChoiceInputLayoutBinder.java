/*
 * Binds a cursor row describing a form item onto a ChoiceInputLayout. onBind reads the row through
 * FormItemReader and sets editability, form data and label. It builds and compiles a
 * FormValidation and registers it with the field input. For the "choice" type it builds the option
 * list with a bold prompt appended and installs it as the spinner adapter. Only then does it bind
 * the field input or the reader's value, and finally it restores any staged value that binding
 * cleared.
 */
package com.priviza.android.form;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;
import androidx.transition.OptionTextCollector;

import com.priviza.android.R;
import com.priviza.android.bind.Binder;
import com.priviza.android.bind.FieldAwareBinder;
import com.priviza.android.form.validation.Validator;
import com.priviza.android.logging.Logger;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.util.ObscuringArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChoiceInputLayoutBinder implements Binder, FieldAwareBinder {
    @Override
    public boolean onBind(View view, ViewInfo viewInfo, Cursor cursor) {
        // Binding without a field input takes the orphaned-view path below, which unbinds any
        // previous input.
        return onBind((ChoiceInputLayout) view, viewInfo, cursor, null);
    }

    /**
     * @param itemReader reader of the form item
     * @return prompt for dialog
     */
    public CharSequence choosePromptText(Context context, FormItemReader itemReader) {
        // A null label gives an empty prompt. A non-empty one is bolded over its full length, and
        // an empty label yields an unstyled empty string.
        String label = itemReader.getLabel();
        if (label == null) {
            return "";
        }

        final SpannableString spannableString = new SpannableString(label);

        if (label.length() > 0) {
            final CharacterStyle span = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(span, 0, label.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return spannableString;
    }

    @Override
    public boolean onBind(View view, ViewInfo viewInfo, Cursor cursor, FieldInput fieldInput) {
        return onBind((ChoiceInputLayout) view, viewInfo, cursor, fieldInput);
    }

    public boolean onBind(ChoiceInputLayout choiceInputLayout, ViewInfo viewInfo, Cursor cursor, FieldInput fieldInput) {
        FormItemReader itemReader = new FormItemReader(cursor);
        choiceInputLayout.setMayRequestAttention(itemReader.isEditable());
        choiceInputLayout.setFormDataFromReader(itemReader);
        choiceInputLayout.setLabel(itemReader.getLabel());
        String type = itemReader.getType();

        // Captured now because setValue below clears the staged value.
        Object stagedValue = null;
        if (fieldInput != null) {
            stagedValue = fieldInput.getStagedValue();
        }

        FormValidation formValidation = null;

        String validation = itemReader.getValidation();
        String validationMessage = itemReader.getValidationMessage();

        DataAccessor dataAccessor = itemReader.getValidators();

        Validator viewInfoValidator = viewInfo.validator;
        // A validator on the ViewInfo serves only as a template: a new instance of its class is
        // created so each view gets its own validation. The default FormValidation is used when
        // none is produced.
        if (viewInfoValidator instanceof FormValidation) {
            FormValidation viewInfoValidation = (FormValidation) viewInfoValidator;
            Class<? extends FormValidation> aClass = viewInfoValidation.getClass();
            formValidation = ViewGroupUtilsApi14.newInstance(aClass);
        }

        if (formValidation == null) {
            formValidation = new FormValidation<>();
        }

        // JSON validators take precedence over the plain validation string and its message.
        if (dataAccessor instanceof JSONDataAccessor) {
            JSONDataAccessor jsonDataAccessor = (JSONDataAccessor) dataAccessor;
            formValidation.compile(jsonDataAccessor);
        } else {
            formValidation.compile(validation, validationMessage);
        }

        choiceInputLayout.setValidation(formValidation);

        // The validation is registered on the input, keyed by the hash code of the input's name;
        // unnamed inputs get no registration.
        if (fieldInput != null && fieldInput.getName() != null) {
            //noinspection unchecked
            fieldInput.add(fieldInput.getName().hashCode(), formValidation, choiceInputLayout);
        }

        // A non-choice type is logged and leaves the spinner adapter untouched; setDataInputType
        // later ignores it as well.
        if (!"choice".equals(type)) {
            Logger.getGlobal().log("Mismatched form field type: " + type);
        } else {
            DataAccessor itemOptions = new JSONDataAccessor(itemReader.get("options"));

            final List<CharSequence> items;
            // Missing, empty or non-array options give an immutable empty list. This works because
            // the prompt is only appended to a non-empty list.
            if (itemOptions.size() > 0 && itemOptions.isArray()) {
                items = new ArrayList<>();
                itemOptions.forEach(new OptionTextCollector(items));
            } else {
                items = Collections.emptyList();
            }

            if (!items.isEmpty()) {
                CharSequence prompt = choosePromptText(choiceInputLayout.getContext(), itemReader);
                choiceInputLayout.setPromptText(prompt);
                // The prompt goes last: options A and B give the items A, B and the prompt.
                items.add(prompt);
            }

            ObscuringArrayAdapter arrayAdapter = new ObscuringArrayAdapter(
                    choiceInputLayout.getContext(),
                    android.R.layout.simple_list_item_1,
                    0/*appearance_R_Choice*/,
                    items
            );
            choiceInputLayout.setListAdapter(arrayAdapter);
        }

        choiceInputLayout.setDataInputType(type);

        // A valued input is bound directly. If the input has no value, the view keeps its current
        // input and the reader's value and display value go through setValue. With no input at
        // all, the view is unbound first.
        if (fieldInput != null && fieldInput.hasValue()) {
            choiceInputLayout.setFieldInput(fieldInput);
        } else {
            if (fieldInput == null) {
                // no dynamic reference to the data from this if (for orphaned views)
                choiceInputLayout.setFieldInput(null);
            }

            choiceInputLayout.setValue(
                    itemReader.getValue(),
                    itemReader.getDisplayValue()
            );

        }

        choiceInputLayout.setMayRequestAttention(itemReader.isEditable());

        // The staged value is restored only if the view actually holds this input after binding.
        if (fieldInput != null && stagedValue != null) {
            FieldInput currentInput = choiceInputLayout.getInput();
            if (fieldInput == currentInput) {
                fieldInput.stageValue(stagedValue);
            }
        }

        return true;
    }



}
