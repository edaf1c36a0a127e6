/*
 * Shared constants for the risk-check code: the merchant id, endpoint paths that
 * JalvafenRequestExecutor.doRequest switches on, JSON request keys, and the bundle keys that carry
 * error text to the dialog.
 */
package com.mellatra.android.jalvafen;

public class JalvafenConstants
{
	/**
	 * Given to the shared DataCollector during executor initialization.
	 */
	public static final int MERCHANT_ID = 171180;

	public static final String JALVAFEN_SESSION_ID = "Jalvafen-Session-ID";

	// Jalvafen URLs.
	public static final String URL_COLLECT_DATA = "/collect_data";
	public static final String URL_FETCH_RISK = "/fetch_risk";
	/**
	 * Also appended to the host to form the update request URL, whereas the fetch request posts to
	 * "/risk/".
	 */
	public static final String URL_UPDATE_TRANSACTION = "/updaterisk";

	// Request keys
	public static final String KEY_AUTO = "result";
	public static final String KEY_CURRENCY = "curr";
	public static final String KEY_NAME = "name";
	public static final String KEY_ZIP = "zip";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_PAYMENT_TOKEN = "ptok";
	public static final String KEY_SESSION_ID = "sessionId";
	public static final String KEY_TOTAL_COST = "total";
	public static final String KEY_CART_ITEMS = "cartItems";
	public static final String KEY_TRANSACTION = "transactionId";
	public static final String KEY_ORDER_ID = "orderId";
	public static final String KEY_BASKET = "basket";
	public static final String KEY_PAYMENT = "payment";
	public static final String KEY_IS_CREDIT_CARD = "is_credit_card";

	// Constants
	public static final String ANDROID = "ANDROID";
	public static final String CHANNEL = "Channel";
	/**
	 * Read together with ERROR_MESSAGE and KEY_TRANSACTION from the dialog's create parameters.
	 */
	public static final String ERROR_TITLE = "error_title";
	public static final String ERROR_MESSAGE = "error_message";
}
