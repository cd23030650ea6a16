/*
 * Dialog fragment base that owns one SmoothComponentDelegation, exposes it through
 * ContainsSmoothDelegation and forwards onlyOnce calls to it.
 */
package io.smooth.common.android

import androidx.fragment.app.DialogFragment
import io.smooth.common.android.delegation.ContainsSmoothDelegation
import io.smooth.common.android.delegation.SmoothComponentDelegation

open class SmoothDialogFragment : DialogFragment(), ContainsSmoothDelegation {
    private val delegation = SmoothComponentDelegation()

    override fun delegation(): SmoothComponentDelegation {
        return delegation
    }

    /**
     * Executes the [block] only once, through the delegation.
     */
    suspend fun onlyOnce(name: String, block: suspend () -> Boolean) =
        delegation.onlyOnce(name, block)

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super.onDestroyView, so the fragment's own view teardown has already
        // happened.
        delegation.onDestroyView()
    }
}
