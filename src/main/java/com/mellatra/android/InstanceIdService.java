/*
 * Inherits all behaviour from CircuitryInstanceIdService, adding nothing.
 */
package com.mellatra.android;

import com.priviza.android.notification.CircuitryInstanceIdService;

public class InstanceIdService extends CircuitryInstanceIdService
{
}
