/*
 * A sample screen that the tests and the launcher drive through its public fields. The activity
 * puts an ItemsFragment over the whole content. The fragment collects a StateFlow of item lists
 * for the lifetime of each view and links every emission to a RecyclerView and a ViewPager2 by
 * key, each of them backed by its own ItemsAdapter. The sheet and the dialog each return a
 * TextView whose title is set through their one-time setup.
 */
package io.smooth.common.example

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import io.smooth.common.android.SmoothBottomSheetFragment
import io.smooth.common.android.SmoothDialogFragment
import io.smooth.common.android.SmoothFragment
import io.smooth.common.android.linkList
import io.smooth.common.android.linkViewPager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** An app's screen: its items in a list and a pager, and a bottom sheet and a dialog it opens. */
class ExampleActivity : AppCompatActivity() {
    val fragment = ItemsFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // commitNow runs the transaction before onCreate returns, replacing anything in the
        // content view with the fragment.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
    }

    fun openSheet() = ExampleSheet().also { it.show(supportFragmentManager, "sheet") }

    fun openDialog() = ExampleDialog().also { it.show(supportFragmentManager, "dialog") }
}

class ItemsFragment : SmoothFragment() {
    /**
     * Stays null until a caller sets a list; the latest value is what a new view's collector
     * receives first.
     */
    val items = MutableStateFlow<List<String>?>(null)
    /**
     * Both widgets are reassigned in every onCreateView, so they refer to the current view's
     * widgets; reading them before the first view exists throws.
     */
    lateinit var list: RecyclerView
    lateinit var pager: ViewPager2
    /**
     * The adapters are fields, not per view, so items already submitted survive a view being
     * destroyed and recreated.
     */
    private val listAdapter = ItemsAdapter()
    private val pagerAdapter = ItemsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        list = RecyclerView(requireContext())
        pager = ViewPager2(requireContext())
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(list, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            addView(pager, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Collection is cancelled when the view is destroyed, and the next view starts a new
        // collector that first gets the flow's current value.
        viewLifecycleOwner.lifecycleScope.launch {
            items.collect {
                linkList("list", it, listAdapter, list, LinearLayoutManager(requireContext()))
                linkViewPager("pager", it, pagerAdapter, pager)
            }
        }
    }
}

/**
 * Items are compared by equality for both identity and contents, so a changed string counts as a
 * removal plus an insertion.
 */
class ItemsAdapter : ListAdapter<String, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A pager's pages must fill it; a list's rows wrap their text.
        val height = if (parent.parent is ViewPager2) MATCH_PARENT else WRAP_CONTENT
        return object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, height)
        }) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = getItem(position)
    }
}

class ExampleSheet : SmoothBottomSheetFragment() {
    /**
     * onlyOnce is passed as a function reference so the shared titleView helper can run this
     * fragment's one-time setup.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) =
        titleView("Sheet", ::onlyOnce)
}

class ExampleDialog : SmoothDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) =
        titleView("Dialog", ::onlyOnce)
}

/** The sheet's and the dialog's view: a title that their one-time setup sets for each view. */
private fun Fragment.titleView(title: String, onlyOnce: suspend (String, suspend () -> Boolean) -> Unit) =
    TextView(requireContext()).also { lifecycleScope.launch { onlyOnce("title") { it.text = title; true } } }
