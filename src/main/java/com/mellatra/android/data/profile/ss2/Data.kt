/*
 * Wraps one non-null CustomerSubscription as this object's only field.
 */
package com.mellatra.android.data.profile.ss2

data class Data(val customerSubscription: CustomerSubscription)
