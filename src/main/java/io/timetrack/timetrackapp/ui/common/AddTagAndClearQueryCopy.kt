/*
 * Called with no arguments, it reports the selected tags plus one more tag through onTagsChanged
 * and afterwards empties the query state.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.runtime.MutableState

internal class AddTagAndClearQueryCopy(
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
