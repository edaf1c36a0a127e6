/*
 * Submits the basket as an order. onActionStart disables the proceed button and shows a progress
 * dialog. doOperationInBackground builds a JSON payload from the stored session, the payment state
 * machine and the phone number, then hands it to the base class. handleResultOnForeground
 * dismisses the dialog before deferring to the base class. Success cancels the order timer, clears
 * the stored payment data and points subsequentUri at the success target. Failure points it at the
 * failure target, re-enables the button and, for typed operation errors, shows a support dialog;
 * the targets and the "/submit" path come from the create parameters in onInitialize.
 */
package com.priviza.extension.olo.basket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.DialogAction;
import com.priviza.android.action.Event;
import com.priviza.android.bind.BindingClass;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.data.RequestBuilder;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONBuilder;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.util.Alias;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.auth.OloAuthRequestModifier;
import com.priviza.extension.olo.payment.PaymentManager;
import com.google.android.instantapps.InstantApps;
import com.mellatra.android.R;
import com.mellatra.android.basket.JalvafenOperationException;
import com.mellatra.android.jalvafen.JalvafenConstants;
import com.mellatra.android.timeslot.ReservationTimer;
import com.mellatra.android.util.Cards;

import java.util.Collections;
import java.util.List;

@BindingClass
public class SubmitBasketAction extends BasketAction {
  /**
   * Both keys are read from the create parameters in onInitialize.
   */
  public static final String KEY_SUCCESS = "action upon success";
  public static final String KEY_FAILURE = "action upon failure";

  public String successUri;
  public String failureUri;
  /**
   * Lives from onActionStart until handleResultOnForeground dismisses and clears it.
   */
  public ProgressDialog status;


  /**
   Enables or disables the submit button and tints it accordingly
   */
  public final void actionOnSubmitButton(Activity activity, boolean show) {
    // Does nothing when there is no activity or no proceed view, and the view has to be a TextView
    // for the cast to work.
    if (activity != null && activity.findViewById(R.id.proceed) != null) {

      TextView button = (TextView) activity.findViewById(R.id.proceed);
      button.setEnabled(show);
      if (show) {
        button.setBackgroundColor(ContextCompat.getColor(activity,
            com.mellatra.theme.R.color.primary_green));
      } else {
        button.setBackgroundColor(ContextCompat.getColor(activity,
            com.mellatra.theme.R.color.search_grey_text_color));
      }
    }
  }

  @Override public RequestResult<DataAccessor> doRequest(
      Context context, RequestExecutor executor, RequestBuilder builder,
      ResolverProxy resolver) {
    return super.doRequest(context, executor, builder, resolver);
  }

  public static Integer asInt(String key) {
    // Returns null for empty or non-digit text: "08" gives 8, while "8a" and "-1" give null; a
    // digit string too large for an int, such as "99999999999", makes parseInt throw
    // NumberFormatException.
    return (!TextUtils.isEmpty(key) && TextUtils.isDigitsOnly(key)) ?
        Integer.parseInt(key) : null;
  }

  @Override public void onActionStart(Event event, View view) {
    super.onActionStart(event, view);
    actionOnSubmitButton(event.getActivity(), false);

    if (status != null) {
      status = null;
    }

    Context context = view.getContext();
    status = new ProgressDialog(context);
    status.setTitle(context.getString(R.string.order_submission_progress_title));
    status.setMessage(context.getString(R.string.order_submission_progress_message));
    status.setOnKeyListener(new BackOutOfSubmissionListener());
    status.show();
  }

  @Override public RequestResult<DataAccessor> doOperationInBackground(Event event) {
    actionOnSubmitButton(event.getActivity(), false);

    // The host and the auth request modifier are set on every run, before the base class sends the
    // request.
    setHost(event.getContext().getString(R.string.host_olo),
        Collections.singletonList(new OloAuthRequestModifier()));

    Context context = event.getContext();
    PaymentManager paymentManager = PaymentManager.getInstance();
    DataAccessor creditCardData = paymentManager.paymentStateMachine.currentState.paymentInfo;
    // The value -1 means no stored billing account.
    long billingAccountId = paymentManager.paymentStateMachine.currentState.billingAccountId;

    ResolverProxy resolver = ViewGroupUtilsApi14.create(context);
    Cursor session = resolver.query("authentication/profile/olo");

    JSONBuilder builder = new JSONBuilder();
    // The user, token and billing fields are added only when a session row exists; without one,
    // the payload can hold at most contactnumber.
    if (session.moveToFirst()) {
      builder.put("usertype", "user");
      String token = ViewGroupUtilsApi14.getValue("authtoken", session);
      builder.put("authtoken", token);
      // A stored billing account takes precedence, and card data is used only when the account id
      // is -1; when neither applies, no billing fields are sent.
      if (billingAccountId != -1L) {
        builder.put("billingmethod", "billingaccount");
        builder.put("billingaccountid", billingAccountId);
        builder.put("zip", paymentManager.paymentStateMachine.currentState.billingZipCode);
      } else if (creditCardData != null) {
        builder.put("billingmethod", "creditcard");
        builder.put("cardnumber", creditCardData.getAsString("cardnumber"));

        Integer expiryYr = asInt(creditCardData.getAsString("expiryyear"));
        // Two-digit years are widened, so "27" becomes 2027. Null when the year text is not digits only.
        if (expiryYr != null && expiryYr < 100) {
          expiryYr += 2000;
        }
        builder.put("expiryyear", expiryYr);
        // The month is null when its text is not digits only; for example, "03" gives 3.
        builder.put("expirymonth", asInt(creditCardData.getAsString("expirymonth")));

        builder.put("cvv", creditCardData.getAsString("securitycode"));
        builder.put("zip", creditCardData.getAsString("zip"));
        builder.put("saveonfile", creditCardData.getAsBoolean("saveonfile"));
      }
      session.close();
    }

    String phoneNumber = paymentManager.paymentStateMachine.currentState.phoneNumber;
    // The contact number is sent only when the stored phone is usable.
    if (StringUtil.isUsable(phoneNumber)) {
      builder.put("contactnumber", Cards.StringHelper.getDigitsOnlyString(phoneNumber));
    }

    // The payload becomes the action's data before the base class runs the request.
    setData(new JSONDataAccessor(builder.root));

    return super.doOperationInBackground(event);
  }

