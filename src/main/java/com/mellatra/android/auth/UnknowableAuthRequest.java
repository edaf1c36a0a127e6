/*
 * Argument error, also a SoftFailure, that onAuthenticate reports for requests naming no specific
 * service.
 */
package com.mellatra.android.auth;

import com.priviza.android.auth.SoftFailure;

public class UnknowableAuthRequest extends IllegalArgumentException implements SoftFailure {}
