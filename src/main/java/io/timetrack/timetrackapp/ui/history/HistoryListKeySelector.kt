/*
 * Turns a per-item key function into an index lookup on the item list.
 */
package io.timetrack.timetrackapp.ui.history

internal class HistoryListKeySelector(
    private val key: (HistoryListItem) -> Any?,
    private val items: List<HistoryListItem>
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    return key(items[index])
  }
}
