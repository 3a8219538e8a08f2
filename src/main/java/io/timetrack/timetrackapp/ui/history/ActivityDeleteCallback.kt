/*
 * Zero-argument handler that forwards the wrapped activity row's id to the given delete callback
 * when invoked.
 */
package io.timetrack.timetrackapp.ui.history

internal class ActivityDeleteCallback(
    private val onDeleteClick: (Long) -> Unit,
    private val listItem: HistoryListItem
) : () -> Unit {
    override fun invoke() {
        onDeleteClick((listItem as HistoryListItem.Activity).item.id)
    }
}
