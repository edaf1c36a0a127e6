package com.priviza.android.auth;

/**
 * Marks an authentication error that keeps the current sign-in (its credentials are not
 * cleared).
 */
public interface SoftFailure {
}
