/*
 * Zero-argument handler that passes the nested occurrence's id to the same activity-click callback
 * that activity rows use.
 */
package io.timetrack.timetrackapp.ui.history

internal class NestedOpenAction(
    private val onActivityClick: (Long) -> Unit,
    private val listItem: HistoryListItem
) : () -> Unit {
    override fun invoke() {
        onActivityClick(
            (listItem as HistoryListItem.NestedOccurrence).item.id
        )
    }
}
