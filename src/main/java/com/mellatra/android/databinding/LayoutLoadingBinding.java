/*
 * Wraps the layout_loading layout, which has no required children, so bind only checks for a null
 * root and casts it to ConstraintLayout. The root is exposed through getRoot and also as
 * loadingView, the same object.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mellatra.android.R;

public final class LayoutLoadingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout loadingView;

    private LayoutLoadingBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout loadingView) {
        this.rootView = rootView;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the loading root, not the parent, is returned and bound. A true
        // flag needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLoadingBinding bind(@NonNull View rootView) {
        // There is no child lookup here, so this check is the only missing-view error bind can
        // raise. A root that is not a ConstraintLayout instead throws ClassCastException at the
        // cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        ConstraintLayout loadingView = (ConstraintLayout) rootView;

        return new LayoutLoadingBinding((ConstraintLayout) rootView, loadingView);
    }
}
