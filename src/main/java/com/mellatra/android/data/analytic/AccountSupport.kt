/*
 * Process-wide analytics state for account screens: it remembers the profile as first loaded, the
 * edited profile, allergen names and a one-shot login flag, and turns them into lists of
 * AccountDelta. trackUserProfile and trackUserProfileUpdate feed userProfileDelta, which compares
 * the two profiles field by field, while trackAccountCreate records the values of a new account.
 * Both builders clear and refill one shared list and return that list itself, so each result is
 * overwritten by the next call to either. clear() resets all of this state.
 */
package com.mellatra.android.data.analytic

import com.mellatra.android.data.analytic.model.UserAttribute
import com.mellatra.android.data.authentication.model.UserData
import com.mellatra.android.data.profile.ProfileSubscriptionResponse
import com.mellatra.android.data.user.UserProfile
import com.mellatra.android.util.Constants

object AccountSupport {
    /** Event name constants */
    const val MY_ACCOUNT = "My Account"

    const val ADD_PERSONAL_INFO = "add_personal_info"
    const val UPDATE_CONTACT_INFORMATION = "update_contact_information"

    /** Analytics platform identifier */
    const val ANDROID = "Android"

    /** Identifiers for account deltas */
    private const val FIRST_NAME = "first_name"
    private const val LAST_NAME = "last_name"
    private const val PHONE_NUMBER = "phone_number"
    private const val BIRTH_DATE = "dob"

    /** Notification preference keys */
    private const val RECEIVE_SHACK_MESSAGES = "receive_shack_messages"
    private const val RECEIVE_PUSH_NOTIFICATIONS = "receive_push_notifications"
    private const val RECEIVE_EMAILS = "receive_emails"

    /** Default country dialing prefix prepended to bare phone numbers. */
    private const val DEFAULT_COUNTRY_CODE = "+1"

    /** The user's profile before edits. */
    private var _userProfile: UserProfile? = null

    /** The user's profile after updates, set via [trackUserProfileUpdate]. */
    private var _updatedUserProfile: UserProfile? = null

    /** Whether a login analytics event should be fired next. */
    private var shouldTrackLogin: Boolean = false
    /**
     * A missing profile reads as this all-null profile, so the comparisons never have to
     * null-check the profile itself.
     */
    private val emptyUserProfile = UserProfile(null, null, null, null, null, null, null, null)
    private val userProfile get() = _userProfile ?: emptyUserProfile
    private val updatedUserProfile get() = _updatedUserProfile ?: emptyUserProfile

    /**
     * Only the first profile is kept, and later calls leave it unchanged until clear() resets it,
     * so edits are always compared against the first-seen values.
     */
    fun trackUserProfile(profile: UserProfile) {
        _userProfile =
            if (_userProfile == null) {
                profile
            } else {
                _userProfile
            }
    }

    fun trackUserProfileUpdate(profile: UserProfile) {
        _updatedUserProfile = profile
    }

    /**
     * Entries are added only for non-null values, but the phone entry is always added because
     * appendCountryCode turns null into an empty string. For example, a null phone yields
     * identifier phone_number with value "".
     */
    fun trackAccountCreate(
        accountCreated: UserData,
        profileSubscriptionData: ProfileSubscriptionResponse,
        phoneNumber: String?
    ): List<AccountDelta> {
        val delta = delta
        delta.clear()
        recordField(
            FIRST_NAME,
            UserAttribute.USER_FIRST_NAME,
            accountCreated.user?.firstName
        )
        recordField(
            LAST_NAME,
            UserAttribute.USER_LAST_NAME,
            accountCreated.user?.lastName
        )
        recordField(
            PHONE_NUMBER,
            UserAttribute.USER_PHONE_NUMBER,
            appendCountryCode(phoneNumber)
        )
        return delta
    }

    private val delta = mutableListOf<AccountDelta>()

    /** Allergen names set via [trackAllergens]; empty until then. */
    private var _allergens: List<String> = emptyList()
    val allergens get() = _allergens

    /**
     * Allergens whose nested allergen or name is null are dropped rather than kept as nulls.
     */
    fun trackAllergens(allergens: List<UserData.UserprofileAllergen>) {
        _allergens =
            allergens.mapNotNull {
                it.allergen?.name
            }
    }

