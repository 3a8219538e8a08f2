/*
 * Zero-argument handler that passes the wrapped nested occurrence's id to the delete callback;
 * other variants throw on the cast.
 */
package io.timetrack.timetrackapp.ui.history

internal class NestedDeleteAction(
    private val onDeleteClick: (Long) -> Unit,
    private val listItem: HistoryListItem
) : () -> Unit {
    override fun invoke() {
        onDeleteClick((listItem as HistoryListItem.NestedOccurrence).item.id)
    }
}
