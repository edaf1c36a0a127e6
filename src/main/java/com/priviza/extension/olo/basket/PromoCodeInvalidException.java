package com.priviza.extension.olo.basket;

/**
 * An Exception indicating that the provided promo code was incorrect.
 */
public class PromoCodeInvalidException
        extends Throwable
{
    /**
     * The promo code is not kept. As a Throwable subclass it is checked and not caught by catch
     * (Exception).
     */
    public PromoCodeInvalidException(String promoCode)
    {
    }
}
