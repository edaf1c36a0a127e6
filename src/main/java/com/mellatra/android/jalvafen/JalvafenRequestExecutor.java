/*
 * Network executor for the fraud-risk service, dispatching on three path constants. The collect
 * path queues device data collection on the shared DataCollector singleton for a session id. The
 * fetch path builds a risk request from basket, payment, profile and per-product data, posts it
 * with an SSMA authorization header, and maps the reply into an allow or an exception. The update
 * path posts the order and transaction ids with a fixed result code. initialize must run first,
 * because it sets the resolver, the messages and the host that every path reads.
 */
package com.mellatra.android.jalvafen;

import android.content.Context;
import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.ResolverProxy;
import com.priviza.android.net.AllIsWellAccessor;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONBuilder;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestResult;
import com.priviza.android.net.ThereIsNoResultAccessor;
import com.priviza.android.net.ok.OkRequestExecutor;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.basket.BasketOperationException;
import com.priviza.extension.olo.net.OloOperationException;
import com.jalvafen.api.DataCollector;
import com.jalvafen.api.DataCollector$2;
import com.mellatra.android.R;
import com.mellatra.android.basket.JalvafenOperationException;
import com.mellatra.android.util.Cards;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import shadow.io.card.payment.CreditCard;

public class JalvafenRequestExecutor extends OkRequestExecutor
{
	/**
	 * These four fields are set only in initialize.
	 */
	public String messageAuthError;
	public String messageHighRiskError;
	public String hostSSMA;
	public ResolverProxy resolverProxy;

	@Override
	public void initialize(Context context)
	{
		super.initialize(context);

		// The singleton is created lazily here and again in collect, so either call can be first.
		if(DataCollector.instance == null)
		{
			DataCollector.instance = new DataCollector();
		}
		DataCollector dataCollector = DataCollector.instance;

		resolverProxy = ViewGroupUtilsApi14.create(context);
		messageAuthError = context.getString(R.string.jalvafen_auth_error);
		messageHighRiskError = context.getString(R.string.jalvafen_high_risk_error);
		hostSSMA = context.getString(R.string.host_ssma);

		dataCollector.debug = false;
		dataCollector.debugMessage(null, "Enabling debug to console.");
		dataCollector.context = context.getApplicationContext();
		dataCollector.debugMessage(null, String.format(Locale.US, "Setting Merchant ID to %d.", JalvafenConstants.MERCHANT_ID));
		dataCollector.merchantID = JalvafenConstants.MERCHANT_ID;
		dataCollector.debugMessage(null, "Location collection enabled.");
		dataCollector.locationConfig = DataCollector.LocationConfig.COLLECT;

		// Environment 2 for release builds, 1 otherwise
		if("release".toLowerCase().equals("release"))
		{
			dataCollector.setEnvironment(2);
		}
		else
		{
			dataCollector.setEnvironment(1);
		}
	}

	@Override
	public RequestResult<DataAccessor> doRequest(String url, DataAccessor body, Map<String, String> urlParams, Map<String, String> headers)
	{
		RequestResult<DataAccessor> result = null;

		// An unrecognised URL yields null, and so does the collect path.
		switch(url)
		{
			case JalvafenConstants.URL_FETCH_RISK:
				result = fetchRisk(body);
				break;
			case JalvafenConstants.URL_COLLECT_DATA:
				// The session id is truncated to 32 characters before collection.
				String sessionId = body.getAsString(JalvafenConstants.KEY_SESSION_ID);
				sessionId = getSessionId(sessionId);
				collect(sessionId);
				break;
			case JalvafenConstants.URL_UPDATE_TRANSACTION:
				result = updateRisk(body);
				break;
		}

		return result;
	}

	private void collect(String sessionId)
	{
		if(DataCollector.instance == null)
		{
			DataCollector.instance = new DataCollector();
		}
		DataCollector dataCollector = DataCollector.instance;

		if(dataCollector.context == null)
		{
			// Without a context, failure is reported through the completion handler with
			// CONTEXT_NOT_SET instead of queuing work.
			dataCollector.callCompletionHandler(null, null, sessionId, false, DataCollector.Error.CONTEXT_NOT_SET);
		}
		else
		{
			dataCollector.debugMessage(null, String.format(Locale.US, "(%s) Adding to queue", sessionId));
			// Collection is handed to the collector's executor, and this method does not wait for
			// it.
			dataCollector.executor.execute(new DataCollector$2(dataCollector, null, sessionId, null));
		}
	}

