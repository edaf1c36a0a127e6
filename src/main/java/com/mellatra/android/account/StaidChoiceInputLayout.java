/*
 * Choice field layout that renumbers its spinner's child views with an id override looked up by
 * field name, and has the spinner announce the field label. setFieldInput picks the override and
 * installs a hierarchy listener on the spinner. selfInflate hides the label from accessibility
 * services and moves its text onto the spinner as a hint.
 */
package com.mellatra.android.account;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.priviza.android.form.ChoiceInputLayout;
import com.priviza.android.form.FieldInput;
import com.priviza.android.form.IdOverride;
import com.mellatra.android.auth.R;

public class StaidChoiceInputLayout extends ChoiceInputLayout {

  public StaidChoiceInputLayout(Context context) {
    super(context);
  }

  public StaidChoiceInputLayout(Context context, AttributeSet attrs) {
    // Applies the ChoiceFieldInput style as the default style resource; the one-argument
    // constructor does not.
    super(context, attrs, 0, R.style.ChoiceFieldInput);
  }

  @Override
  public boolean shouldUnmaskTransportText(String aText) {
    return AccountFormSecuritySnapshot.shouldUnmask(aText);
  }

  @Override
  public void applyOverride() {
    spinner.setOnHierarchyChangeListener(obtainOverrideApplicator(idOverride));
  }

  @Override
  public void setFieldInput(FieldInput aFieldInput) {
    // A null field input leaves the current override and listener in place.
    if (aFieldInput != null) {
      IdOverride override = AccountIdOverrideUtil.getOverride(aFieldInput.getName());
      idOverride = override;
      // Installed before the super call, so children the spinner gains from here on get the
      // overridden ids.
      applyOverride();
    }
    super.setFieldInput(aFieldInput);
  }

  @Override
  public void selfInflate(Context aContext, AttributeSet aAttrs) {
    super.selfInflate(aContext, aAttrs);
    final TextView label = getLabel();
    if (label != null) {
      // The label is hidden so screen readers hear its text once, as the spinner's hint.
      label.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
      ViewCompat.setAccessibilityDelegate(spinner, new AccessibilityDelegateCompat() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View aHost,
                                                      AccessibilityNodeInfoCompat aInfo) {
          super.onInitializeAccessibilityNodeInfo(aHost, aInfo);
          aInfo.setHintText(label.getText());
        }

        @Override
        public boolean performAccessibilityAction(View aHost, int aAction, Bundle aArgs) {
          final int actionClick = AccessibilityNodeInfoCompat.ACTION_CLICK;

          // An accessibility click requests attention only when the layout is clickable and not
          // already seeking attention; default handling runs either way.
          if (aAction == actionClick && isClickable() && !hasAttention()) {
            setRequestAttention(true);
          }

          return super.performAccessibilityAction(aHost, aAction, aArgs);
        }
      });
    }
  }

  public static ViewGroup.OnHierarchyChangeListener obtainOverrideApplicator(
          final IdOverride aOverride) {

    return new ViewGroup.OnHierarchyChangeListener() {
      @Override
      public void onChildViewAdded(View parent, View child) {
        int overriddenId = aOverride.getOverride(child.getId(), 0);
        // A lookup result of 0 means no override, so the child keeps its id.
        if (overriddenId != 0) {
          child.setId(overriddenId);
        }
      }

      @Override
      public void onChildViewRemoved(View parent, View child) {

      }
    };
  }

}
