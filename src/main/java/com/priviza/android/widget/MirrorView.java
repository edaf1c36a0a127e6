package com.priviza.android.widget;

/**
 * Adds nothing of its own; all behaviour comes from AliasView.
 */
public class MirrorView extends AliasView {

}
