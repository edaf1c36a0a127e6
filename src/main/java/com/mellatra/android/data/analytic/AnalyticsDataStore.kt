/*
 * Stores the last Branch open time and the latest campaign attribution in a preferences DataStore,
 * with the attribution saved as Gson JSON together with its creation time. Reads are flows mapped
 * from the stored preferences, and a missing or unparseable attribution reads as a placeholder
 * whose fields are all "None". getBranchCampaignAttribution reads one snapshot and returns the
 * stored event unless it is expired; if it is expired, it clears the stored value and returns the
 * placeholder event.
 */
package com.mellatra.android.data.analytic

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.mellatra.android.data.analytic.model.BranchOpenEvent
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class AnalyticsDataStore @Inject constructor(
    @param:ApplicationContext private val context: Context,
) {
    private val gson = Gson()

    /**
     * Used both as the fallback and as the cleared value; its createdAtMillis is set once, when
     * this store is constructed.
     */
    internal val noBranchCampaignAttribution = BranchCampaignAttribution(
        branchOpenEvent = BranchOpenEvent(
            campaign = "None",
            source = "None",
            medium = "None",
        ),
        createdAtMillis = Instant.now().toEpochMilli()
    )

    val branchLastOpenInstant: Flow<Instant?> =
        context.analyticsDataStore.data.map {
            // Null until an open instant has been saved.
            it[KEY_BRANCH_LAST_OPEN_INSTANT]?.let { epochMillis -> Instant.ofEpochMilli(epochMillis) }
        }
    private val branchCampaignAttribution: Flow<BranchCampaignAttribution> =
        context.analyticsDataStore.data.map { preferences ->
            preferences[KEY_BRANCH_CAMPAIGN_ATTRIBUTION_JSON]?.let {
                // A stored value that can't be parsed also yields the placeholder through
                // fromJson, while the elvis covers an absent key.
                it.fromJson(noBranchCampaignAttribution)
            } ?: noBranchCampaignAttribution
        }

    suspend fun saveBranchLastOpenInstant(instant: Instant) {
        context.analyticsDataStore.edit { preferences ->
            preferences[KEY_BRANCH_LAST_OPEN_INSTANT] = instant.toEpochMilli()
        }
    }

    suspend fun saveBranchCampaignAttribution(
        branchOpenEvent: BranchOpenEvent,
        instant: Instant = Instant.now(),
    ) {
        val branchCampaignAttribution = BranchCampaignAttribution(
            branchOpenEvent =  branchOpenEvent,
            createdAtMillis = instant.toEpochMilli()
        )
        val json = branchCampaignAttribution.toJson()
        context.analyticsDataStore.edit { preferences ->
            preferences[KEY_BRANCH_CAMPAIGN_ATTRIBUTION_JSON] = json
        }
    }

    suspend fun getBranchCampaignAttribution(): BranchOpenEvent {
        val branchCampaignAttribution = branchCampaignAttribution.first()

        if (!branchCampaignAttribution.isExpired()) {
            return branchCampaignAttribution.branchOpenEvent
        } else {
            clearBranchCampaignAttributionEvent()
        }

        return noBranchCampaignAttribution.branchOpenEvent
    }

    private suspend fun clearBranchCampaignAttributionEvent() {
        // Re-reads and re-checks expiry inside the edit transaction, so an attribution saved after
        // the snapshot was taken is not overwritten.
        context.analyticsDataStore.edit { preferences ->
            val current = preferences[KEY_BRANCH_CAMPAIGN_ATTRIBUTION_JSON]
                .fromJson(noBranchCampaignAttribution)
            if (current.isExpired()) {
                // Writes the placeholder JSON instead of removing the key, so later reads parse it
                // back to the "None" event.
                preferences[KEY_BRANCH_CAMPAIGN_ATTRIBUTION_JSON] = noBranchCampaignAttribution.toJson()
            }
        }
    }

    private fun Any.toJson(): String = gson.toJson(this)

    // Falls back to the given default when the JSON is missing or can't be parsed.
    private fun <T: Any> String?.fromJson(default: T): T =
        try {
            // Gson returns null for a null string, so an absent key also ends at default;
            // default::class.java supplies the target type at runtime.
            gson.fromJson(this, default::class.java) ?: default
        } catch (error: Exception) {
            default
        }

    companion object {
        const val BRANCH_CAMPAIGN_ATTRIBUTION_WINDOW_DAYS = 30L

        val KEY_BRANCH_LAST_OPEN_INSTANT =
            longPreferencesKey("branch_last_open_instant")

        val KEY_BRANCH_CAMPAIGN_ATTRIBUTION_JSON =
            stringPreferencesKey("branch_campaign_attribution_json")
    }
}
