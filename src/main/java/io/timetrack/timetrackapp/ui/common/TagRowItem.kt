/*
 * Renders one row of a lazy tag list: it reads the tag at the given index and draws it with a
 * click handler. The handler adds that tag to the selection and clears the query.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class TagRowItem(
    private val items: List<String>,
    private val textColor: Color,
    private val onTagsChanged: (List<String>) -> Unit,
    private val data: SelectTagsData,
    private val query: MutableState<String>
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val tag = items[index]
        // The handler is rebuilt only when onTagsChanged, data or tag change, so recomposition
        // reuses the same instance.
        val onClick = remember(onTagsChanged, data, tag) {
            AddTagAndClearQuery(onTagsChanged, data, tag, query)
        }
        TagRow(tag, textColor, onClick)
        HorizontalDivider(
            thickness = 0.5.dp,
            color = textColor.copy(alpha = 0.1f)
        )
    }
}
