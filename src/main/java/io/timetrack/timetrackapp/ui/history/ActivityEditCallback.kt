/*
 * Zero-argument handler that forwards the wrapped activity row's id to the given edit callback.
 */
package io.timetrack.timetrackapp.ui.history

internal class ActivityEditCallback(
    private val onEditClick: (Long) -> Unit,
    private val listItem: HistoryListItem
) : () -> Unit {
    override fun invoke() {
        onEditClick((listItem as HistoryListItem.Activity).item.id)
    }
}
