package com.priviza.extension.olo.client;

/**
 * Identifies components that convey the notion of quantity to the contained user.
 */
public interface BasketQuantityAware {

}
