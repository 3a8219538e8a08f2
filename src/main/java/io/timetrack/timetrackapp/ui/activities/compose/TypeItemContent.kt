/*
 * Draws one entry of a lazy type list. The TypeItem at the given index is copied into a
 * TypeGridItemData and shown by TypeListItem inside a box with horizontal padding. A click sends
 * that same item back through onTypeClick.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.timetrack.timetrackapp.ui.common.TypeGridItemData
import io.timetrack.timetrackapp.ui.common.TypeListItem

class TypeItemContent(
    private val items: List<TypeItem>,
    private val onTypeClick: (TypeItem) -> Unit
){
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, i: Int) {
        // items[i] throws if i lies outside the list.
        val item = items[i]
        // With propagateMinConstraints false, the Box's minimum size is not forced on
        // TypeListItem.
        Box(
            modifier = androidx.compose.ui.Modifier.padding(horizontal = 8.dp),
            propagateMinConstraints = false
        ) {
            TypeListItem(
                data = TypeGridItemData(
                    id = item.id,
                    name = item.name,
                    imageBitmap = item.iconBitmap,
                    childCount = item.childCount,
                    isGroup = item.isGroup,
                    isBackButton = item.isBackButton
                ),
                onClick = { onTypeClick(item) }
            )
        }
    }
}
