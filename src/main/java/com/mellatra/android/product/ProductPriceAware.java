package com.mellatra.android.product;

import android.os.Bundle;

import com.priviza.extension.olo.basket.StagedProduct;
import com.mellatra.android.collapsible.OnGroupCheckChangedListener;

public interface ProductPriceAware {
	/**
	 * Retrieve the listener that is used to tally the price of the
	 * given product.
	 *
	 * @param product <i>Required.</i> The product that status must be tied back upon.
	 */
	OnGroupCheckChangedListener<Bundle> getListener(StagedProduct product);

	/**
	 * Receives the total for one item. Implementations apply any quantity themselves.
	 */
	void onNewPrice(double newPrice);
}
