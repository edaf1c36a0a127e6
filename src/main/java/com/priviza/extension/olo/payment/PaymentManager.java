/*
 * Keeps the checkout's payment choices in a lazily created shared instance whose state machine
 * holds an immutable-style PaymentState. Each setter copies the current state's fields and
 * blacklist, builds a new PaymentState with one field changed and moves the machine to it. Card
 * details and a saved billing account id are kept mutually exclusive: setting one clears the
 * other, then the pending replay listener is fired and cleared and the basket uri is notified.
 * buildProtoPaymentObject reads name and card details for a given state through a resolver, and
 * transformToJSON turns that into a summary cell.
 */
package com.priviza.extension.olo.payment;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.ResolverProxy;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.basket.EnsurePaymentInfoAction;
import com.priviza.extension.olo.states.OnNewBillingInfoListener;
import com.priviza.extension.olo.states.PaymentState;
import com.priviza.extension.olo.states.PaymentStateMachine;
import com.priviza.extension.olo.summary.FullSummaryManager;
import com.mellatra.android.util.Cards;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import shadow.io.card.payment.CreditCard;

public class PaymentManager {

	/**
	 * Created on the first getInstance call; later calls return the same object unless this field
	 * is reassigned.
	 */
	public static PaymentManager instance;

	public static PaymentManager getInstance() {

		if (instance == null) {

			instance = new PaymentManager();
		}

		return instance;
	}

	public static JSONObject transformToJSON(FullSummaryManager inManager, ProtoPaymentObject inPayment) {

		// Stays null when any of the four payment fields is unusable, so callers must handle a
		// null cell.
		JSONObject result = null;
		if (inPayment.isContentUsable()) {

			String formattedCardNumber = Cards.getRedactedCardNumber(inPayment.cardType, inPayment.cardSuffix);
			result = inManager.buildActionCellObject(true, "app://www.sample-restaurant.example/payments", "Edit Payment Information",
					"Payment information", String.format(Locale.US, "%s %s", inPayment.firstName, inPayment.lastName),
					formattedCardNumber);

			// putOpt only throws for non-finite numbers, so these string values never reach the
			// catch.
			try {

				result.putOpt("first_name", inPayment.firstName);
				result.putOpt("last_name", inPayment.lastName);
			}
			catch (JSONException e) {

				// Never happens
			}
		}

		return result;
	}

	/**
	 * Every setter below reads currentState from here and replaces it with a new state.
	 */
	public PaymentStateMachine paymentStateMachine = new PaymentStateMachine();

	/**
	 * Builds and returns a ProtoPaymentObject that references a pseudo-contact object fetched
	 * from the given (expected) content resolver proxy.
	 * @param inp the content resolver proxy to use as the data source to pull user data from
	 * @return a non-null ProtoPaymentObject instance that may have usable contents or not
	 */
	public ProtoPaymentObject buildProtoPaymentObject(PaymentState inState, ResolverProxy inp) {

		ProtoPaymentObject result = new ProtoPaymentObject();

		// Both uris are built first; the card list uri is queried only when the state carries no
		// entered card details.
		Uri user = inp.makeUri("authentication/profile/olo");
		Uri card = inp.makeUri("billing_accounts/profile#list");
		Cursor cursor = inp.query(user);
		// Name fields stay null when the profile query returns no rows.
		if (cursor.moveToFirst()) {

			result.firstName = ViewGroupUtilsApi14.getValue("firstname", cursor);
			result.lastName = ViewGroupUtilsApi14.getValue("lastname", cursor);
			// Only fills a missing phone number; setPhoneNumber replaces the machine's state but
			// inState keeps its old paymentInfo and account id, which the new state copies anyway.
			if (!StringUtil.isUsable(inState.phoneNumber)) {

				PaymentManager.this.setPhoneNumber(ViewGroupUtilsApi14.getValue("contactdetails", cursor));
			}
		}
		cursor.close();

		DataAccessor input = inState.paymentInfo;
		if (input != null) {

			// A stored CreditCard is preferred; otherwise one is built from the raw "cardnumber"
			// value.
			CreditCard object = (CreditCard) input.get("cardInfo");
			if (object == null) {

				object = new CreditCard();
				String accNumber = input.getAsString("cardnumber");
				if (accNumber != null) {

					object.cardNumber = accNumber;
				}
			}

			// Type and suffix stay null unless the number is non-empty and passes the Luhn check,
			// which makes isContentUsable false.
			if (StringUtil.isUsable(object.cardNumber) && Cards.doesPassLuhnCheck(object.cardNumber)) {

				result.cardType = object.getCardType().getDisplayName(Locale.getDefault().toString());
				result.cardSuffix = object.getLastFourDigitsOfCardNumber();
			}
		}
		else {

			// Scans the saved billing accounts for the row whose accountid equals the state's id;
			// with id -1 only a row whose accountid is -1 could match, so normally nothing is
			// filled.
			long id = inState.billingAccountId;
			cursor = inp.query(card, "list");
			boolean moved = cursor.moveToFirst();
			// moveToFirst is false on an empty cursor, so no row is read and the card fields stay
			// null.
			while (moved && !cursor.isAfterLast()) {

				String accnumString = ViewGroupUtilsApi14.getValue("accountid", cursor);
				String accountTypeString = ViewGroupUtilsApi14.getValue("accounttype", cursor);
				String cardType = ViewGroupUtilsApi14.getValue("cardtype", cursor);
				String cardSuffix = ViewGroupUtilsApi14.getValue("cardsuffix", cursor);

				// Rows lacking an account id or account type are skipped; a non-numeric id makes
				// parseLong throw NumberFormatException.
				if (StringUtil.isUsable(accnumString) && StringUtil.isUsable(accountTypeString)) {

					long accountId = Long.parseLong(accnumString);
					if (accountId == id) {

						result.cardType = cardType;
						result.cardSuffix = cardSuffix;
						// break leaves the loop but the cursor is still closed below.
						break;
					}
				}

				moved = cursor.moveToNext();
			}

			cursor.close();
		}

		return result;
	}

