package com.priviza.android.net;

/**
 * Stands for "no result": reads yield BaseDataAccessor's empty defaults, and callers tell it
 * apart from other accessors with instanceof.
 */
public class ThereIsNoResultAccessor extends BaseDataAccessor {}
