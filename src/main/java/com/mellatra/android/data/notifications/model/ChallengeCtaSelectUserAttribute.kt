/*
 * An immutable pair of two strings, with generated equality and copy.
 */
package com.mellatra.android.data.notifications.model

data class ChallengeCtaSelectUserAttribute(val lastUserAction : String, val productCategories : String )