	public boolean hasPaymentInfo() {

		return hasPaymentInfo(paymentStateMachine.currentState);
	}

	public boolean hasPaymentInfo(PaymentState inState) {

		// -1 marks "no saved account", so either a saved id or entered card details counts as
		// payment info.
		return inState.billingAccountId != -1L || inState.paymentInfo != null;
	}

	public void setBillingAccountId(ResolverProxy inProxy, long inBillingAccountId) {

		PaymentState current = paymentStateMachine.currentState;

		Set<Long> blacklistCopy = new HashSet<>();
		DataAccessor paymentInfo = current.paymentInfo;
		OnNewBillingInfoListener onNewBillingInfoListener = current.billingInfoListener;
		blacklistCopy.addAll(current.billingAccountIdBlacklist);
		String billingZipCode = current.billingZipCode;
		String phoneNumber = current.phoneNumber;

		// Passing null drops any entered card details when a saved account is chosen.
		PaymentState newState = new PaymentState(null, inBillingAccountId, onNewBillingInfoListener, billingZipCode, phoneNumber);
		newState.billingAccountIdBlacklist.addAll(blacklistCopy);
		paymentStateMachine.moveToState(newState);

		// The listener carried into the new state is cast to the replay type, so any other
		// implementation throws ClassCastException; it runs only while its activity is still
		// referenced.
		OnNewBillingInfoListener localListener = paymentStateMachine.currentState.billingInfoListener;
		if (localListener != null) {

			EnsurePaymentInfoAction.ReplayOnNewBillingInfoListener listener =
					(EnsurePaymentInfoAction.ReplayOnNewBillingInfoListener) localListener;
			Activity activity = listener.activityRef.get();
			if (activity != null) {

				listener.onNewBillingInfo();
			}

			// Cleared whether or not it fired, so a listener is used at most once.
			paymentStateMachine.setOnNewBillingInfoListener(null);
		}

		// Notifies observers of the basket uri so they reload after the payment source changes.
		inProxy.notifyChange(inProxy.makeUri("basket"));
	}

	public void setBillingZipCode(String inBillingZipCode) {

		PaymentState current = paymentStateMachine.currentState;

		Set<Long> blacklistCopy = new HashSet<>();
		DataAccessor paymentInfo = current.paymentInfo;
		long billingAccountId = current.billingAccountId;
		OnNewBillingInfoListener onNewBillingInfoListener = current.billingInfoListener;
		blacklistCopy.addAll(current.billingAccountIdBlacklist);
		String phoneNumber = current.phoneNumber;

		// Keeps both the entered card details and the saved account id, changing only the zip
		// code.
		PaymentState newState = new PaymentState(paymentInfo, billingAccountId, onNewBillingInfoListener, inBillingZipCode, phoneNumber);
		newState.billingAccountIdBlacklist.addAll(blacklistCopy);
		paymentStateMachine.moveToState(newState);
	}

	public void setPaymentInfo(ResolverProxy inProxy, DataAccessor inPaymentInfo) {

		// A null input clears both payment fields; the listener is neither fired nor cleared on
		// that path.
		if (inPaymentInfo != null) {

			PaymentState current = paymentStateMachine.currentState;

			Set<Long> blacklistCopy = new HashSet<>();
			DataAccessor paymentInfo = current.paymentInfo;
			OnNewBillingInfoListener onNewBillingInfoListener = current.billingInfoListener;
			blacklistCopy.addAll(current.billingAccountIdBlacklist);
			String billingZipCode = current.billingZipCode;
			String phoneNumber = current.phoneNumber;

			// -1 clears any saved account, since entered card details replace it.
			PaymentState newState = new PaymentState(inPaymentInfo, -1L, onNewBillingInfoListener, billingZipCode, phoneNumber);
			newState.billingAccountIdBlacklist.addAll(blacklistCopy);
			paymentStateMachine.moveToState(newState);

			OnNewBillingInfoListener localListener = paymentStateMachine.currentState.billingInfoListener;
			if (localListener != null) {

				EnsurePaymentInfoAction.ReplayOnNewBillingInfoListener listener =
						(EnsurePaymentInfoAction.ReplayOnNewBillingInfoListener) localListener;
				Activity activity = listener.activityRef.get();
				if (activity != null) {

					listener.onNewBillingInfo();
				}
			}

			// Cleared on every non-null update, fired or not.
			paymentStateMachine.setOnNewBillingInfoListener(null);
		}
		else {

			paymentStateMachine.clearPaymentInfoAndAccountId();
		}

		inProxy.notifyChange(inProxy.makeUri("basket"));
	}

	public void setPhoneNumber(String inPhoneNumber) {

		PaymentState current = paymentStateMachine.currentState;

		Set<Long> blacklistCopy = new HashSet<>();
		DataAccessor paymentInfo = current.paymentInfo;
		long billingAccountId = current.billingAccountId;
		OnNewBillingInfoListener onNewBillingInfoListener = current.billingInfoListener;
		blacklistCopy.addAll(current.billingAccountIdBlacklist);
		String billingZipCode = current.billingZipCode;

		// Changes only the phone number; the other fields and the blacklist carry over.
		PaymentState newState = new PaymentState(paymentInfo, billingAccountId, onNewBillingInfoListener, billingZipCode, inPhoneNumber);
		newState.billingAccountIdBlacklist.addAll(blacklistCopy);
		paymentStateMachine.moveToState(newState);
	}
}
