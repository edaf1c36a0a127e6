/*
 * Holds the name and card fields for the payment summary; isContentUsable requires all four to
 * pass StringUtil.isUsable.
 */
package com.priviza.extension.olo.payment;

import com.priviza.android.util.StringUtil;

public class ProtoPaymentObject {

	public String firstName;
	public String lastName;
	public String cardType;
	public String cardSuffix;

	public boolean isContentUsable() {

		return StringUtil.isUsable(firstName)
				&& StringUtil.isUsable(lastName)
				&& StringUtil.isUsable(cardType)
				&& StringUtil.isUsable(cardSuffix);
	}
}
