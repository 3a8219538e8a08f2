/*
 * Immutable tag-picker state whose four fields all default to empty values.
 */
package io.timetrack.timetrackapp.ui.common

data class SelectTagsData(
    val selectedTags: List<String> = emptyList(),
    val allTags: List<String> = emptyList(),
    val lastUsedTags: List<String> = emptyList(),
    val typeName: String = ""
)
