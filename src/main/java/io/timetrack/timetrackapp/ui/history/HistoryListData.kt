/*
 * Whole history list: date sections, a search query defaulting to empty and optional result text
 * defaulting to null.
 */
package io.timetrack.timetrackapp.ui.history

data class HistoryListData(
    val sections: List<HistoryDateSection>,
    val searchQuery: String = "",
    val searchResultInfo: String? = null
)