    fun userProfileDelta(): List<AccountDelta> {
        val delta = delta
        delta.clear()

        // A non-empty birthday without "1904" gets "1904-" prefixed, so "03-15" becomes
        // "1904-03-15". One that already contains it, an empty one and null pass through
        // unchanged, and the updated birthday below follows the same steps.
        val birthday =
            if (userProfile.birthday?.isNotEmpty() == true && userProfile.birthday?.contains(
                    "1904"
                ) == true
            ) {
                userProfile.birthday
            } else if (userProfile.birthday?.isNotEmpty() == true) {
                "1904-${userProfile.birthday}"
            } else {
                userProfile.birthday
            }
        val updatedBirthday =
            if (updatedUserProfile.birthday?.isNotEmpty() == true && updatedUserProfile.birthday?.contains(
                    "1904"
                ) == true
            ) {
                updatedUserProfile.birthday
            } else if (updatedUserProfile.birthday?.isNotEmpty() == true) {
                "1904-${updatedUserProfile.birthday}"
            } else {
                updatedUserProfile.birthday
            }

        // Constants.DEFAULT_TIME is then appended to any non-empty value that lacks it, so both
        // sides share one format before they are compared.
        val transformedBirthday =
            if (birthday?.contains(
                    Constants.DEFAULT_TIME
                ) != true && birthday?.isNotEmpty() == true
            ) "$birthday" + Constants.DEFAULT_TIME else birthday
        val transformedUpdatedBirthday =
            if (updatedBirthday?.contains(
                    Constants.DEFAULT_TIME
                ) != true && updatedBirthday?.isNotEmpty() == true
            ) "$updatedBirthday" + Constants.DEFAULT_TIME else updatedBirthday
        // Each recordDelta adds an entry only when the two values differ, carrying the updated
        // value and whether the original was null or blank, and unchanged fields produce nothing.
        recordDelta(
            FIRST_NAME,
            UserAttribute.USER_FIRST_NAME,
            userProfile.firstName,
            updatedUserProfile.firstName
        )
        recordDelta(
            LAST_NAME,
            UserAttribute.USER_LAST_NAME,
            userProfile.lastName,
            updatedUserProfile.lastName
        )
        // Both numbers pass through appendCountryCode, so "5551234567" and "+15551234567" compare
        // equal and record no change.
        recordDelta(
            PHONE_NUMBER,
            UserAttribute.USER_PHONE_NUMBER,
            appendCountryCode(userProfile.phoneNumber),
            appendCountryCode(updatedUserProfile.phoneNumber)
        )
        recordDelta(
            BIRTH_DATE,
            UserAttribute.USER_BIRTH_DATE,
            transformedBirthday,
            transformedUpdatedBirthday
        )
        return delta
    }

    fun clear() {
        _userProfile = null
        _updatedUserProfile = null
        _allergens = emptyList()
        delta.clear()
    }

    fun trackLogin(shouldTrackLogin: Boolean = true) {
        this.shouldTrackLogin = shouldTrackLogin
    }

    /**
     * Returns true at most once per trackLogin call, because reading it resets the flag, so a
     * second call returns false.
     */
    fun shouldTrackLogin(): Boolean =
        if (shouldTrackLogin) {
            shouldTrackLogin = false
            true
        } else {
            false
        }

    private fun recordField(identifier: String, userAttribute: UserAttribute, value: String?) {
        if (value == null) return
        delta.add(AccountDelta(identifier, userAttribute, value))
    }

    private fun recordDelta(identifier: String, userAttribute: UserAttribute, original: String?, updated: String?) {
        if (original == updated) return
        delta.add(AccountDelta(identifier, userAttribute, updated, original.isNullOrBlank()))
    }

    private fun recordDelta(identifier: String, userAttribute: UserAttribute, original: Boolean?, updated: Boolean?) {
        if (original == updated) return
        // A null updated value is sent as "false", and the flag records whether the original was
        // null rather than blank.
        delta.add(AccountDelta(identifier, userAttribute, booleanString(updated), original == null))
    }

    private fun booleanString(value: Boolean?) = if (value == true) "true" else "false"

    /**
     * Prefixes bare phone numbers with [DEFAULT_COUNTRY_CODE]; numbers already containing it
     * pass through unchanged and a null number becomes empty.
     */
    fun appendCountryCode(phoneNumber: String?) =
        if (phoneNumber?.isNotEmpty() == true && !phoneNumber.contains(
                DEFAULT_COUNTRY_CODE
            )
        ) {
            "$DEFAULT_COUNTRY_CODE$phoneNumber"
        } else {
            phoneNumber ?: ""
        }
}
