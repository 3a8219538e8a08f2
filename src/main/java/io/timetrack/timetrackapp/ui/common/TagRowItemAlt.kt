/*
 * Draws a single tag row and its divider for a lazy list, wiring a click to append the tag and
 * empty the query.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class TagRowItemAlt(
    private val items: List<String>,
    private val textColor: Color,
    private val onTagsChanged: (List<String>) -> Unit,
    private val data: SelectTagsData,
    private val query: MutableState<String>
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val tag = items[index]
        // Keying remember on onTagsChanged, data and tag keeps the same click object across
        // recompositions until one of them changes.
        val onClick = remember(onTagsChanged, data, tag) {
            AddTagAndClearQueryCopy(onTagsChanged, data, tag, query)
        }
        TagRow(tag, textColor, onClick)
        // The divider uses the text color at 10% alpha and 0.5 dp thickness, so rows stay faintly
        // separated.
        HorizontalDivider(
            thickness = 0.5.dp,
            color = textColor.copy(alpha = 0.1f)
        )
    }
}
