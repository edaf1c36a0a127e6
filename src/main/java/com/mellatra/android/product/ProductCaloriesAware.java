/*
 * Callback that receives a product's recalculated calorie total.
 */
package com.mellatra.android.product;

public interface ProductCaloriesAware {
	void onNewCalorieCount(double calories);
}
