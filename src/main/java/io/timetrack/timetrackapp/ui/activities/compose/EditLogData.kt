/*
 * Groups the values for editing a log into one immutable record, holding dates, times and
 * durations as strings.
 */
package io.timetrack.timetrackapp.ui.activities.compose

/**
 * Every property has a default, so EditLogData() means a stopped log with nothing chosen.
 */
data class EditLogData(
    val state: EditLogState = EditLogState.STOPPED,
    val type: EditLogTypeItem? = null,
    val tags: List<String> = emptyList(),
    val fields: List<EditLogFieldItem> = emptyList(),
    val comment: String = "",
    val previousComments: List<String> = emptyList(),
    val showCommentAutosuggest: Boolean = false,
    val startDateString: String = "",
    val startTimeString: String = "",
    val intervals: List<EditLogIntervalItem> = emptyList(),
    val timeTracked: String = "",
    val isOccurrence: Boolean = false,
    val occurrenceDateString: String = "",
    val occurrenceTimeString: String = ""
)
