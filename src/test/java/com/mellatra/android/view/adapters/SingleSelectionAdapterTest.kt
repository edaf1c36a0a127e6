/*
 * Checks what SingleSelectionAdapter puts on two rows built outside any screen: the chosen row's
 * content description adds the selected string to its name and shows its price, while the other
 * row's description is its name alone and its price view stays empty.
 */
package com.mellatra.android.view.adapters

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import com.mellatra.android.R
import com.mellatra.android.data.pdp.SingleViewItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SingleSelectionAdapterTest {

    /** The chosen row of a single-choice list says so to a screen reader; the others give their name alone. */
    @Test
    fun selectedRowIsAnnouncedAsSelected() {
        val context = RuntimeEnvironment.getApplication()
        // Rows are inflated from the application context, so a theme is set first for themed
        // attributes to resolve.
        context.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        // The first item's flag is true and selectedPosition is set to 0 as well, so both mark row
        // 0 as chosen.
        val adapter = SingleSelectionAdapter(context, arrayListOf(
            SingleViewItem(1, "Card", "\$4.00", true), SingleViewItem(2, "Gift card", "\$0.00", false)))
        adapter.selectedPosition = 0
        val parent = FrameLayout(context)

        // A null convertView makes getView build a fresh view for each row.
        val chosen = adapter.getView(0, null, parent)
        val other = adapter.getView(1, null, parent)

        assertEquals("Card" + context.getString(R.string.selected), chosen.contentDescription)
        assertEquals("\$4.00", chosen.findViewById<TextView>(R.id.price).text.toString())
        assertEquals("Gift card", other.contentDescription)
        // The second item holds a price, yet its price view reads empty.
        assertEquals("", other.findViewById<TextView>(R.id.price).text.toString())
    }
}
