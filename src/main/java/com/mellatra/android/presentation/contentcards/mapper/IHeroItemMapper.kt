/*
 * Contract for turning a single Braze card into one hero item.
 */
package com.mellatra.android.presentation.contentcards.mapper

import com.braze.models.cards.Card
import com.mellatra.android.data.drupal.HeroResponseItem

interface IHeroItemMapper {
    fun map(card: Card): HeroResponseItem
}
