/*
 * Converts a list of Braze cards into hero items, one per card and in the same order, by
 * delegating each card to HeroItemMapper.
 */
package com.mellatra.android.presentation.contentcards.mapper

import com.braze.models.cards.Card
import com.mellatra.android.data.drupal.HeroResponseItem

import javax.inject.Inject

class ContentCardToHeroMapper @Inject constructor(
    val heroItemMapper: HeroItemMapper
) : IMapper<List<Card>, List<HeroResponseItem>> {
    override fun map(input: List<Card>): List<HeroResponseItem> {
        return input.map {
            heroItemMapper.map(it)
        }
    }
}
