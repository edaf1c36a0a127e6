package com.mellatra.android.home;

import com.priviza.android.content.DataContentProvider;

/**
 * This provider is used for the swapping promotions presented above the feature items in the home
 * section.
 */
public class PromotionProvider extends DataContentProvider {
}
