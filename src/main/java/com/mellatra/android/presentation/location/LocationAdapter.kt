/*
 * Binds each store to a row in list order. submit swaps in a new list and redraws every row. bind
 * fills in the name, address, distance, closest-store tag, open or closed state and today's hours,
 * and puts the store's handoff modes in a nested horizontal list. Taps on the row or on its arrow
 * pass that row's Location to the callback given to the adapter.
 */
package com.mellatra.android.presentation.location

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.R
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.databinding.LocationItemBinding
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import java.time.ZonedDateTime

/**
 * The stores of the pick-up tab, in the order they are given, numbered like their map markers; a
 * tap on a row chooses that store.
 */
class LocationAdapter(
    private val context: Context,
    private val onLocationClick: (Location) -> Unit,
) : RecyclerView.Adapter<LocationAdapter.LocationHolderView>() {

    /**
     * Replaced as a whole by submit, never edited in place. Starts empty, so the list shows no
     * rows.
     */
    private var locations: List<Location> = emptyList()

    /**
     * There is no diffing, so every row is rebound after each submit, even when most stores are
     * unchanged.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submit(locations: List<Location>) {
        this.locations = locations
        notifyDataSetChanged()
    }

    /**
     * Inflates with the adapter's context and does not attach, because RecyclerView adds the row
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationHolderView =
        LocationHolderView(LocationItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: LocationHolderView, position: Int) {
        holder.bind(locations[position], position, onLocationClick)
    }

    override fun getItemCount(): Int = locations.size

    class LocationHolderView(private val itemBinding: LocationItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(location: Location, position: Int, onLocationClick: (Location) -> Unit) {
            val context = itemBinding.root.context
            with(itemBinding) {
                // The number follows the bind position, so position 0 reads "1".
                count.text = (position + 1).toString()
                title.text = location.name.orEmpty()
                // Nulls and blank parts are dropped before joining. For example "12 Main St",
                // null, "OH" gives "12 Main St, OH", and with no parts the text is empty.
                address.text = listOfNotNull(location.streetAddress, location.city, location.state)
                    .filter { it.isNotBlank() }
                    .joinToString(", ")
                val miles = location.distance
                if (miles != null) {
                    distance.text = context.getString(R.string.locations_distance_miles, miles)
                    show(distance)
                } else {
                    hide(distance)
                }
                // The first row of a list ordered by distance is the closest store.
                if (miles != null && position == 0) show(closestTag, closestTagSeparator) else hide(closestTag, closestTagSeparator)

                nextAvailable.text = context.getString(
                    if (location.isOpen()) R.string.locations_open_now else R.string.locations_closed_now
                )
                // These two views are hidden on every bind, whatever the store's state.
                hide(nextAvailableTime, attemptedDateLinearLayout)

                // Computed once and used for both the header and the expanded body. Null shows the
                // unknown-hours text in both.
                val todayRanges = todayHours(location)
                storeHoursTextView.text = context.getString(R.string.locations_store_hours)
                storeHoursToday.text = todayRanges ?: context.getString(R.string.locations_hours_unknown)
                workingDayTextView.text = context.getString(R.string.locations_today)
                workingHoursTextView.text = todayRanges ?: context.getString(R.string.locations_hours_unknown)
                // Collapsed again on each bind, so a recycled row that the user had expanded does
                // not stay open for a different store.
                hide(storeHoursBody)
                storeHoursHeader.setOnClickListener {
                    if (storeHoursBody.visibility == android.view.View.VISIBLE) hide(storeHoursBody) else show(storeHoursBody)
                }

                // All four fixed handoff views stay hidden; the modes are shown through the nested
                // list instead.
                hide(indoorPickUpType.root, curbsidePickUpType.root, walkupWindowType.root, driveupPickUpType.root)
                // The map's entries become a mutable list of pairs that the child adapter
                // receives.
                val handoffModes = TrayHandoffMode.populateHandoffModesMap(location.handoffModes).toList().toMutableList()
                if (handoffModes.isEmpty()) {
                    hide(pickUpMethodsAvailableTitle, recyclerViewPickUp)
                } else {
                    show(pickUpMethodsAvailableTitle, recyclerViewPickUp)
                    // A new layout manager and adapter are set on each bind, replacing those a
                    // recycled row held.
                    recyclerViewPickUp.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    recyclerViewPickUp.adapter = PickUpTypeChildAdapter(context, handoffModes)
                }

                // Both click targets report the location captured at this bind.
                fullItem.setOnClickListener { onLocationClick(location) }
                arrowIndicator.setOnClickListener { onLocationClick(location) }
            }
        }

        /**
         * Today's opening ranges in the store's zone, such as "11:00 - 22:00"; null when it gives
         * none for today.
         */
        private fun todayHours(location: Location): String? {
            // The store's local weekday cut to three letters, for example WEDNESDAY becomes "WED"
            // and matches a weekday such as " Wednesday" after trimming.
            val today = ZonedDateTime.now(location.zoneId).dayOfWeek.name.take(3)
            val ranges = location.hours?.base.orEmpty()
                .flatMap { it.ranges }
                .filter { it.weekday.trim().take(3).equals(today, ignoreCase = true) }
            // For example, ranges 11:00–14:00 and 17:00–22:00 give "11:00 - 14:00, 17:00 - 22:00".
            // No hours, or no base hours, give null.
            return ranges.takeIf { it.isNotEmpty() }?.joinToString(", ") { "${it.start} - ${it.end}" }
        }
    }
}
