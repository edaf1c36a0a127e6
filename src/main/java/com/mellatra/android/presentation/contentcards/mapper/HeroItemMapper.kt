/*
 * Builds the hero item shape from a Braze content card by switching on the card's concrete
 * subtype. Any field a subtype does not supply is left null. The click and impression callbacks
 * close over the card, so calling them later logs against that same card.
 */
package com.mellatra.android.presentation.contentcards.mapper

import com.braze.models.cards.CaptionedImageCard
import com.braze.models.cards.Card
import com.braze.models.cards.ImageOnlyCard
import com.braze.models.cards.ShortNewsCard
import com.braze.models.cards.TextAnnouncementCard
import com.mellatra.android.data.drupal.HeroResponseItem

import javax.inject.Inject

/**
 * Turns each Braze card subtype into a HeroResponseItem. The colours are always null, and the
 * card's domain becomes the CTA text.
 */
class HeroItemMapper @Inject constructor() : IHeroItemMapper {
    /**
     * Where a subtype has a title, it fills both title and mobileTitle. alt and
     * linkAccessibilityText are read from the card's extras under the keys altText and
     * linkAccessibilityHint, and they are null when a key is absent.
     */
    override fun map(card: Card): HeroResponseItem {
        // Captioned image cards fill both header fields from the description. Short news and text
        // announcement cards set only mobileSubHeader, and text announcements carry no image.
        // Image only cards keep just the image, URL, extras and callbacks, with no CTA text. Any
        // other card type yields an item with every listed field null, and its logClick and
        // logImpression take whatever defaults HeroResponseItem declares.
        return when (card) {
            is CaptionedImageCard -> HeroResponseItem(
                title = card.title,
                mobileTitle = card.title,
                mobileSubHeader = card.description,
                subHeader = card.description,
                image = card.imageUrl,
                backgroundColor = null,
                heroTextColor = null,
                textOverlayBackground = null,
                ctaText = card.domain,
                ctaUrl = card.url,
                alt = card.extras["altText"],
                linkAccessibilityText = card.extras["linkAccessibilityHint"],
                logClick = {
                    card.logClick()
                },
                logImpression = {
                    card.logImpression()
                }
            )

            is ImageOnlyCard -> HeroResponseItem(
                title = null,
                mobileTitle = null,
                mobileSubHeader = null,
                subHeader = null,
                image = card.imageUrl,
                backgroundColor = null,
                heroTextColor = null,
                textOverlayBackground = null,
                ctaText = null,
                ctaUrl = card.url,
                alt = card.extras["altText"],
                linkAccessibilityText = card.extras["linkAccessibilityHint"],
                logClick = {
                    card.logClick()
                },
                logImpression = {
                    card.logImpression()
                }
            )

            is ShortNewsCard -> HeroResponseItem(
                title = card.title,
                mobileTitle = card.title,
                mobileSubHeader = card.description,
                subHeader = null,
                image = card.imageUrl,
                backgroundColor = null,
                heroTextColor = null,
                textOverlayBackground = null,
                ctaText = card.domain,
                ctaUrl = card.url,
                alt = card.extras["altText"],
                linkAccessibilityText = card.extras["linkAccessibilityHint"],
                logClick = {
                    card.logClick()
                },
                logImpression = {
                    card.logImpression()
                }
            )

            is TextAnnouncementCard -> HeroResponseItem(
                title = card.title,
                mobileTitle = card.title,
                mobileSubHeader = card.description,
                subHeader = null,
                image = null,
                backgroundColor = null,
                heroTextColor = null,
                textOverlayBackground = null,
                ctaText = card.domain,
                ctaUrl = card.url,
                alt = card.extras["altText"],
                linkAccessibilityText = card.extras["linkAccessibilityHint"],
                logClick = {
                    card.logClick()
                },
                logImpression = {
                    card.logImpression()
                }
            )

            else -> HeroResponseItem(
                title = null,
                mobileTitle = null,
                mobileSubHeader = null,
                subHeader = null,
                image = null,
                backgroundColor = null,
                heroTextColor = null,
                textOverlayBackground = null,
                ctaText = null,
                ctaUrl = null,
                alt = null,
            )
        }
    }
}
