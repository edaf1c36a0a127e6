/*
 * Dialog step in an action chain that makes the user confirm a contact phone number. onBind fills
 * the input from the payment state's current phone number; onConfirm writes the typed text back
 * through PaymentManager and clears pendingError, while onCancel sets it again. onInterceptResult
 * then reports failure or success from pendingError alone, ignoring the incoming result, so its
 * outcome depends on whether confirm or cancel ran last.
 */
package com.priviza.extension.olo.payment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.priviza.android.action.ChainCompatibleDialogAction;
import com.priviza.android.action.Event;
import com.priviza.android.net.AllIsWellAccessor;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.net.ThereIsNoResultAccessor;
import com.priviza.android.util.Alias;

import java.util.List;

public class CheckContactNumberDialogAction extends ChainCompatibleDialogAction {

	/**
	 * Starts non-null, so a result intercepted before any confirm counts as a failure; transient
	 * keeps it out of Java serialization.
	 */
	public transient Throwable pendingError = new NullPointerException("Dev build message: Phone number confirmation must be given before continuing onwards.");

	public RequestExecutor createRequestExecutor() {

		return RequestExecutor.NULL;
	}

	@Override
	public void onBind(View inView) {

		View input = inView.findViewById(android.R.id.input);
		if (input instanceof EditText) {

			EditText editText = (EditText) input;
			// The formatting watcher is attached before setText, so it is already listening when
			// the prefilled number is set.
			editText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
			String phoneNumber = PaymentManager.getInstance().paymentStateMachine.currentState.phoneNumber;
			// A null stored number gives an empty field rather than the text "null".
			editText.setText(phoneNumber != null ? PhoneNumberUtils.formatNumber(phoneNumber) : null);
		}
	}

	public void onCancel(DialogInterface inDialog) {

		pendingError = new NullPointerException("Dev build message: Phone number confirmation must be given before continuing onwards.");
	}

	public void onConfirm(Dialog inDialog) {

		Window window = inDialog.getWindow();
		if (window != null) {

			View input = window.findViewById(android.R.id.input);
			if (input instanceof EditText) {

				Editable editable = ((EditText) input).getText();
				if (editable != null) {

					// An empty field still yields an empty string here, which replaces any stored
					// number.
					String phoneNumber = editable.toString();
					PaymentManager.getInstance().setPhoneNumber(phoneNumber);
				}
			}
		}

		// Cleared even when the window or input view was not found, so confirming always lets the
		// chain continue.
		pendingError = null;
	}

	public RequestResult<DataAccessor> onInterceptResult(Event inEvent, RequestResult<DataAccessor> inResult) {

		RequestResult<DataAccessor> result = new RequestResult<>();
		// A fresh result is built each time and the incoming inResult is not read.
		if (pendingError != null) {

			result.result = new ThereIsNoResultAccessor();
			result.error = pendingError;
		}
		else {

			result.result = new AllIsWellAccessor();
		}

		return result;
	}

	public void makeAnyLastChangesTo(List<Alias> inAliases) {
	}
}
