/*
 * Basket kinds; once an order exists, only a DESCENDANT basket may be recorded.
 */
package com.priviza.extension.olo.states;

public enum BasketType {
    SOURCE,
    DESCENDANT;
}
