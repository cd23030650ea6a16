/*
 * Error severity has two values, SOFT or HARD, and DefaultErrorData carries it as errorType.
 */
package io.smooth.common.error

enum class ErrorType {
    SOFT,
    HARD
}
