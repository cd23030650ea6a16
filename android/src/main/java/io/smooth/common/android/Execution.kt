/*
 * Callback pair: eachTime receives data, onlyOnce receives nothing; both suspend.
 */
package io.smooth.common.android

interface Execution<T> {
    suspend fun eachTime(data: T)
    suspend fun onlyOnce()
}
