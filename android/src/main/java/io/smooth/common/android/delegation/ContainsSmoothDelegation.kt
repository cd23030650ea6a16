package io.smooth.common.android.delegation

/**
 * Component that can execute [Execution]
 *
 * @see SmoothComponentDelegation
 */
interface ContainsSmoothDelegation {
    /**
     * Only-once state lives in the returned delegation until its onDestroyView clears it.
     */
    fun delegation(): SmoothComponentDelegation
}
