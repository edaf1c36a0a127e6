/*
 * Shows live validation feedback as helper text under a TextInputLayout. Each record from
 * getValidationDelegation is run against the input, and its message is coloured by pass or fail.
 * The results are joined into one helper text, and the field can take focus when a rule fails.
 */
package com.mellatra.android.account;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.priviza.android.form.ValidationRecord;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.auth.R;

import java.util.ArrayList;
import java.util.List;

public class RealTimeFormValidation extends ViewFormValidation {

  /**
   * In an Android state set, a negated attribute matches the "state off" case, so the colour
   * list's disabled entry marks a failed rule and its enabled entry a passed one.
   */
  public static final int[] disabledState = {-android.R.attr.state_enabled};
  public static final int[] enabledState = {android.R.attr.state_enabled};

  @Override
  public void showMessageOnProxy(final String input, String delegate,
                                 TextView proxy, final TextInputLayout target, final boolean shouldShowErrorLabel) {

    if (target != null) {
      // The work is posted to the layout's message queue; with a null target nothing is shown or
      // cleared.
      target.post(() -> {
        final List<ValidationStatusEx> statuses = deriveValidationStatusEx(input,
                proxy.getContext());
        setIndicators(target, statuses, shouldShowErrorLabel);
      });
    }
  }

  private void setIndicators(TextInputLayout target, List<ValidationStatusEx> statuses, boolean requestAttention) {
    SpannableStringBuilder message = new SpannableStringBuilder();

    boolean isFailed = false;
    for (ValidationStatusEx s : statuses) {
      CharSequence m = s.getMessage();
      if (m != null) {
        // Each message ends with a newline, so messages "a" and "b" give "a\nb\n", trailing break
        // included.
        message.append(m).append('\n');
      }
      isFailed |= !s.isAccepted();
    }

    if (message.length() > 0) {
      target.setHelperText(message);

      // Focus is requested only when some rule failed and the caller asked for attention.
      if (isFailed && requestAttention) {
        target.requestFocus();
      }
    } else {
      // Null clears earlier messages when no rule produced text.
      target.setHelperText(null);
    }
  }

  private List<ValidationStatusEx> deriveValidationStatusEx(final String input, final Context context) {
    final List<ValidationStatusEx> messages = new ArrayList<>();

    ColorStateList colors = ContextCompat.getColorStateList(context,
            R.color.validation_variants);
    if (colors == null) {
      // Falls back to white for every state when the colour resource yields null.
      colors = ColorStateList.valueOf(Color.WHITE);
    }

    List<ValidationRecord> records = getValidationDelegation();
    for (int i = 0, lenI = records.size(); i < lenI; ++i) {
      ValidationRecord record = records.get(i);
      ValidationStatusEx message = null;

      if (record.message == null) {
        // A record with no message counts as accepted without running its validator, so it neither
        // adds text nor marks a failure.
        message = new ValidationStatusEx(null, true);
      } else {
        boolean isValid = record.valid.isValid(input);

        int[] stateSet = (isValid ? enabledState : disabledState);
        int resultantColor = colors.getColorForState(stateSet, Color.WHITE);
        message = ValidationStatusEx.of(record.message, resultantColor, isValid);
      }

      messages.add(message);
    }

    return messages;
  }

}
