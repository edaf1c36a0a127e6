/*
 * Result of a link-resolver case: the component class name and the extras to launch it with.
 */
package com.priviza.android.notification;

import android.os.Bundle;

public class LaunchInfo {
    public String component;
    public Bundle params;
}
