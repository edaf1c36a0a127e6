package com.mellatra.android.presentation.home

import com.mellatra.android.data.drupal.HeroResponseItem

/**
 * These are public top-level vars, so any code can read or overwrite them.
 */
var currentHeroIndex = 0
var currentHeroItem: HeroResponseItem? = null
