/*
 * Helpers that bind list data to a ViewPager2 or RecyclerView by handing the component's
 * delegation, under a name, an Execution whose onlyOnce installs the adapter (for RecyclerView
 * also the layout manager and flags) and whose eachTime pushes data. linkList builds on linkRv,
 * whose setup goes through initRecyclerView. When and how often each callback runs is decided by
 * the delegation's execution.
 */
package io.smooth.common.android

import android.util.Log
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import io.smooth.common.android.delegation.ContainsSmoothDelegation

suspend fun <T> ContainsSmoothDelegation.linkViewPager(
    name: String,
    list: List<T>?, adapter: ListAdapter<T, *>,
    recyclerView: ViewPager2
) {
    delegation().execution(name, list, object : Execution<List<T>> {
        override suspend fun eachTime(data: List<T>) {
            Log.i("Viewpaggerr", "List: ${data.size}")
            // Only submit when the pager currently holds a ListAdapter
            (recyclerView.adapter as? ListAdapter<T, *>)?.submitList(data)
        }

        override suspend fun onlyOnce() {
            // eachTime submits only to whatever adapter the pager holds when it runs, so data
            // arriving before this assignment is not shown.
            recyclerView.adapter = adapter
        }
    })
}

suspend fun <T> ContainsSmoothDelegation.linkList(
    name: String,
    list: List<T>?, adapter: ListAdapter<T, *>,
    recyclerView: RecyclerView,
    layoutManager: RecyclerView.LayoutManager,
    hasFixedSize: Boolean = true,
    isNestedScrollingEnabled: Boolean = false
) {
    // Reuses linkRv with a submit step that skips the data unless the RecyclerView's current
    // adapter is a ListAdapter; a null list goes to submitList unchanged.
    linkRv(
        name,
        list,
        adapter,
        recyclerView,
        layoutManager,
        hasFixedSize,
        isNestedScrollingEnabled
    ) { data ->
        (recyclerView.adapter as? ListAdapter<T, *>)?.submitList(data)
    }
}

suspend fun <T> ContainsSmoothDelegation.linkRv(
    name: String,
    data: T,
    adapter: RecyclerView.Adapter<*>,
    recyclerView: RecyclerView,
    layoutManager: RecyclerView.LayoutManager,
    hasFixedSize: Boolean = true,
    isNestedScrollingEnabled: Boolean = false,
    onEach: suspend (T) -> Unit
) {
    delegation().execution(name, data, object : Execution<T> {
        override suspend fun eachTime(data: T) {
            onEach(data)
        }

        override suspend fun onlyOnce() {
            initRecyclerView(
                adapter,
                recyclerView,
                layoutManager,
                hasFixedSize,
                isNestedScrollingEnabled
            )
        }
    })
}

fun initRecyclerView(
    adapter: RecyclerView.Adapter<*>,
    recyclerView: RecyclerView,
    layoutManager: RecyclerView.LayoutManager,
    hasFixedSize: Boolean = true,
    isNestedScrollingEnabled: Boolean = false
) {
    // The adapter is assigned last, after the fixed-size flag, nested scrolling and layout
    // manager.
    recyclerView.setHasFixedSize(hasFixedSize)
    recyclerView.isNestedScrollingEnabled = isNestedScrollingEnabled
    recyclerView.layoutManager = layoutManager
    recyclerView.adapter = adapter
}
