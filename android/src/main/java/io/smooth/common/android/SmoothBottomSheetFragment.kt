package io.smooth.common.android

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.smooth.common.android.delegation.ContainsSmoothDelegation
import io.smooth.common.android.delegation.SmoothComponentDelegation

/**
 * Base bottom sheet fragment that holds a [SmoothComponentDelegation] and notifies it when the view is destroyed.
 */
open class SmoothBottomSheetFragment : BottomSheetDialogFragment(), ContainsSmoothDelegation {
    /**
     * Created with the fragment instance, so it outlives each view and keeps its state across view
     * recreation.
     */
    private val delegation = SmoothComponentDelegation()
    override fun delegation(): SmoothComponentDelegation {
        return delegation
    }

    /**
     * Executes the [block] only once, through the delegation.
     */
    suspend fun onlyOnce(name: String, block: suspend () -> Boolean) =
        delegation.onlyOnce(name, block)

    /**
     * The delegation is notified after the superclass call, on every view teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        delegation.onDestroyView()
    }
}
