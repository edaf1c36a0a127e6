package com.mellatra.android.data.payment

import android.annotation.SuppressLint
import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.mellatra.android.data.payment.model.BlockedCreditCard
import com.mellatra.android.util.CryptoUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Instant
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class InvalidCVVDataStore @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * To ensure security and privacy, the app doesn't store the credit-card number.<br>
     * Instead, it uses the hash of the credit-card number as the unique identifier
     */
    private fun getCreditCardPreferencesKey(creditCard: String): Preferences.Key<String> =
        stringPreferencesKey(CryptoUtils.getSha256Hash("cvv-rejection-$creditCard"))

    /**
     * @param creditCard the card that the user has used
     * @return true if the three tries for inserting the cvv have been reached
     */
    @SuppressLint("NewApi")
    suspend fun storeInvalidCvvEvent(creditCard: String): Boolean {
        // The card number gets a fixed prefix and is hashed, so only its SHA-256 appears as the
        // preferences key.
        val key = getCreditCardPreferencesKey(creditCard)
        val gson = Gson()

        val preferences = context.blockedCreditCardDataStore.data.first()
        val existingValue = preferences[key]

        // This is the first failure for this card, so the count starts at 1 with no block.
        if (existingValue == null) {
            save(key, 1)
            return false
        }

        // For example, a stored count of 2 becomes 3, so save sets a block end time and this
        // returns true.
        val retries = gson.fromJson(existingValue, BlockedCreditCard::class.java).numberOfInvalidTries + 1
        save(key, retries)
        return retries >= 3
    }

    @SuppressLint("NewApi")
    private suspend fun save(key: Preferences.Key<String>, retries: Int) {
        val gson = Gson()

        val blockedCreditCard = BlockedCreditCard(numberOfInvalidTries = retries, dateOfBlocking = null)
        /**
         * Ensure here that if the user was about to get the 30-minutes block, it gets it
         */
        if (retries >= 3) {
            // dateOfBlocking holds when the block ends, in epoch milliseconds.
            blockedCreditCard.dateOfBlocking =
                Instant.now().plus(30, ChronoUnit.MINUTES).toEpochMilli()
        }

        context.blockedCreditCardDataStore.edit { preferences ->
            preferences[key] = gson.toJson(blockedCreditCard)
        }
    }

    /**
     * @param creditCard the card that the user wants to use
     * @return true if the card is blocked
     */
    @SuppressLint("NewApi")
    suspend fun isCreditCardBlocked(creditCard: String): Boolean {
        val key = getCreditCardPreferencesKey(creditCard)

        val preferences = context.blockedCreditCardDataStore.data.first()
        val existingValue = preferences[key] ?: return false

        val blockedCreditCard = Gson().fromJson(existingValue, BlockedCreditCard::class.java)

        // A record with no dateOfBlocking (under three failures) never blocks and is left as is.
        // Otherwise the block ends once now reaches the stored time.
        if (!Instant.now().isBefore(Instant.ofEpochMilli(blockedCreditCard.dateOfBlocking ?: return false))) {
            // The 30-minutes block has elapsed, allow the credit card and store the new number of invalid tries
            save(key, 0)
            return false
        }
        // The block is still active, increment the number of invalid tries
        save(key, blockedCreditCard.numberOfInvalidTries + 1)
        return true
    }
}
