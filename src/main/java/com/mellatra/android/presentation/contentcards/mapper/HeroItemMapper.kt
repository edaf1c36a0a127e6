package com.mellatra.android.presentation.contentcards.mapper

import com.braze.models.cards.CaptionedImageCard
import com.braze.models.cards.Card
import com.braze.models.cards.ImageOnlyCard
import com.braze.models.cards.ShortNewsCard
import com.braze.models.cards.TextAnnouncementCard
import com.mellatra.android.data.drupal.HeroResponseItem

import javax.inject.Inject

/**
 * Turns each Braze card subtype into a HeroResponseItem. price, imageAltText and updatedTitle are
 * always null, and the card's domain becomes the button text.
 */
class HeroItemMapper @Inject constructor() : IHeroItemMapper {
    /**
     * The click and impression lambdas capture the card, so Braze logging happens only when they
     * are invoked, not while mapping. The "altText" and "linkAccessibilityHint" extras become null
     * when the key is absent.
     */
    override fun map(card: Card): HeroResponseItem {
        // Only CaptionedImageCard fills the visible description. ShortNewsCard and
        // TextAnnouncementCard expose their description only to accessibility. Any other card type
        // yields an item with every field null and no logging callbacks passed.
        return when (card) {
            is CaptionedImageCard -> HeroResponseItem(
                title = card.title,
                price = null,
                titleForAccessibility = card.title,
                descriptionForAccessibility = card.description,
                description = card.description,
                image = card.imageUrl,
                imageAltText = null,
                updatedTitle = null,
                buttonText = card.domain,
                linkUrl = card.url,
                buttonAltTxt = card.extras["altText"] as String?,
                imageAccessibilityHint = card.extras["linkAccessibilityHint"] as String?,
                sendButtonAriaClick = {
                    card.logClick()
                },
                sendButtonViewImpression = {
                    card.logImpression()
                }
            )

            is ImageOnlyCard -> HeroResponseItem(
                title = null,
                price = null,
                titleForAccessibility = null,
                descriptionForAccessibility = null,
                description = null,
                image = card.imageUrl,
                imageAltText = null,
                updatedTitle = null,
                buttonText = card.domain,
                linkUrl = card.url,
                buttonAltTxt = card.extras["altText"] as String?,
                imageAccessibilityHint = card.extras["linkAccessibilityHint"] as String?,
                sendButtonAriaClick = {
                    card.logClick()
                },
                sendButtonViewImpression = {
                    card.logImpression()
                }
            )

            is ShortNewsCard -> HeroResponseItem(
                title = card.title,
                price = null,
                titleForAccessibility = card.title,
                descriptionForAccessibility = card.description,
                description = null,
                image = card.imageUrl,
                imageAltText = null,
                updatedTitle = null,
                buttonText = card.domain,
                linkUrl = card.url,
                buttonAltTxt = card.extras["altText"] as String?,
                imageAccessibilityHint = card.extras["linkAccessibilityHint"] as String?,
                sendButtonAriaClick = {
                    card.logClick()
                },
                sendButtonViewImpression = {
                    card.logImpression()
                }
            )

            is TextAnnouncementCard -> HeroResponseItem(
                title = card.title,
                price = null,
                titleForAccessibility = card.title,
                descriptionForAccessibility = card.description,
                description = null,
                image = null,
                imageAltText = null,
                updatedTitle = null,
                buttonText = card.domain,
                linkUrl = card.url,
                buttonAltTxt = card.extras["altText"] as String?,
                imageAccessibilityHint = card.extras["linkAccessibilityHint"] as String?,
                sendButtonAriaClick = {
                    card.logClick()
                },
                sendButtonViewImpression = {
                    card.logImpression()
                }
            )

            else -> HeroResponseItem(
                title = null,
                price = null,
                titleForAccessibility = null,
                descriptionForAccessibility = null,
                description = null,
                image = null,
                imageAltText = null,
                updatedTitle = null,
                buttonText = null,
                linkUrl = null,
                buttonAltTxt = null,
            )
        }
    }
}
