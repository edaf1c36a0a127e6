package com.mellatra.android.util

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.provider.Settings
import android.util.Base64
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mellatra.android.R
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import org.json.JSONObject
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlin.random.Random

/**
 * General helpers shared by the screens and the data layer: text and visibility, animation
 * durations, device zone and size, date parsing and formatting, and the order identifiers kept
 * in [AuthPreferenceUtils].
 */
class Utils {
    companion object {

        private const val COMPACT_DATE_PATTERN = "yyyyMMdd"
        private const val TRACKING_TIME_PATTERN = "h:mm a"
        private const val ORDER_DATE_PATTERN = "MM/dd/yyyy"
        private const val RYO_DATE_PATTERN = "MMM d"
        private const val MAP_ORDER_TRACKING_HEIGHT_RATIO = 0.45

        /**
         * Shows [text] in [view], or hides the view when the text is null or blank.
         */
        fun setTextOrHide(text: String?, view: TextView) {
            if (text.isNullOrBlank()) {
                view.hide()
            } else {
                view.text = text
                view.show()
            }
        }

        /**
         * Scales [duration] (milliseconds) by the system animator duration scale, so that turning
         * animations off in the developer settings or for accessibility gives 0.
         */
        fun animationDuration(duration: Int): Int = (duration * ValueAnimator.getDurationScale()).toInt()

        /**
         * False when the user has turned animations off (animator duration scale 0).
         */
        fun isAnimationEnabled(context: Context): Boolean =
            Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f

        /**
         * Id of the device time zone, for example "America/New_York".
         */
        fun getDeviceTimeZone(): String = TimeZone.getDefault().id

        val deviceTimeZone: String
            @JvmName("deviceTimeZoneValue")
            get() = getDeviceTimeZone()

        fun getDeviceZoneID(): ZoneId = ZoneId.systemDefault()

        /**
         * Builds the custom-event payload sent to the experience monitor; null values are left out.
         */
        fun makeJsonObjectFromString(
            eventName: String,
            basketCurrentTray: String? = null,
            basketPreviousTray: String? = null,
            status: String? = null,
        ): JSONObject = JSONObject().apply {
            put("eventName", eventName)
            basketCurrentTray?.let { put("basketCurrentTray", it) }
            basketPreviousTray?.let { put("basketPreviousTray", it) }
            status?.let { put("status", it) }
        }

        /**
         * Forgets the failed order and its clone, so the next order is a fresh submission.
         */
        fun resetFailedOrderIdentifiers() {
            AuthPreferenceUtils.clearFailedOrderID()
            AuthPreferenceUtils.clearCloneID()
        }

        /**
         * An order failed when a failed order id is stored and its basket was cloned for a retry.
         */
        fun isOrderFailed(failedOrderId: String?, cloneId: String?): Boolean =
            !failedOrderId.isNullOrEmpty() && !cloneId.isNullOrEmpty()

        /**
         * True once the ready time has been reached.
         */
        fun isOrderDone(readyTime: Instant): Boolean = !Instant.now().isBefore(readyTime)

        /**
         * [date] starts with a yyyyMMdd date (anything after it, such as a time, is ignored).
         */
        fun isToday(date: String): Boolean = parseCompactDate(date) == LocalDate.now()

        fun isYesterday(date: String): Boolean = parseCompactDate(date) == LocalDate.now().minusDays(1)

        private fun parseCompactDate(date: String): LocalDate? = try {
            LocalDate.parse(date.trim().take(COMPACT_DATE_PATTERN.length), DateTimeFormatter.ofPattern(COMPACT_DATE_PATTERN))
        } catch (e: DateTimeParseException) {
            null
        }

        /**
         * A random 32-character session id (a UUID without its hyphens) for the fraud data collector.
         */
        fun generateJalvafenSessionId(): String = UUID.randomUUID().toString().replace("-", "")

        /**
         * "12:30 pm" becomes "12:30 PM".
         */
        fun capitalizeAmPmString(time: String): String =
            time.replace(Regex("(?<=[0-9 ])([aApP])\\.?\\s?([mM])\\.?(?![A-Za-z])")) { match ->
                "${match.groupValues[1].uppercase()}${match.groupValues[2].uppercase()}"
            }

        /**
         * "sauce options" becomes "Sauce Options".
         */
        fun capitalizeEachWord(text: String): String =
            text.split(" ").joinToString(" ") { word ->
                word.lowercase(Locale.getDefault()).replaceFirstChar { it.titlecase(Locale.getDefault()) }
            }

        /**
         * Reads a date time such as "2024-03-05T12:30:00Z", "2024-03-05T12:30:00-05:00" or
         * "2024-03-05T12:30:00" (local to [zoneId]) and returns it in [zoneId].
         */
        fun parseToZonedDateTime(startDate: String, zoneId: String): ZonedDateTime {
            val zone = ZoneId.of(zoneId)
            return try {
                OffsetDateTime.parse(startDate).atZoneSameInstant(zone)
            } catch (e: DateTimeParseException) {
                LocalDateTime.parse(startDate).atZone(zone)
            }
        }

        /**
         * The time of the next available slot as shown in the top bar, for example "Today 12:30 PM"
         * or "Mar 5 12:30 PM".
         */
        fun nextAvailableZonedDateTimeToTimeString(dateTime: ZonedDateTime): String {
            val time = capitalizeAmPmString(dateTime.format(DateTimeFormatter.ofPattern(TRACKING_TIME_PATTERN, Locale.US)))
            val day = dateTime.toLocalDate()
            val today = LocalDate.now(dateTime.zone)
            return when (day) {
                today -> "Today $time"
                today.plusDays(1) -> "Tomorrow $time"
                else -> "${dateTime.format(DateTimeFormatter.ofPattern(RYO_DATE_PATTERN, Locale.US))} $time"
            }
        }

        private fun isoToDeviceTime(iso: String): ZonedDateTime =
            OffsetDateTime.parse(iso).atZoneSameInstant(getDeviceZoneID())

        /**
         * Placement date of an order, for example "03/05/2024"; an unreadable value is returned as it is.
         */
        fun formatOrderDateIso(iso: String): String = try {
            isoToDeviceTime(iso).format(DateTimeFormatter.ofPattern(ORDER_DATE_PATTERN, Locale.US))
        } catch (e: DateTimeParseException) {
            iso
        }

        /**
         * Clock time of an ISO instant in the device zone, moved by [offsetMinutes], for example
         * "12:30 PM"; an empty or unreadable value gives "".
         */
        fun formatTrackingTimeIso(iso: String?, offsetMinutes: Long = 0L): String = try {
            if (iso.isNullOrEmpty()) "" else formatTrackingInstantAndAdjust(OffsetDateTime.parse(iso).toInstant(), offsetMinutes)
        } catch (e: DateTimeParseException) {
            ""
        }

        /**
         * Clock time of [instant] in the device zone, moved by [adjustMinutes].
         */
        fun formatTrackingInstantAndAdjust(instant: Instant, adjustMinutes: Long = 0L): String =
            capitalizeAmPmString(
                instant.plusSeconds(adjustMinutes * 60).atZone(getDeviceZoneID())
                    .format(DateTimeFormatter.ofPattern(TRACKING_TIME_PATTERN, Locale.US))
            )

        /**
         * Month and day of an ISO instant, for example "Mar 5"; an unreadable value gives "".
         */
        fun getRyoMonthAndDayFormatted(iso: String?): String = try {
            if (iso.isNullOrEmpty()) "" else isoToDeviceTime(iso).format(DateTimeFormatter.ofPattern(RYO_DATE_PATTERN, Locale.US))
        } catch (e: DateTimeParseException) {
            ""
        }

        @Suppress("UNUSED_PARAMETER")
        fun getDeliveryModeName(context: Context?, deliveryMode: TrayHandoffMode): String = deliveryMode.formalName

        fun getDevicePixelHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

        fun getDevicePixelWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

        /**
         * Height of the map on the pick-up tracking screen: a fixed share of the screen height.
         */
        fun getMapOrderTrackingHeight(context: Context): Int =
            (getDevicePixelHeight(context) * MAP_ORDER_TRACKING_HEIGHT_RATIO).toInt()

        /**
         * The drawable resource named [fileName] (an extension such as ".png" is ignored), or null.
         */
        fun getDrawableFromFileName(fileName: String, context: Context): Drawable? {
            val resourceId = context.resources.getIdentifier(
                fileName.substringBeforeLast('.'), "drawable", context.packageName
            )
            return if (resourceId == 0) null else ContextCompat.getDrawable(context, resourceId)
        }

        /**
         * The text of an asset file, or null when it cannot be read.
         */
        fun getJsonDataFromAsset(context: Context, fileName: String): String? = try {
            context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: java.io.IOException) {
            null
        }

        fun isNullOrZero(value: Int?): Boolean = value == null || value == 0

        /**
         * Splits a JWT into its decoded header and payload JSON texts, or null when it is not a JWT.
         */
        fun decodeJwtToken(token: String?): Pair<String, String>? {
            val parts = token?.split(".") ?: return null
            if (parts.size < 2) return null
            return try {
                val flags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
                Pair(
                    String(Base64.decode(parts[0], flags), Charsets.UTF_8),
                    String(Base64.decode(parts[1], flags), Charsets.UTF_8),
                )
            } catch (e: IllegalArgumentException) {
                null
            }
        }

        /**
         * Name of a bag line: the name the tray gives it, else the menu product's name.
         */
        fun setNameProductTrayDetail(item: TrayDetailProduct): String? =
            item.trayProduct.name.takeIf { it.isNotBlank() } ?: item.product.name

        /**
         * Name of a checkout line with its quantity, for example "2x Burger".
         */
        fun setNameProductCheckout(item: TrayDetailProduct): String =
            "${item.trayProduct.quantity}x ${setNameProductTrayDetail(item).orEmpty()}"

        /**
         * Spoken description of a checkout line, for example "Burger, quantity 2".
         */
        fun setNameProductContentDescription(item: TrayDetailProduct): String =
            "${setNameProductTrayDetail(item).orEmpty()}, quantity ${item.trayProduct.quantity}"

        /**
         * Colours a product tag label either white on green or green on white, at random.
         */
        fun setRandomWhiteAndGreenColorScheme(context: Context, textView: TextView) {
            val green = ContextCompat.getColor(context, R.color.primary_green)
            val white = ContextCompat.getColor(context, android.R.color.white)
            if (Random.nextBoolean()) {
                textView.setTextColor(white)
                textView.setBackgroundColor(green)
            } else {
                textView.setTextColor(green)
                textView.setBackgroundColor(white)
            }
        }
    }
}
