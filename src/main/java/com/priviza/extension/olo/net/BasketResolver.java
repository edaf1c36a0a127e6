/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.priviza.extension.olo.net;

public interface BasketResolver {
}
