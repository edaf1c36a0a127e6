/*
 * Checks one feature flag through the drawer's Feature Flags screen and through the flag store
 * directly. The first test builds MainActivity itself, toggles the flag's checkbox, saves, and
 * tears the finishing activity down. It then reads the datastore for that flag and writes the old
 * value back. The second test asks a new repository for flags with and without local before
 * anything has been loaded.
 */
package com.mellatra.android.presentation.debug

import android.view.View
import com.mellatra.android.R
import com.mellatra.android.application.AppHarness
import com.mellatra.android.application.AppHarness.idle
import com.mellatra.android.application.AppHarness.openDrawer
import com.mellatra.android.application.AppHostTestRunner
import com.mellatra.android.application.MainActivity
import com.mellatra.android.application.MellaTraApplication
import com.mellatra.android.data.featureflag.FeatureFlag
import com.mellatra.android.data.featureflag.FeatureFlagDatastore
import com.mellatra.android.data.featureflag.FeatureFlagRepository
import com.mellatra.android.view.widgets.checkbox.CheckBoxComponent
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/**
 * The QA tools' feature flags: switched and saved from the drawer's Feature Flags screen, and the
 * list the screen reads.
 */
@RunWith(AppHostTestRunner::class)
@Config(application = MellaTraApplication::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FeatureFlagJobTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() = AppHarness.startBackend()

        @AfterClass
        @JvmStatic
        fun stopBackend() = AppHarness.stopBackend()
    }

    /**
     * Every check finds this one flag's entry by its datastoreKey.
     */
    private val flag = FeatureFlag.FEATURE_FLAG_NEED_HELP_REBRANDING.feature

    @Test
    fun aSwitchedFlagIsSavedWhenTheScreenClosesAtOnce() {
        // Built through a controller so the test can pause, stop and destroy the activity itself.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        val activity = controller.get()
        openDrawer(activity)
        AppHarness.click(activity.binding.mainMenu.featureFlag)
        val box = (AppHarness.waitForView(activity) { it.id == R.id.feature_checkbox } as CheckBoxComponent).checkBox
        // The old value is kept so the stored value can be compared with its inverse and then
        // restored.
        val before = box.isChecked
        AppHarness.click(box)

        // Save closes the app's screen; the system destroys a finishing activity as soon as it
        // can, here at once.
        val save = activity.findViewById<View>(R.id.feature_flag_save_button)
        assertTrue(save.isShown)
        save.performClick()
        AppHarness.waitUntil { activity.isFinishing }
        controller.pause().stop().destroy()

        // What the store keeps, not the flag in memory (read on another thread while the main one runs).
        flag.enabled = before
        val datastore = FeatureFlagDatastore(RuntimeEnvironment.getApplication())
        val read = CompletableFuture.supplyAsync { runBlocking { datastore.loadFeatureFlags().first() } }
        // waitUntil keeps idling the paused main looper until the future completes; a runBlocking
        // on the main thread would block the looper the test has to idle.
        AppHarness.waitUntil { read.isDone }
        // single fails when the key is missing or appears more than once.
        val stored = read.get().single { it.datastoreKey == flag.datastoreKey }.enabled
        // The old value is written back before the assertion, so a failing check still leaves the
        // store as it was for later tests.
        runBlocking { datastore.updateFeatureFlagDatastore(listOf(flag.copy(enabled = before))) }
        // One toggle followed by a save means the stored value is the opposite of the old one.
        assertEquals(!before, stored)
    }

    @Test
    fun theFlagsAskedForWithoutLocalBeforeAnyLoadAreNoneAndALaterLoadStillReadsThem() {
        // The Unconfined dispatcher starts the repository's coroutine work in the calling
        // runBlocking thread.
        val repository = FeatureFlagRepository(Dispatchers.Unconfined, FeatureFlagDatastore(RuntimeEnvironment.getApplication()))
        runBlocking {
            // Asked without local before any load, the repository returns nothing; asking with
            // local afterwards must still return exactly this one flag.
            assertEquals(emptyList<Any>(), repository.getFeatures(false))
            assertEquals(listOf(flag.datastoreKey), repository.getFeatures(true).map { it.datastoreKey })
        }
    }
}