	private RequestResult<DataAccessor> fetchRisk(DataAccessor body)
	{
		DataAccessor basket = body.getReader(JalvafenConstants.KEY_BASKET);
		DataAccessor payment = body.getReader(JalvafenConstants.KEY_PAYMENT);

		boolean isCC = body.getAsBoolean(JalvafenConstants.KEY_IS_CREDIT_CARD);
		// Only card payments get a masked number. Otherwise an empty string reaches
		// putIfNotNullOrEmpty.
		String tokenizedCC = isCC ? getPaymentToken(payment.getAsString("cardnumber")) : "";

		String sessionId = basket.getAsString("id");
		sessionId = getSessionId(sessionId);
		String zipCode = payment.getAsString("zip");
		Double totalCostAsDouble = basket.getAsDouble("total");
		// Converts the total to cents, for example 23.5 becomes "2350".
		int cents = (int) Math.round(totalCostAsDouble * 100);
		String totalCost = String.valueOf(cents);

		String vendorId = basket.getAsString("vendorid");
		JSONArray products = new JSONArray();
		FraudRelevantProductFilter filter = new FraudRelevantProductFilter(resolverProxy, vendorId, products);
		// The filter fills products with one object per basket product before the array is added
		// under cartItems.
		basket.getReader("products")
		      .forEachItem(filter);

		// Name and email come from the stored profile, and the cursor is closed once the body is
		// built.
		Cursor userDetails = resolverProxy.query("authentication/profile/olo");
		String firstName = ViewGroupUtilsApi14.getValue("firstname", userDetails);
		String lastName = ViewGroupUtilsApi14.getValue("lastname", userDetails);
		String email = ViewGroupUtilsApi14.getValue("emailaddress", userDetails);

		JSONBuilder builder = new JSONBuilder();
		builder.put(JalvafenConstants.KEY_CURRENCY, "USD");
		builder.put(JalvafenConstants.KEY_NAME, firstName + " " + lastName);
		builder.put(JalvafenConstants.KEY_ZIP, zipCode);
		builder.put(JalvafenConstants.KEY_EMAIL, email);
		builder.putIfNotNullOrEmpty(JalvafenConstants.KEY_PAYMENT_TOKEN, tokenizedCC);
		builder.put(JalvafenConstants.KEY_SESSION_ID, sessionId);
		builder.put(JalvafenConstants.KEY_TOTAL_COST, totalCost);
		builder.put(JalvafenConstants.KEY_CART_ITEMS, products);

		body = builder.accessor();
		userDetails.close();

		// Posts to "/risk/" on the SSMA host, not to the URL_FETCH_RISK path.
		String urlFetchRisk = hostSSMA + "/risk/";

		Map<String, String> queryParameters = new HashMap<>();
		Map<String, String> headers = new HashMap<>();

		String token = getSSMAToken(resolverProxy);
		headers.put("Authorization", token);
		// Without a usable token no request is sent and an auth error is returned. Sent requests
		// pass through postProcessResult.
		return StringUtil.isUsable(token)
				? postProcessResult(super.doRequest(urlFetchRisk, body, MethodEnum.POST, queryParameters, headers))
				: new RequestResult<>(new BasketOperationException(messageAuthError));
	}

	private RequestResult<DataAccessor> updateRisk(DataAccessor body)
	{
		// Incoming keys are renamed: oloid becomes orderId, basketId becomes a truncated
		// sessionId, and transaction_id becomes transactionId.
		String orderId = body.getAsString("oloid");
		String sessionId = body.getAsString("basketId");
		String transactionId = body.getAsString("transaction_id");

		JSONObject json = new JSONObject();
		// Each put has its own try, so a failure on one key still lets the remaining keys be
		// added.
		try
		{
			json.put(JalvafenConstants.KEY_ORDER_ID, orderId);
		}
		catch(Throwable t)
		{
		}

		try
		{
			json.put(JalvafenConstants.KEY_TRANSACTION, transactionId);
		}
		catch(Throwable t)
		{
		}

		try
		{
			json.put(JalvafenConstants.KEY_AUTO, "A");
		}
		catch(Throwable t)
		{
		}

		sessionId = getSessionId(sessionId);
		try
		{
			json.put(JalvafenConstants.KEY_SESSION_ID, sessionId);
		}
		catch(Throwable t)
		{
		}

		body = new JSONDataAccessor(json);
		String urlUpdateTransaction = hostSSMA + JalvafenConstants.URL_UPDATE_TRANSACTION;

		Map<String, String> queryParameters = new HashMap<>();
		Map<String, String> headers = new HashMap<>();

		String token = getSSMAToken(resolverProxy);
		headers.put("Authorization", token);
		// Unlike the fetch path, the reply is returned without postProcessResult.
		return StringUtil.isUsable(token)
				? super.doRequest(urlUpdateTransaction, body, MethodEnum.POST, queryParameters, headers)
				: new RequestResult<>(new BasketOperationException(messageAuthError));
	}

