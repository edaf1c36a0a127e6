/*
 * Binds the fragment_forgot_password layout, whose root is a ScrollView, to typed fields,
 * including a nested binding for an included spinner layout. inflate builds the tree and passes it
 * to bind. bind resolves six views and the spinner container by id and throws, naming the first
 * one it cannot find. Otherwise it returns a holder with no null fields.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.R;

public final class FragmentForgotPasswordBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final TextInputLayout emailAddressInputLayout;

    @NonNull
    public final TextInputEditText emailEditText;

    @NonNull
    public final TextView forgotPasswordMessage;

    @NonNull
    public final TextView forgottenPasswordTitle;

    @NonNull
    public final MaterialButton sendButton;

    /**
     * Holds a binding object rather than a View. bind wraps the view found under spinnerLayout
     * with SpinnerBinding.bind, so callers reach that layout's contents through this field.
     */
    @NonNull
    public final SpinnerBinding spinnerLayout;

    private FragmentForgotPasswordBinding(
            @NonNull ScrollView rootView,
            @NonNull ImageButton closeButton,
            @NonNull TextInputLayout emailAddressInputLayout,
            @NonNull TextInputEditText emailEditText,
            @NonNull TextView forgotPasswordMessage,
            @NonNull TextView forgottenPasswordTitle,
            @NonNull MaterialButton sendButton,
            @NonNull SpinnerBinding spinnerLayout) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.emailAddressInputLayout = emailAddressInputLayout;
        this.emailEditText = emailEditText;
        this.forgotPasswordMessage = forgotPasswordMessage;
        this.forgottenPasswordTitle = forgottenPasswordTitle;
        this.sendButton = sendButton;
        this.spinnerLayout = spinnerLayout;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Inflated without attaching, so the return value is the new ScrollView root. When
        // attachToParent is true, parent must be non-null and receives the root on the next line.
        View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup writes id first, so a break leaves the failing id for the message below.
        // For example, a missing send_button stops the lookups here before spinnerLayout is
        // searched.
        missingId: {
            id = R.id.close_button;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.email_address_input_layout;
            TextInputLayout emailAddressInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailAddressInputLayout == null) {
                break missingId;
            }

            id = R.id.email_edit_text;
            TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
            if (emailEditText == null) {
                break missingId;
            }

            id = R.id.forgot_password_message;
            TextView forgotPasswordMessage = ViewBindings.findChildViewById(rootView, id);
            if (forgotPasswordMessage == null) {
                break missingId;
            }

            id = R.id.forgotten_password_title;
            TextView forgottenPasswordTitle = ViewBindings.findChildViewById(rootView, id);
            if (forgottenPasswordTitle == null) {
                break missingId;
            }

            id = R.id.send_button;
            MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }

            // This id is camelCase, unlike the others, and must match the layout exactly.
            id = R.id.spinnerLayout;
            View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
            if (spinnerLayout == null) {
                break missingId;
            }
            // Runs only after the container was found. Anything SpinnerBinding.bind throws passes
            // straight out of this method, without the message below.
            SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

            // The cast requires the root view itself to be a ScrollView; any other root type
            // throws ClassCastException here.
            return new FragmentForgotPasswordBinding((ScrollView) rootView, closeButton, emailAddressInputLayout,
                    emailEditText, forgotPasswordMessage, forgottenPasswordTitle, sendButton, binding_spinnerLayout);
        }
        // Resolves the id to its full resource name, so the exception reads id/send_button, for
        // instance, rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
