/*
 * Text watcher that, after each edit, stages the new text into a FieldInput and clears the
 * wrapper's error. When a validator has been supplied through notifyInRealTime, it also records
 * whether the text passes. Views and input are held weakly, so each step is skipped once its
 * referent has been collected.
 */
package com.mellatra.android.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.priviza.android.form.FieldInput;
import com.priviza.android.form.validation.ValidationError;
import com.priviza.android.form.validation.Validator;
import com.priviza.android.form.validation.Validator2;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

public class RecordInFieldInputWatcher implements TextWatcher {

  /**
   * An atomic holder, so a validator set on another thread is seen by afterTextChanged; null means
   * no live validation.
   */
  public AtomicReference<Validator2<String, View>> validator2Ref = new AtomicReference<>(null);

  public WeakReference<EditText> targetRef;

  public WeakReference<TextInputLayout> targetWrapperRef;

  public WeakReference<FieldInput> inputRef;

  public boolean isValidated;

  public RecordInFieldInputWatcher(TextInputLayout wrapper, EditText target, FieldInput input) {
    targetRef = new WeakReference<>(target);
    targetWrapperRef = new WeakReference<>(wrapper);
    inputRef = new WeakReference<>(input);
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

  @Override
  public void afterTextChanged(Editable editable) {
    FieldInput fieldInput = inputRef.get();
    if (fieldInput != null) {
      fieldInput.stageValue(editable.toString());
    }

    TextInputLayout wrapper = targetWrapperRef.get();
    if (wrapper != null) {
      // Clear any error previously shown on the wrapper
      wrapper.setError(null);
    }

    EditText target = targetRef.get();
    if (target != null) {
      Validator2<String, View> simpleValidation = validator2Ref.get();
      if (simpleValidation != null) {
        try {
          onBeforeValidation(simpleValidation);
          // The result only sets the isValidated flag; a ValidationError leaves the previous flag
          // unchanged.
          setValidated(simpleValidation.isValid(
                  "",
                  editable.toString(),
                  target
          ));
        } catch (ValidationError ve) {
          // Validation failures are ignored while typing
        }
      } else {
        // Without a validator, the EditText's own error is cleared as well as the wrapper's.
        target.setError(null);
      }
    }
  }

  @Override
  public boolean equals(Object o) {
    // Equality is by runtime class alone, so any two watchers of the same class compare equal
    // whatever views they track.
    return (o != null && o.getClass().equals(getClass()));
  }

  public boolean isValidated() {
    return isValidated;
  }

  public void notifyInRealTime(Validator2<String, View> simpleValidation) {
    this.validator2Ref.set(simpleValidation);
  }

  /**
   * Empty hook called just before each validation, so a subclass can adjust the validator first.
   */
  public void onBeforeValidation(Validator simpleValidation) {

  }

  public void setValidated(boolean validated) {
    isValidated = validated;
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
}
