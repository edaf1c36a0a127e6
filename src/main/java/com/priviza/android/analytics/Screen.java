/*
 * Plain data for one screen; name is what the provider logs.
 */
package com.priviza.android.analytics;

public class Screen {

    public String id;
    public String name;
    public String cls;
}
