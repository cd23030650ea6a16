/*
 * Checks, under Robolectric, the one-time setup and value handling of the Smooth components, both
 * on a bare SmoothComponentDelegation and through the example activity's fragment, dialog and
 * bottom sheet. Queued main-looper work runs only when the tests call idle(), so each fragment
 * transaction, dialog show or dismiss and list update is followed by it. List diffs that finish on
 * a background thread are polled for by awaitItems. The tests expect setup to run until its block
 * returns true, to run again for each new view, and every non-null value to reach its handler.
 */
package io.smooth.common.android

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.smooth.common.android.delegation.SmoothComponentDelegation
import io.smooth.common.example.ExampleActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SmoothComponentsTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own activity,
     * fragment and delegation.
     */
    private val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
    private val fragment = activity.fragment

    private val delegation = SmoothComponentDelegation()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A ListAdapter diffs a later list on a background thread, then takes it on the main looper. */
    private fun awaitItems(adapter: RecyclerView.Adapter<*>, count: Int) {
        // Polls up to 200 times, about two seconds of sleeps, idling after each sleep so a diff
        // result posted to the main looper is applied; once the count matches, the remaining
        // rounds do nothing.
        repeat(200) { if (adapter.itemCount != count) { Thread.sleep(10); idle() } }
        assertEquals(count, adapter.itemCount)
    }

    @Test
    fun executionSetsUpOnceAndTakesEachValueThatIsNotNull() = runBlocking {
        val calls = mutableListOf<String>()
        val execution = object : Execution<String> {
            override suspend fun eachTime(data: String) { calls += data }
            override suspend fun onlyOnce() { calls += "setup" }
        }
        // Three calls under one key record "setup" once, and the null value never reaches
        // eachTime.
        delegation.execution("list", null, execution)
        delegation.execution("list", "a", execution)
        delegation.execution("list", "b", execution)
        assertEquals(listOf("setup", "a", "b"), calls)
    }

    @Test
    fun onlyOnceRunsAgainUntilTheBlockReturnsTrue() = runBlocking {
        var runs = 0
        // Runs counts 1 for the false result, 1 for the throwing block, whose
        // IllegalStateException from error() propagates, and 1 for the first true block; the
        // second true block is skipped, giving 3.
        delegation.onlyOnce("setup") { runs++; false }
        assertThrows(IllegalStateException::class.java) {
            runBlocking { delegation.onlyOnce("setup") { runs++; error("failed") } }
        }
        repeat(2) { delegation.onlyOnce("setup") { runs++; true } }
        assertEquals(3, runs)
    }

    @Test
    fun fragmentSetsUpOnceForEachView() = runBlocking {
        // Setting items first gives the list one item that must come back on the recreated view.
        fragment.items.value = listOf("a")
        var runs = 0
        repeat(2) { fragment.onlyOnce("setup") { runs++; true } }
        // Replacing the fragment on the back stack destroys its view; popping creates a new one,
        // so setup is expected to run a second time.
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        idle()
        activity.supportFragmentManager.popBackStack()
        idle()
        fragment.onlyOnce("setup") { runs++; true }
        assertEquals(2, runs)
        assertEquals(1, fragment.list.adapter?.itemCount)
    }

    /**
     * Dismissing and showing the same fragment under a new tag gives it a new view, whose title is
     * expected to be set again.
     */
    private fun reshow(dialog: DialogFragment, title: String) {
        idle()
        assertTrue(dialog.dialog!!.isShowing)
        dialog.dismiss()
        idle()
        dialog.show(activity.supportFragmentManager, "again")
        idle()
        assertEquals(title, (dialog.view as TextView).text)
    }

    @Test
    fun dialogSetsUpAgainForItsNextView() = reshow(activity.openDialog(), "Dialog")

    @Test
    fun bottomSheetShowsAndSetsUpAgainForItsNextView() {
        val sheet = activity.openSheet()
        reshow(sheet, "Sheet")
        assertTrue(sheet.dialog is BottomSheetDialog)
    }

    @Test
    fun listAndPagerAreSetUpOnceAndTakeEachList() {
        val list = fragment.list
        fragment.items.value = listOf("a")
        // The first list needs no diff, so one idle is enough to fill both adapters.
        idle()
        val layoutManager = list.layoutManager
        assertTrue(layoutManager is LinearLayoutManager && list.hasFixedSize() && !list.isNestedScrollingEnabled)
        val adapter = list.adapter!!
        val pages = fragment.pager.adapter!!
        assertEquals(1, pages.itemCount)
        fragment.items.value = listOf("a", "b")
        awaitItems(adapter, 2)
        awaitItems(pages, 2)
        // The layout manager stays the same instance even though the fragment passes a new
        // LinearLayoutManager with every list.
        assertSame(layoutManager, list.layoutManager)
        // While a different adapter is on the list, "c" is emitted; once the original adapter is
        // back, the next list "d" must still reach it.
        list.adapter = ConcatAdapter()
        fragment.items.value = listOf("c")
        idle()
        list.adapter = adapter
        fragment.items.value = listOf("d")
        awaitItems(adapter, 1)
    }

    @Test
    fun linkRvSetsUpOnceAndHandsEachValueToTheCaller() = runBlocking {
        val view = RecyclerView(activity)
        val adapter = ConcatAdapter()
        val values = mutableListOf<Int>()
        // Both values go to the callback, but the view keeps the first call's adapter because
        // setup under "rv" ran once.
        fragment.linkRv("rv", 1, adapter, view, LinearLayoutManager(activity)) { values += it }
        fragment.linkRv("rv", 2, ConcatAdapter(), view, LinearLayoutManager(activity)) { values += it }
        assertEquals(listOf(1, 2), values)
        assertSame(adapter, view.adapter)
    }
}
