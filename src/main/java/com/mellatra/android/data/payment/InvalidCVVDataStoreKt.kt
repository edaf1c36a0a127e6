/*
 * Sets up a Context-wide preferences DataStore named "blockCreditCards" where InvalidCVVDataStore
 * keeps JSON retry records keyed by card hashes.
 */
@file:JvmName("InvalidCVVDataStoreKt")

package com.mellatra.android.data.payment

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.blockedCreditCardDataStore: DataStore<Preferences> by preferencesDataStore(name = "blockCreditCards")