	// Masked card number: first six and last four digits kept
	private String getPaymentToken(String cardNumber)
	{
		String firstSix;
		String lastFour;

		// A missing number, or one failing the Luhn check, gives "xxxxxxxxxxxxxxxx".
		// "4111111111111111" gives "411111xxxxxx1111".
		if(StringUtil.isUsable(cardNumber) && Cards.doesPassLuhnCheck(cardNumber))
		{
			CreditCard card = Cards.getAsCard(cardNumber);

			firstSix = card.cardNumber.substring(0, 6);
			lastFour = card.getLastFourDigitsOfCardNumber();
		}
		else
		{
			firstSix = "xxxxxx";
			lastFour = "xxxx";
		}

		return firstSix + "xxxxxx" + lastFour;
	}

	private String getSSMAToken(ResolverProxy resolverProxy)
	{
		// Each row is a key in column 0 and a value in column 1. Rewinding to -1 makes the loop
		// visit every row, and with a repeated key the last row wins.
		Cursor cursor = resolverProxy.query("authentication/ssma");

		String accessToken = "";
		String tokenType = "";

		cursor.moveToPosition(-1);
		while(cursor.moveToNext())
		{
			String key = cursor.getString(0);

			if("access_token".equals(key))
			{
				accessToken = cursor.getString(1);
			}
			else if("token_type".equals(key))
			{
				tokenType = cursor.getString(1);
			}
		}

		cursor.close();

		// For example, "Bearer" and "abc" give "Bearer abc". Missing keys leave empty parts around
		// the space.
		return tokenType + " " + accessToken;
	}

	private String getSessionId(String sessionId)
	{
		// A null id throws NullPointerException here, and ids of 32 characters or fewer are
		// returned unchanged.
		if(sessionId.length() > 32)
		{
			sessionId = sessionId.substring(0, 32);
		}

		return sessionId;
	}

	private RequestResult<DataAccessor> postProcessResult(RequestResult<DataAccessor> result)
	{
		if(result.hasSuccessResults())
		{
			DataAccessor jalvafenResult = result.result;
			// Any successful reply without AUTO equal to "A" is turned into an error result.
			if(!jalvafenResult.containsKeyWithValue("AUTO", "A"))
			{
				DataAccessor error = jalvafenResult.getReader("ERROR");

				// A missing, empty or null-backed ERROR is replaced with an empty accessor, so the
				// lookups below run against an object with no keys.
				if(error == null
						|| error instanceof ThereIsNoResultAccessor
						|| (error instanceof JSONDataAccessor && ((JSONDataAccessor) error).object == null))
				{
					error = new JSONDataAccessor();
				}

				Boolean contactSupport = error.getAsBoolean("CONTACT_SUPPORT");
				String errorMessage = error.getAsString("BODY");
				String errorTitle = error.getAsString("TITLE");
				String transactionId = jalvafenResult.getAsString("TRAN");

				OloOperationException exception;
				if(!StringUtil.isUsable(errorMessage))
				{
					// With no usable BODY, the high-risk message is used. Contact support defaults
					// to true unless CONTACT_SUPPORT is present with a value.
					contactSupport = contactSupport != null && error.containsKey("CONTACT_SUPPORT") ? contactSupport : true;
					errorMessage = messageHighRiskError;
				}

				// Contact support yields a JalvafenOperationException carrying the title, message
				// and transaction id. Otherwise only the message is kept.
				if(contactSupport != null && contactSupport)
				{
					exception = JalvafenOperationException.of(errorTitle, errorMessage, transactionId);
				}
				else
				{
					exception = new BasketOperationException(errorMessage);
				}

				result = new RequestResult<>(exception);
			}
		}
		else
		{
			// An error reply is replaced by an AllIsWellAccessor result, so a failed risk call
			// lets the flow continue. Other non-success results are returned unchanged.
			if(result.isError())
			{
				result = new RequestResult<>();
				result.result = new AllIsWellAccessor();
			}
		}

		return result;
	}
}
