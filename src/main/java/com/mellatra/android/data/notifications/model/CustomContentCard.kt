/*
 * Pairs a Braze Card with its CustomContentCardData; isSelected is mutable and starts false.
 */
package com.mellatra.android.data.notifications.model

import com.braze.models.cards.Card

data class CustomContentCard(
    val card : Card,
    val customContentCardData: CustomContentCardData,
    var isSelected : Boolean = false
)
