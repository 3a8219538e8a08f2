/*
 * Appends one tag to the selected tags, hands the new list to onTagsChanged, then resets the
 * shared query text to empty.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.runtime.MutableState

internal class AddTagAndClearQuery(
    private val onTagsChanged: (List<String>) -> Unit,
    private val data: SelectTagsData,
    private val tag: String,
    private val query: MutableState<String>
) : Function0<Unit> {

    override fun invoke() {
        onTagsChanged(data.selectedTags + tag)
        query.value = ""
    }
}
