/*
 * Turns a per-item content-type function into an index lookup by fetching the item at that index.
 */
package io.timetrack.timetrackapp.ui.history

internal class HistoryListContentTypeSelector(
    private val contentType: (HistoryListItem) -> Any?,
    private val items: List<HistoryListItem>
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    return contentType(items[index])
  }
}
