/*
 * Lets the user change a password inside a larger form. The form hands in a FieldInput and field
 * ID through onCreateFieldInputClient. onCreate wires a watcher to the new-password box and loads
 * validation rules in the background. onUpdatePassword then checks the rules and the confirmation,
 * and verifies the current password with the server, before writing the new password into that
 * input and closing. Nothing is wired unless the input was set before onCreate; otherwise the
 * update button does nothing.
 */
package com.mellatra.android.account;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.content.AsyncQuery;
import com.priviza.android.cursor.BooleanReader;
import com.priviza.android.form.FieldInput;
import com.priviza.android.form.FieldInputClient;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MapDataAccessor;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.auth.R;

public class ChangePasswordActivity
extends AppCompatActivity
implements FieldInputClient
{
	/**
	 * Used both as the asset name to load and as the key under which AsyncJSONTask stores that
	 * file's contents.
	 */
	public  static final String PASSWORD_RULES_FILENAME  = "/password_rules.json";

	public FieldInput                   input;
	public int                          fieldInputId;
	public RecordInFieldInputWatcher    watcher;

	@Override
	public void onCreate
	(
		Bundle savedInstanceState
	)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_change_password);
		ViewGroupUtilsApi14.registerSupportActionBar(this);

		TextInputLayout newPasswordContainer = findViewById(R.id.new_password_container);
		EditText        newPasswordEditText  = findViewById(R.id.new_password);

		if(input != null)
		{
			watcher = new RecordInFieldInputWatcher(newPasswordContainer, newPasswordEditText, input);
			newPasswordEditText.removeTextChangedListener(watcher);
			newPasswordEditText.addTextChangedListener(watcher);

			AsyncTask<String, Void, DataAccessor> task = new ValidationRulesTask(this, watcher);
			task.execute(PASSWORD_RULES_FILENAME);
		}
	}

	@Override
	public void onCreateFieldInputClient
	(
		FieldInput input,
		int        fieldId
	)
	{
		this.input        = input;
		this.fieldInputId = fieldId;
	}

	public void onUpdatePassword
	(
		View source
	)
	{
		// Both checks must pass before anything is logged or sent; a null watcher means no input
		// was wired.
		if((watcher != null) && watcher.isValidated()) {
			AnalyticsLogger.instance.logEvent("save_password", new MapDataAccessor());
			View currentPasswordTextView = findViewById(R.id.current_password);
			String passwordText = "";
			if (currentPasswordTextView instanceof TextView)
				passwordText = ((TextView) currentPasswordTextView).getText().toString();

			// A mismatch marks the confirm field and stops here without contacting the server.
			if (newPasswordConfirmed()) {
				Uri uri = ViewGroupUtilsApi14.make(this, "authentication/verify_password/ssma");
				uri = uri.buildUpon()
						.appendQueryParameter("password", passwordText)
						.build();
				// The lambda reads the first row's first column as text. Boolean.parseBoolean
				// yields true only for "true" in any letter case, so any other answer shows the
				// verification error.
				new AsyncQuery<>(this, uri, new BooleanReader())
						.query(reader -> {
							reader.moveToPosition(0);
							Cursor cursor = reader.toCursor();
							cursor.moveToFirst();
							boolean verified = Boolean.parseBoolean(cursor.getString(0));

							if (verified) {
								String newPassword = ViewGroupUtilsApi14.extractText(findViewById(R.id.new_password));
								// The new password is read again here, after the query, and that
								// value is what gets stored.
								input.insert(fieldInputId, newPassword);
								finish();
							} else {
								String verificationFailed = getString(com.mellatra.android.R.string.password_verification_failed);
								View currentPasswordView = findViewById(R.id.current_password);
								if (currentPasswordView instanceof TextView)
										((TextView) currentPasswordView).setError(verificationFailed);
							}
						});
			}
		}
	}

	private boolean newPasswordConfirmed() {
		TextView confirmPassword = findViewById(R.id.confirm_password);
		TextInputLayout confirmPasswordInputLayout = findViewById(R.id.confirm_password_container);

		String newPassword = ViewGroupUtilsApi14.extractText(findViewById(R.id.new_password));
		String confirmNewPassword = ViewGroupUtilsApi14.extractText(confirmPassword);

		// An empty new password counts as a mismatch even when the confirmation is also empty.
		boolean matches = !TextUtils.isEmpty(newPassword) && newPassword.equals(confirmNewPassword);

		if (!matches) {
			confirmPasswordInputLayout.setError(getString(com.mellatra.android.R.string.password_not_match));
		}

		return matches;
	}

	public static class ValidationRulesTask
	extends AsyncJSONTask
	{
		public final RecordInFieldInputWatcher watcher;

		public ValidationRulesTask
		(
			Context                        context,
			RecordInFieldInputWatcher watcher
		)
		{
			super(context);

			this.watcher = watcher;
		}

		@Override
		public void onPostExecute
		(
			DataAccessor accessor
		)
		{
			DataAccessor rootAccessor;

			rootAccessor = accessor;
			if(rootAccessor != null)
			{
				// The parameter is reused to hold the rules file's entry; a null root leaves it
				// null, and nothing happens.
				accessor = rootAccessor.getReader(ChangePasswordActivity.PASSWORD_RULES_FILENAME);
			}

			if((accessor != null) && (accessor.size() > 0))
			{
				// Only a JSON "validators" entry is compiled, and the result goes to the watcher,
				// whose isValidated gates onUpdatePassword.
				rootAccessor = accessor.getReader("validators");
				if(rootAccessor instanceof JSONDataAccessor)
				{
					RealTimeFormValidation rtfv;

					rtfv = new RealTimeFormValidation();
					rtfv.showErrorsOnTextInputLayout();
					rtfv.compile((JSONDataAccessor)rootAccessor);

					watcher.notifyInRealTime(rtfv);
				}
			}
		}
	}
}
