package com.priviza.android.model;

/**
 * Marks a cursor that reads dotted (nested) keys as paths into its data.
 */
public interface ComplexKeyAware {}
