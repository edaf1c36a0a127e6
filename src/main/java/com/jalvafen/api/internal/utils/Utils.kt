/*
 * Holds device and input helpers: format checks for merchant, session and URL strings, ID
 * generation, and keyboard, clipboard and permission queries. Orientation flows from
 * addOrientationSession through getScreenOrientation, which measures rotation and usable size, to
 * getOrientationString, which names the result. Root detection goes through a replaceable executor
 * kept in shared object state, so setRootCommandExecutor changes every later isDeviceRooted call.
 */
package com.jalvafen.api.internal.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.Surface
import android.view.WindowInsets

import androidx.core.content.ContextCompat

import com.jalvafen.api.internal.config.JalvafenSdkConfig
import com.jalvafen.api.internal.data.models.AnalyticsErrorLog
import com.jalvafen.api.internal.data.models.FormSession
import com.jalvafen.api.internal.data.models.ScreenOrientationSession

import java.io.DataOutputStream
import java.io.File
import java.util.UUID

internal object Utils {
    /**
     * Shared by every caller of isDeviceRooted, and the su-based default until
     * setRootCommandExecutor swaps it.
     */
    private var rootCommandExecutor: RootCommandExecutor = DefaultRootCommandExecutor

    /**
     * Accepts exactly 6 or exactly 15 digits, e.g. "123456". A 7-digit string or null gives false.
     */
    fun validateRegexMerchantId(text: String?): Boolean =
        text?.let { Regex("(^\\d{6}$)|(^\\d{15}$)").matches(it) } ?: false

    /**
     * Accepts 1 to 36 letters, digits, hyphens or underscores, so a hyphenated UUID passes. An
     * empty string or null gives false.
     */
    fun validateRegexSessionId(text: String?): Boolean =
        text?.let { Regex("^[A-Za-z0-9-_]{1,36}$").matches(it) } ?: false

    fun validateRegexURL(text: String?): Boolean =
        text?.let { Regex("^https?://[\\w-]+(\\.[\\w-]+)+(/[^?]*)?$").matches(it) } ?: false

    /**
     * Strips the four hyphens from a random UUID, leaving 32 hex characters.
     */
    fun getUUID(): String = UUID.randomUUID().toString().replace("-", "")

    fun isHardwareKeyboardAvailable(context: Context): Boolean =
        context.resources.configuration.keyboard != Configuration.KEYBOARD_NOKEYS

    /**
     * Does nothing for a null session. Otherwise it creates the list on first use and appends one
     * timestamped entry with a fresh ID per call.
     */
    fun addOrientationSession(formSession: FormSession?, context: Activity) {
        if (formSession != null) {
            if (formSession.screen_orientation_sessions == null) {
                formSession.screen_orientation_sessions = ArrayList()
            }
            val orientationSession =
                ScreenOrientationSession()
            orientationSession.screen_orientation = getScreenOrientation(context)
            orientationSession.screen_orientation_timestamp = TimeUtils.getCurrentTime()
            orientationSession.screen_orientation_session_id = getUUID()
            formSession.screen_orientation_sessions?.add(orientationSession)
        }
    }

    /**
     * On API 30 and up, rotation comes from the activity's display, which may be null, and size is
     * the window bounds minus navigation bar and cutout insets. Older versions use the default
     * display's full metrics.
     */
    internal fun getScreenOrientation(context: Activity): String {
        val mngr = context.windowManager
        val rotation =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) context.display?.rotation else mngr.defaultDisplay.rotation

        val height: Int
        val width: Int

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = mngr.currentWindowMetrics // This API is available from API level 30
            val insets =
                metrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout())
            val actualWidth = metrics.bounds.width() - (insets.left + insets.right)
            val actualHeight = metrics.bounds.height() - (insets.top + insets.bottom)
            val currentSize = Size(actualWidth, actualHeight)
            height = currentSize.height
            width = currentSize.width

        } else {
            val display = DisplayMetrics()
            mngr.defaultDisplay.getMetrics(display)
            height = display.heightPixels
            width = display.widthPixels
        }
        return getOrientationString(rotation, height, width)
    }

    /**
     * Rotation 0 or 180 with a tall size, or 90 or 270 with a wide size, means a portrait-natural
     * device, and names map directly. Otherwise names shift by a quarter turn. Example:
     * ROTATION_90 at 1080 wide and 1920 high is not wide, so it gives PORTRAIT. A null rotation or
     * a square size takes the second branch.
     */
    fun getOrientationString(rotation: Int?, height: Int, width: Int): String {
        return if (((rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_180)) && height > width ||
            ((rotation == Surface.ROTATION_90) || (rotation == Surface.ROTATION_270)) && width > height
        ) {
            when (rotation) {
                Surface.ROTATION_0 -> "PORTRAIT"
                Surface.ROTATION_90 -> "LANDSCAPE"
                Surface.ROTATION_180 -> "REVERSE_PORTRAIT"
                Surface.ROTATION_270 -> "REVERSE_LANDSCAPE"
                else -> "SCREEN_ORIENTATION_PORTRAIT"
            }
        } else {
            when (rotation) {
                Surface.ROTATION_0 -> "LANDSCAPE"
                Surface.ROTATION_90 -> "PORTRAIT"
                Surface.ROTATION_180 -> "REVERSE_LANDSCAPE"
                Surface.ROTATION_270 -> "REVERSE_PORTRAIT"
                else -> "SCREEN_ORIENTATION_LANDSCAPE"
            }
        }
    }

    fun setRootCommandExecutor(executor: RootCommandExecutor) {
        rootCommandExecutor = executor
    }

    fun isDeviceRooted(): Boolean {
        return rootCommandExecutor.executeRootCommand()
    }

    /**
     * Only the first clip item's text is returned. An empty clipboard or an item without text
     * gives null.
     */
    fun getCopiedString(context: Context): String? {
        return try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData: ClipData? = clipboard.primaryClip
            if (clipData != null && clipData.itemCount > 0) {
                val item = clipData.getItemAt(0)
                item.text?.toString()
            } else {
                null
            }
        } catch (e: Exception) {
            // Any exception is logged and null returned. This line requires
            // JalvafenSdkConfig.analyticsLog to be non-null.
            JalvafenSdkConfig.analyticsLog!!
                .put(Utils::class.java.simpleName, AnalyticsErrorLog(e.toString(), e.localizedMessage))
            null
        }
    }

    fun isPermissionGranted(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    interface RootCommandExecutor {
        fun executeRootCommand(): Boolean
    }

    object DefaultRootCommandExecutor : RootCommandExecutor {
        override fun executeRootCommand(): Boolean {
            return try {
                // Returns true once su starts and pwd and exit are written and awaited without an
                // exception; the exit status is not read. Any exception, such as su not being
                // found, gives false.
                val process = Runtime.getRuntime().exec("su", null, File("/"))
                val os = DataOutputStream(process.outputStream)
                os.writeBytes("pwd\n")
                os.writeBytes("exit\n")
                os.flush()
                process.waitFor()
                process.destroy()
                true
            } catch (e: Exception) {
                false
            }
        }
    }
}
