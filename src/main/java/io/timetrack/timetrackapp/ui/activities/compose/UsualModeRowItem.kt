/*
 * Renders one row of a lazy type grid from rows that are already split into lists. Invoking the
 * holder with a row index draws that row's items as tappable cells and reports taps through
 * onTypeClick. The scope parameter is accepted but not read here.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import io.timetrack.timetrackapp.ui.common.TypeGridItemData
import io.timetrack.timetrackapp.ui.common.TypeGridItem

/**
 * Elemento para renderizar una fila de tipos
 */
class UsualModeRowItem(
    private val items: List<List<TypeItem>>,
    private val typesPerRow: Int,
    private val onTypeClick: (TypeItem) -> Unit,
    private val iconWidth: Dp,
    private val iconHeight: Dp,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int
    ) {
        // i must be a valid row index; an out-of-range value throws IndexOutOfBoundsException.
        val rowItems = items[i]

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // Each cell gets weight 1, and the icon size is passed as a plain dp number through
            // value.
            rowItems.forEach { item ->
                TypeGridItem(
                    data = TypeGridItemData(
                        id = item.id,
                        name = item.name,
                        imageBitmap = item.iconBitmap,
                        childCount = item.childCount,
                        isGroup = item.isGroup,
                        isBackButton = item.isBackButton
                    ),
                    onClick = { onTypeClick(item) },
                    modifier = Modifier.weight(1f),
                    width = iconWidth.value,
                    height = iconHeight.value,
                )
            }
            // Fill the remaining slots so items keep their width in short rows
            repeat(typesPerRow - rowItems.size) {
                // With typesPerRow 4 and 3 items, one spacer is added and each item takes a
                // quarter of the width; a row longer than typesPerRow gives repeat a negative
                // count, which adds nothing.
                Spacer(Modifier.weight(1f))
            }
        }
    }
}
