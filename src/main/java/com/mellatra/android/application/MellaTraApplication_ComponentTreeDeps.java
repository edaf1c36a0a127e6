/*
 * Declares an empty public final class with no fields or methods.
 */
package com.mellatra.android.application;

public final class MellaTraApplication_ComponentTreeDeps {
}
