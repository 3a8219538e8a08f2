/*
 * Batches icon requests and defaults to an empty list when none are given.
 */
package io.timetrack.timetrackapp.watch

data class ImageRequest(
    val icons: List<IconRequest> = listOf()
)
