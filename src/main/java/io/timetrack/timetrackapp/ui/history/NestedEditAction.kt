/*
 * Zero-argument handler that hands the wrapped nested occurrence's id to the edit callback.
 */
package io.timetrack.timetrackapp.ui.history

internal class NestedEditAction(
    private val onEditClick: (Long) -> Unit,
    private val listItem: HistoryListItem
) : () -> Unit {
    override fun invoke() {
        onEditClick((listItem as HistoryListItem.NestedOccurrence).item.id)
    }
}
