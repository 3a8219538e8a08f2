/*
 * Zero-argument handler that forwards the wrapped activity row's id to the given activity-click
 * callback.
 */
package io.timetrack.timetrackapp.ui.history

internal class ActivityOpenCallback(
    private val onActivityClick: (Long) -> Unit,
    private val listItem: HistoryListItem
) : () -> Unit {
    override fun invoke() {
        onActivityClick((listItem as HistoryListItem.Activity).item.id)
    }
}
