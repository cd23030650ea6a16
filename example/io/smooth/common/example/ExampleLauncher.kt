/*
 * Runs the example as a Robolectric test. It feeds the fragment a comma-separated item list taken
 * from a system property, opens the sheet and the dialog, and idles the main looper once so lists,
 * pages and titles are applied. It then prints what each widget shows.
 */
package io.smooth.common.example

import android.os.Looper
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The host: starts the example with the items of -Dexample.items and prints what it shows. */
@RunWith(RobolectricTestRunner::class)
class ExampleLauncher {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        // Without the property the items are "one", "two" and "three"; a value such as "a,,b"
        // yields an empty middle item.
        activity.fragment.items.value = System.getProperty("example.items", "one,two,three").split(",")
        val sheet = activity.openSheet()
        val dialog = activity.openDialog()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = activity.fragment.pager
        println("RecyclerView: " + texts(activity.fragment.list))
        // The page index is zero-based, hence +1; the pager's first child is cast to RecyclerView
        // to read its page views.
        println("ViewPager2: page ${pager.currentItem + 1} of ${pager.adapter?.itemCount}: " + texts(pager.getChildAt(0) as RecyclerView))
        println("bottom sheet showing: ${sheet.dialog?.isShowing}, ${(sheet.view as TextView).text}")
        println("dialog showing: ${dialog.dialog?.isShowing}, ${(dialog.view as TextView).text}")
    }

    /**
     * Reads only the child views the RecyclerView has created, not every item held by its adapter.
     */
    private fun texts(view: RecyclerView) = view.children.map { (it as TextView).text }.toList()
}
