/*
 * Binds the debug text dump layout, a LinearLayout root with a single TextView, to a typed field.
 * inflate builds the view tree from R.layout.fragment_debug_text_dump and passes its root to bind.
 * bind requires the TextView to be present and throws a NullPointerException naming its id when it
 * is absent.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class FragmentDebugTextDumpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView debugDumpTextView;

  private FragmentDebugTextDumpBinding(@NonNull LinearLayout rootView,
      @NonNull TextView debugDumpTextView) {
    this.rootView = rootView;
    this.debugDumpTextView = debugDumpTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugTextDumpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugTextDumpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below rather than by the inflater, so bind always receives
    // the layout root and not the parent.
    View root = inflater.inflate(R.layout.fragment_debug_text_dump, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugTextDumpBinding bind(@NonNull View rootView) {
    // With only one child, no labelled block is needed; the id is checked and reported directly.
    int id = R.id.debug_dump_text_view;
    TextView debugDumpTextView = ViewBindings.findChildViewById(rootView, id);
    if (debugDumpTextView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout, otherwise this cast throws a ClassCastException.
    return new FragmentDebugTextDumpBinding((LinearLayout) rootView, debugDumpTextView);
  }
}
