/*
 * Forgot-password screen. It binds the R.xml.form_forgot_password form into the layout
 * asynchronously, and lets the Enter key on the email field trigger the reset button.
 */
package com.mellatra.android.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.common.bindings.EnterActionListener;
import com.priviza.android.form.FormActionInfo;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.parse.Specs;
import com.mellatra.android.auth.R;

@SuppressWarnings("WeakerAccess")
public class ForgotPasswordActivity extends AppCompatActivity {

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		ViewGroupUtilsApi14.registerSupportActionBar(this);

		TextView emailEditText = findViewById(R.id.email);
		emailEditText.setOnEditorActionListener(new EnterActionListener() {
			@Override public void onEnterPressed(TextView view) {
				// The reset button is looked up from the root view when Enter is pressed; if it is
				// absent, Enter does nothing.
				View v = view.getRootView().findViewById(com.mellatra.android.R.id.reset);
				if (v != null) {
					ViewGroupUtilsApi14.hideKeyboard(ForgotPasswordActivity.this);
					v.performClick();
				}
			}
		});

		Specs.asyncBindActivity(this, R.xml.form_forgot_password, asyncPageBinder -> {
			FormActionInfo formActionInfo = asyncPageBinder.getPage().getFormActionInfo();
			// Without form action info on the page, nothing is bound.
			if (formActionInfo != null) {
				FormSubmitter formSubmitter = (FormSubmitter)formActionInfo.createAction(ForgotPasswordActivity.this);
				// The submitter is attached only for the duration of bind and cleared afterwards,
				// so it is in place while the page binds with the intent extras.
				asyncPageBinder.setFormSubmitter(formSubmitter);
				asyncPageBinder.bind(ForgotPasswordActivity.this, getIntent().getExtras(), ForgotPasswordActivity.this);
				asyncPageBinder.setFormSubmitter(null);
			}
		});
	}
}
