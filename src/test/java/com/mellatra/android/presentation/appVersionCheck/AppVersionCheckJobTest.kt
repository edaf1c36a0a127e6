package com.mellatra.android.presentation.appVersionCheck

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.mellatra.android.application.AppHarness
import com.mellatra.android.application.AppHarness.start
import com.mellatra.android.application.AppHarness.waitUntil
import com.mellatra.android.application.AppHostTestRunner
import com.mellatra.android.application.MellaTraApplication
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/**
 * The app-version check, from the app's start: the backend's force-update file asks for a newer
 * version, and the app shows the update prompt, whose button opens the store.
 */
@RunWith(AppHostTestRunner::class)
@Config(application = MellaTraApplication::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AppVersionCheckJobTest {

    @Test
    fun aForceUpdateFileAskingForANewerVersionShowsTheUpdatePrompt() {
        val activity = start()

        // The looper is paused, so the dialog shows only after queued work runs; the test polls
        // for it instead of reading it right after start.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The text must equal the display_message written in setup.
        assertEquals("Please update.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        AppHarness.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        // The started activity's data is the app_store_link from the same file.
        assertEquals("market://details?id=com.mellatra.android", shadowOf(activity).nextStartedActivity.dataString)
    }

    companion object {
        /**
         * This holds the temporary data directory and is assigned in startBackend.
         */
        private lateinit var data: Path

        /** The backend's data, with a force-update file that asks for a newer version. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            data = Files.createTempDirectory("backend-data")
            // Walks up from the working directory to the first folder that holds
            // stubs/backend/data; if none holds it, dir ends as null and the !! below fails setup.
            var dir: Path? = Paths.get("").toAbsolutePath()
            while (dir != null && !Files.isDirectory(dir.resolve("stubs/backend/data"))) dir = dir.parent
            // The use block closes the directory stream. The copy is flat, and it goes into a
            // fresh directory, so no copy meets an existing file.
            Files.list(dir!!.resolve("stubs/backend/data")).use { files ->
                files.forEach { Files.copy(it, data.resolve(it.fileName)) }
            }
            // writeString's default options truncate an existing file, so this replaces any copied
            // force-update.json.
            Files.writeString(
                data.resolve("force-update.json"),
                """{"Android": {"version_code": 999999, "update_required": 1, "display_message": "Please update.", "app_store_link": "market://details?id=com.mellatra.android"}}"""
            )
            // This property has to be set before the backend starts.
            System.setProperty("mellatra.backend.data", data.toString())
            AppHarness.startBackend()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            AppHarness.stopBackend()
            // Clearing the property keeps this class's data directory from carrying over to other
            // test classes.
            System.clearProperty("mellatra.backend.data")
        }
    }
}
