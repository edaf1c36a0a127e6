package com.priviza.extension.olo.basket;

/**
 * Callback for a basket entry marked for deletion, keyed by its id within the basket.
 */
public interface MarkedForDeletionListener {

	/**
	 * Indicates that an entry in the basket has been triggered for deletion
	 * 
	 * @param idWithinBasket
	 */
	public void onItemMarked(String idWithinBasket);
}
