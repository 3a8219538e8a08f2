/*
 * Every preview draws HistoryItemRow from one shared sample item. Variants use copy, so each
 * differs from the base only in the fields it names.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.runtime.Composable

// Sample rows for the previews in HistoryComponents.kt.

private val previewItem = HistoryItem(
    id = 1,
    typeName = "Work",
    startTime = "09:00",
    endTime = "10:30",
    duration = "1:30",
    comment = "Planning",
    tags = listOf("Office", "Focus"),
)

/**
 * The dark and light entries pass the same unchanged item and set no theme themselves.
 */
@Composable
internal fun HistoryItemRowPreviewContentDark() = HistoryItemRow(item = previewItem)

@Composable
internal fun HistoryItemRowPreviewContentLight() = HistoryItemRow(item = previewItem)

/**
 * Tags are emptied and the comment is null, so the row has neither.
 */
@Composable
internal fun HistoryItemRowPreviewContentNoTags() = HistoryItemRow(item = previewItem.copy(tags = emptyList(), comment = null))

/**
 * In this sample the end time equals the start and the duration is empty, with isOccurrence set.
 */
@Composable
internal fun HistoryItemRowPreviewContentOccurrence() =
    HistoryItemRow(item = previewItem.copy(typeName = "Coffee", endTime = "09:00", duration = "", isOccurrence = true))

@Composable
internal fun HistoryItemRowPreviewContentWithSeconds() = HistoryItemRow(item = previewItem.copy(secondsDuration = "42"))
