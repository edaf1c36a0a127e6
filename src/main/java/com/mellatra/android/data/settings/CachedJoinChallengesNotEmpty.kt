package com.mellatra.android.data.settings

/** Predicate: cached join challenges data is non-empty. */
internal object CachedJoinChallengesNotEmpty : (String) -> Boolean {
    /**
     * Only the empty string fails; whitespace-only data counts as non-empty.
     */
    override fun invoke(s: String) = s.isNotEmpty()
}
