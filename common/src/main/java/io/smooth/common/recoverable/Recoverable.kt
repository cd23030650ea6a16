package io.smooth.common.recoverable

/**
 * recover() suspends, so it can only be called from a coroutine.
 */
interface Recoverable {

    fun recoveryText(): String

    fun dismissText(): String

    /**
     * Recover the current error.
     */
    suspend fun recover()

}
