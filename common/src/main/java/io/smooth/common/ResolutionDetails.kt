/*
 * Open holder of a title, description and image URL, each nullable, so subclasses can extend it.
 */
package io.smooth.common

open class ResolutionDetails(
    val title: String?,
    val description: String?,
    val imageUrl: String?
)
