/*
 * Takes every BaseDataAccessor default unchanged and adds no state of its own.
 */
package com.priviza.android.net;

public class AllIsWellAccessor extends BaseDataAccessor {}
