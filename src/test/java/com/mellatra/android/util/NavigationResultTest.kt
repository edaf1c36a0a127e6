/*
 * Checks, in a Robolectric activity, that a result set from a dialog with setNavigationResult
 * reaches the callbacks a screen registered with setNavigationResultListener, and only after the
 * dialog has been popped. setUp hosts a NavHostFragment in a bare FragmentActivity and gives it a
 * graph with a plain screen as start and one dialog. settle drains pending fragment transactions
 * and then the main looper, so each navigation has finished before the next step. answerDialog
 * performs one full round trip: open the dialog, set the result from the dialog fragment, pop,
 * settle. The test runs that round trip twice around an unanswered visit, counting callback runs
 * in one shared list.
 */
package com.mellatra.android.util

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import com.mellatra.android.presentation.error.GenericDialogButtonType
import com.mellatra.android.presentation.error.GenericDialogKey
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Bare host; setUp adds the NavHostFragment into the content view itself, so the activity needs no
 * layout.
 */
class ResultHostActivity : FragmentActivity()

/**
 * Start destination; an empty FrameLayout is enough because the test only needs the fragment to
 * exist with a view.
 */
class ScreenFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
}

/**
 * Added with dialog<> in the graph, so the navigator shows it as a dialog over the screen rather
 * than replacing it.
 */
class DialogScreenFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
}

/**
 * A screen listens for the button a dialog reports with setNavigationResult; the callback of that
 * button runs once the dialog has closed and the screen is back on top.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationResultTest {

    private lateinit var navHost: NavHostFragment
    private lateinit var navController: NavController

    @Before
    fun setUp() {
        // setup() drives the activity to resumed, so the transaction below can commit at once.
        val activity = Robolectric.buildActivity(ResultHostActivity::class.java).setup().get()
        navHost = NavHostFragment()
        // commitNow attaches navHost before the next line reads its navController;
        // setPrimaryNavigationFragment makes it the primary navigation fragment of the activity.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, navHost)
            .setPrimaryNavigationFragment(navHost)
            .commitNow()
        navController = navHost.navController
        // Setting the graph also navigates to SCREEN; the ids are the companion constants that
        // navigate and popBackStack use later.
        navController.graph = navController.createGraph(id = GRAPH, startDestination = SCREEN) {
            fragment<ScreenFragment>(SCREEN)
            dialog<DialogScreenFragment>(DIALOG)
        }
        // Without settling, screen() would not yet find a ScreenFragment in the child fragment
        // manager.
        settle()
    }

    /**
     * Order matters: fragment transactions run first, then the work they queued on the main
     * looper.
     */
    private fun settle() {
        navHost.childFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * first throws if no such fragment is present, failing the test at the lookup instead of
     * later.
     */
    private fun screen(): Fragment = navHost.childFragmentManager.fragments.first { it is ScreenFragment }

    private fun dialog(): Fragment = navHost.childFragmentManager.fragments.first { it is DialogScreenFragment }

    /**
     * The result is set while the dialog is on top; the listener is expected to fire only once
     * popBackStack has brought the screen back, which the final settle completes.
     */
    private fun answerDialog(button: GenericDialogButtonType) {
        navController.navigate(DIALOG)
        settle()
        // The key must be the .key of the same GenericDialogKey entry the screen listens on, or
        // the listener never sees it.
        setNavigationResult(dialog(), GenericDialogKey.DELETE_CARD_DIALOG.key, button)
        navController.popBackStack()
        settle()
    }

    @Test
    fun theCallbackOfThePressedButtonRunsOnceWhenTheScreenIsBack() {
        val pressed = mutableListOf<String>()
        // SCREEN names the destination that listens; one callback per button, each appending its
        // own word.
        screen().setNavigationResultListener(
            SCREEN,
            GenericDialogKey.DELETE_CARD_DIALOG,
            onPositiveButtonClick = { pressed += "positive" },
            onCloseButtonClick = { pressed += "close" },
        )

        answerDialog(GenericDialogButtonType.POSITIVE_BUTTON)
        assertEquals(listOf("positive"), pressed)

        // The result was taken: going away and back without an answer runs nothing.
        navController.navigate(DIALOG)
        settle()
        navController.popBackStack()
        settle()
        assertEquals(listOf("positive"), pressed)

        // After a consumed result a new answer still reaches the listener, and this time picks the
        // close callback.
        answerDialog(GenericDialogButtonType.CLOSE_BUTTON)
        assertEquals(listOf("positive", "close"), pressed)
    }

    /**
     * Distinct ids for the graph and its two destinations.
     */
    private companion object {
        const val GRAPH = 100
        const val SCREEN = 101
        const val DIALOG = 102
    }
}
