/*
 * Immutable error record with a required description, type and cause, plus an optional title,
 * image, Recoverable and metadata, which defaults to null.
 */
package io.smooth.common.error

import io.smooth.common.recoverable.Recoverable

data class DefaultErrorData(
    val errorTitle: String?,
    val errorDescription: String,
    val errorImageUrl: String?,
    val errorType: ErrorType,
    val recoverable: Recoverable?,
    val cause: Throwable,
    val metaData: Any? = null,
)