  @Override public void handleResultOnForeground(Event event,
                                                 RequestResult<DataAccessor> result) {
    actionOnSubmitButton(event.getActivity(), false);
    // The dismiss listener is removed before dismissing, and dismiss is skipped when the activity
    // is already destroyed.
    if (status != null) {
      if (status.isShowing()) {
        status.setOnDismissListener(null);
        if (!event.getActivity().isDestroyed()) {
          status.dismiss();
        }
      }
      status = null;
    }
    super.handleResultOnForeground(event, result);
  }

  @Override public void onInitialize(Context context, String pkg, List<Alias> aliases) {
    super.onInitialize(context, pkg, aliases);

    Bundle parameters = getCreateParameters();
    // Without create parameters, the targets and the uri stay unset.
    if (parameters != null) {
      successUri = parameters.getString(KEY_SUCCESS);
      failureUri = parameters.getString(KEY_FAILURE);
      setUri("/submit");
    }
  }

  @Override public void onBackgroundSuccess(Cursor data) {
    subsequentUri = successUri;

    ReservationTimer.cancelOrderTimer();

    PaymentManager paymentManager = PaymentManager.getInstance();
    // Clearing here and on the foreground path keeps the submitted card and account from being
    // reused for a later order.
    paymentManager.paymentStateMachine.clearPaymentInfoAndAccountId();

    super.onBackgroundSuccess(data);
  }

  @Override public void onBackgroundFailure(Throwable e) {
    subsequentUri = failureUri;
    super.onBackgroundFailure(e);
  }

  @Override public void onForegroundSuccess(Event event, Cursor data) {
    actionOnSubmitButton(event.getActivity(), true);
    subsequentUri = successUri;

    ReservationTimer.cancelOrderTimer();

    PaymentManager paymentManager = PaymentManager.getInstance();
    paymentManager.paymentStateMachine.clearPaymentInfoAndAccountId();

    super.onForegroundSuccess(event, data);
  }

  @Override
  public void onForegroundFailure(Event event, Cursor data, Throwable e) {
    actionOnSubmitButton(event.getActivity(), true);

    String message = "";
    String title = "";
    String transactionId = "";
    DialogAction dialog = null;

    subsequentUri = failureUri;

    // Only the typed operation exception gets the support dialog; any other throwable goes to the
    // base failure handling.
    if (e instanceof JalvafenOperationException) {
      JalvafenOperationException jalvafenError = (JalvafenOperationException) e;

      message = jalvafenError.getFriendlyMessage();
      title = jalvafenError.getTitle();

      transactionId = jalvafenError.getTransactionId();

      // Inside an instant app, dialog stays null and the failure falls through to the base
      // handling; otherwise the dialog is created from its class name.
      if (!InstantApps.isInstantApp(event.getContext())) {
        dialog = (DialogAction) ViewGroupUtilsApi14.newInstance(
            "com.mellatra.android.jalvafen.JalvafenDialogAction");
      }
    }

    if (dialog != null) {
      Bundle jalvafenActionParameters = new Bundle();
      jalvafenActionParameters.putString(JalvafenConstants.ERROR_MESSAGE, message);
      jalvafenActionParameters.putString(JalvafenConstants.ERROR_TITLE, title);
      jalvafenActionParameters.putString(JalvafenConstants.KEY_TRANSACTION, transactionId);

      // The parameters must go through onCreate before the custom view is set and onAction shows
      // the dialog.
      dialog.onCreate(jalvafenActionParameters);
      dialog.setCustomView(R.layout.dialog_contact_support);
      dialog.onAction(event);
    } else {
      super.onForegroundFailure(event, data, e);
    }
  }

}
