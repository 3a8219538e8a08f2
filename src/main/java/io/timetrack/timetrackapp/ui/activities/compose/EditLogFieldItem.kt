/*
 * Holds one field's id, name and text value; isPredefined defaults false.
 */
package io.timetrack.timetrackapp.ui.activities.compose

data class EditLogFieldItem(
    val fieldId: Long,
    val name: String,
    val value: String,
    val isPredefined: Boolean = false
)
