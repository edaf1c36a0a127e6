package com.mellatra.android.auth;

/**
 * Marker interface for optional services.
 */
public interface OptionalService {
}
