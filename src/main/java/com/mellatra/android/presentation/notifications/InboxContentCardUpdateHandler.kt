/*
 * Keeps only the Braze content cards meant for the inbox on Android, and orders them pinned first,
 * then newest first. handleCardUpdate stores its result in filteredCards, and getInboxCards
 * returns that list. The Parcelable support carries no state: writeToParcel writes nothing and the
 * Parcel constructor ignores its argument. A handler recreated from a parcel therefore starts with
 * an empty list.
 */
package com.mellatra.android.presentation.notifications

import android.os.Parcel
import android.os.Parcelable
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.models.cards.Card
import com.braze.ui.contentcards.handlers.IContentCardsUpdateHandler
import com.mellatra.android.presentation.contentcards.FeedsType

class InboxContentCardUpdateHandler() : IContentCardsUpdateHandler {
    private var filteredCards : MutableList<Card> = mutableListOf()

    constructor(parcel: Parcel) : this()

    // An inbox card targets either no platform or Android
    private fun isInboxCard(card: Card): Boolean {
        // A missing, empty or whitespace platform extra counts as matching. The contains check
        // ignores case, so a value such as "ios,Android" also passes.
        val isPlatformAndroid = card.extras["platform"].let {
            it.isNullOrBlank() || it.contains("android", ignoreCase = true)
        }
        // The feedTypes extra must equal FeedsType.INBOX.feedType exactly.
        return (card.extras["feedTypes"] == FeedsType.INBOX.feedType) && isPlatformAndroid
    }

    override fun handleCardUpdate(event: ContentCardsUpdatedEvent): List<Card> {
        val allCards: List<Card> = event.allCards

        // The cast works because filter builds an ArrayList, which lets sortWith sort it in place.
        filteredCards = allCards.filter { isInboxCard(it) } as MutableList<Card>
        // Example: a pinned card created at 100 comes before an unpinned one created at 200. Two
        // unpinned cards created at 200 and 100 keep that order.
        filteredCards.sortWith(Comparator { card1, card2 ->
            when {
                card1.isPinned && !card2.isPinned -> -1
                !card1.isPinned && card2.isPinned -> 1
                // A larger created value sorts first, so newer cards come before older ones.
                card1.created > card2.created -> -1
                card1.created < card2.created -> 1
                else -> 0
            }
        })

        // Returns the stored list itself, so the caller and getInboxCards share one instance.
        return filteredCards
    }

    /**
     * Empty until handleCardUpdate has run.
     */
    fun getInboxCards() = filteredCards
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    /**
     * Android looks up a Parcelable creator by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<InboxContentCardUpdateHandler> {
        override fun createFromParcel(parcel: Parcel): InboxContentCardUpdateHandler {
            return InboxContentCardUpdateHandler(parcel)
        }

        override fun newArray(size: Int): Array<InboxContentCardUpdateHandler?> {
            return arrayOfNulls(size)
        }
    }
}
