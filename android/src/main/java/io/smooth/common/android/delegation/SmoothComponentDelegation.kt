package io.smooth.common.android.delegation

import io.smooth.common.android.Execution

class SmoothComponentDelegation {

    private val onlyOnce = mutableMapOf<String, Boolean>()

    /**
     * Executes [Execution]: [Execution.onlyOnce] is called
     * once for specified [name], [Execution.eachTime] is called
     * each time [data] is not `null`
     */
    suspend fun <T> execution(name: String, data: T?, execution: Execution<T>) {
        onlyOnce(name) {
            execution.onlyOnce()
            true
        }
        if (data != null) {
            execution.eachTime(data)
        }
    }

    suspend fun onlyOnce(name: String, block: suspend () -> Boolean) {
        // A block that returns false or throws leaves the name unmarked, so the next call runs it
        // again.
        if (onlyOnce[name] == false || onlyOnce[name] == null) {
            onlyOnce[name] = block()
        }
    }

    /**
     * Clearing lets every onlyOnce block run again.
     */
    fun onDestroyView() {
        onlyOnce.clear()
    }
}
