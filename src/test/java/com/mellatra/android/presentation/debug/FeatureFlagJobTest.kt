package com.mellatra.android.presentation.debug

import com.mellatra.android.application.AppHarness
import com.mellatra.android.application.AppHostTestRunner
import com.mellatra.android.application.MellaTraApplication
import com.mellatra.android.data.featureflag.FeatureFlag
import com.mellatra.android.data.featureflag.FeatureFlagDatastore
import com.mellatra.android.data.featureflag.FeatureFlagRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The QA tools' feature flags: switched and saved from the drawer's Feature Flags screen, and the
 * list the screen reads.
 */
@RunWith(AppHostTestRunner::class)
@Config(application = MellaTraApplication::class)
class FeatureFlagJobTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() = AppHarness.startBackend()

        @AfterClass
        @JvmStatic
        fun stopBackend() = AppHarness.stopBackend()
    }

    private val flag = FeatureFlag.FEATURE_FLAG_NEED_HELP_REBRANDING.feature

    @Test
    fun theFlagsAskedForWithoutLocalBeforeAnyLoadAreNoneAndALaterLoadStillReadsThem() {
        val repository = FeatureFlagRepository(Dispatchers.Unconfined, FeatureFlagDatastore(RuntimeEnvironment.getApplication()))
        runBlocking {
            assertEquals(emptyList<Any>(), repository.getFeatures(false))
            assertEquals(listOf(flag.datastoreKey), repository.getFeatures(true).map { it.datastoreKey })
        }
    }
}
