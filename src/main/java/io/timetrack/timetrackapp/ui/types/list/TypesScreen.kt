/*
 * Shows a list of types in Jetpack Compose that the user can reorder, followed by an optional
 * archived-types entry and a floating add button. TypesScreen keeps a local copy of data.types and
 * rewrites it as the user long-press drags rows. It reports each move through onReorder and the
 * end of each drag through onReorderComplete. TypeRowContent draws one type row, ArchivedRow draws
 * the archived entry, and the preview functions render the screen under several themes with sample
 * data.
 */
package io.timetrack.timetrackapp.ui.types.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.AsyncTypeImage
import io.timetrack.timetrackapp.ui.common.CardStyle
import io.timetrack.timetrackapp.ui.common.LocalAppThemeType
import io.timetrack.timetrackapp.ui.common.ThemedFab
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.cardStyle
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

/**
 * Row corners, padding and dividers depend on the theme and on each row's position, so the rows
 * together look like one card, or like flat rows under the classic theme. Clicks pass the type id
 * up to onTypeClick.
 */
@Composable
fun TypesScreen(
    data: TypesListData,
    onTypeClick: (Long) -> Unit,
    onArchivedClick: () -> Unit,
    onAddClick: () -> Unit,
    onReorder: (Int, Int) -> Unit = { _, _ -> },
    onReorderComplete: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    val bgColor = MaterialTheme.colorScheme.background
    val scheme = MaterialTheme.colorScheme
    // The classic theme gets square corners and no horizontal inset. Every other theme gets a
    // 12.dp inset and rounded outer corners.
    val isClassicTheme = LocalAppThemeType.current == AppThemeType.CLASSIC
    val hPad = if (isClassicTheme) 0.dp else 12.dp
    val cs: CardStyle = cardStyle

    // Keying remember on data.types keeps drag changes across recompositions. The copy is thrown
    // away whenever the caller passes a different list instance, so the screen always falls back
    // to the latest data it is given.
    var typesList by remember(data.types) { mutableStateOf(data.types) }
    val listState = rememberLazyListState()
    // The reorder library calls this block as a dragged row passes another row. from and to are
    // positions in the LazyColumn, not in typesList.
    val rlState = rememberReorderableLazyListState(listState) { from, to ->
        // Lazy list index 0 is the leading spacer item,
        // so offset by 1 and clamp to actual types range.
        val fromIdx = (from.index - 1).coerceIn(0, typesList.lastIndex)
        // Here is an example with eight types. Lazy position 0 is the spacer, positions 1 to 8 are
        // the types, and later positions hold the archived item and the bottom spacer. A drag from
        // position 3 to position 2 gives fromIdx 2 and toIdx 1. A target on the bottom spacer is
        // clamped to 7.
        val toIdx = (to.index - 1).coerceIn(0, typesList.lastIndex)
        // Equal indexes after clamping, such as a drag onto the leading spacer from the first row,
        // cause no change and no callback.
        if (fromIdx != toIdx && typesList.isNotEmpty()) {
            // This moves the element in a fresh list. For example, [A,B,C] moved from 0 to 2
            // becomes [B,C] after removeAt and then [B,C,A]. Assigning a new list is what triggers
            // recomposition.
            typesList = typesList.toMutableList().apply { add(toIdx, removeAt(fromIdx)) }
            // The caller gets indexes into the types list, already shifted past the spacer, and is
            // called once per crossing rather than once per drag.
            onReorder(fromIdx, toIdx)
        }
    }

    Scaffold(
        floatingActionButton = { ThemedFab(onClick = onAddClick, contentDescription = "Add") },
        containerColor = bgColor
    ) { paddingValues ->
        LazyColumn(
            state = listState,
            modifier = modifier
                .fillMaxSize()
                .background(bgColor)
                .padding(paddingValues)
                .padding(horizontal = hPad)
        ) {
            // This spacer is lazy position 0, which the minus-one offset above depends on. Adding
            // another item before the types would break that index mapping.
            item { Spacer(Modifier.height(8.dp)) }

            if (typesList.isNotEmpty()) {
                // Stable id keys let the reorderable state follow an item while it moves. Compose
                // requires these keys to be unique within the list.
                itemsIndexed(typesList, key = { _, item -> item.id }) { index, item ->
                    val isFirst = index == 0
                    val isLast = index == typesList.lastIndex
                    // A lone row takes the full card shape. Otherwise only the first row's top
                    // corners and the last row's bottom corners are rounded, with 12.dp radii.
                    val itemShape = when {
                        isClassicTheme -> RoundedCornerShape(0.dp)
                        isFirst && isLast -> cs.shape
                        isFirst -> RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                        isLast -> RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp)
                        else -> RoundedCornerShape(0.dp)
                    }
                    // After a long press, the whole card acts as the drag handle. isDragging
                    // raises the shadow to 8.dp while the card is held. onReorderComplete fires
                    // only when the drag stops, after any number of moves.
                    ReorderableItem(rlState, key = item.id) { isDragging ->
                        val cardModifier = Modifier
                            .shadow(if (isDragging) 8.dp else 0.dp, itemShape)
                            .clip(itemShape)
                            .background(scheme.surface)
                            .longPressDraggableHandle(onDragStopped = { onReorderComplete() })

                        Box(modifier = cardModifier, contentAlignment = Alignment.TopStart) {
                            Column(horizontalAlignment = Alignment.Start) {
                                TypeRowContent(item, onClick = { onTypeClick(item.id) })
                                // Every row except the last gets a faint divider below it, so no
                                // line shows at the bottom edge of the card.
                                if (index < typesList.size - 1) {
                                    HorizontalDivider(
                                        thickness = 0.5.dp,
                                        color = scheme.onBackground.copy(alpha = 0.1f)
                                    )
                                }
                            }
                        }
                    } // end ReorderableItem
                }
            }

            // Archived section
            if (data.archivedCount > 0) {
                // This row appears only when at least one type is archived. Because it comes after
                // the types, it does not affect the index offset.
                item {
                    Spacer(Modifier.height(6.dp))
                    ArchivedRow(data.archivedCount, onClick = onArchivedClick)
                }
            }

            // The 88.dp trailing space lets the last rows scroll above the area the floating
            // action button covers.
            item { Spacer(Modifier.height(88.dp)) }
        }
    }
}

/**
 * The whole row is clickable. Its layout is image, name filling the free width, an optional group
 * count badge, and then a chevron.
 */
@Composable
private fun TypeRowContent(
    item: TypeListItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val scheme = MaterialTheme.colorScheme
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image gets the type id, name and bitmap, and is drawn at 30.dp with
        // ContentScale.Inside.
        AsyncTypeImage(
            typeId = item.id,
            name = item.name,
            bitmap = item.imageBitmap,
            fontSize = 14.sp,
            modifier = Modifier.size(30.dp),
            scale = ContentScale.Inside
        )

        Spacer(Modifier.width(10.dp))

        // weight(1f) lets the name take all leftover width, which pushes the badge and chevron to
        // the end of the row.
        Text(
            text = item.name,
            color = scheme.onBackground,
            fontSize = 18.sp,
            modifier = Modifier.weight(1f)
        )

        // Group children badge
        if (item.isGroup) {
            // The badge shows childCount and appears only when isGroup is true.
            val theme = LocalAppThemeType.current
            // DARK and BLACK themes use a translucent white fill. Other themes use surfaceVariant.
            val badgeBg = when (theme) {
                AppThemeType.DARK, AppThemeType.BLACK -> Color.White.copy(alpha = 0.12f)
                else -> scheme.surfaceVariant
            }
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(badgeBg)
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = item.childCount.toString(),
                    color = scheme.onBackground.copy(alpha = 0.6f),
                    fontSize = 12.sp
                )
            }
            Spacer(Modifier.width(8.dp))
        }

        Icon(
            painter = painterResource(R.drawable.ic_chevron_right),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = scheme.onBackground.copy(alpha = 0.3f)
        )
    }
}

/**
 * This row opens the archived list through onClick. It shows a fixed title and a pill with the
 * archived count.
 */
@Composable
private fun ArchivedRow(
    archivedCount: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val scheme = MaterialTheme.colorScheme
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = stringResource(R.string.archived_title),
            color = scheme.onBackground.copy(alpha = 0.7f),
            fontSize = 16.sp,
            modifier = Modifier.weight(1f)
        )
        // This pill is smaller than the group badge, with 8.dp by 2.dp padding, and always uses
        // surfaceVariant whatever the theme.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(scheme.surfaceVariant)
                .padding(horizontal = 8.dp, vertical = 2.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = archivedCount.toString(),
                color = scheme.onBackground.copy(alpha = 0.6f),
                fontSize = 12.sp
            )
        }
        Spacer(Modifier.width(8.dp))
        Icon(
            painter = painterResource(R.drawable.ic_chevron_right),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = scheme.onBackground.copy(alpha = 0.3f)
        )
    }
}

/**
 * Four theme previews (black, classic, light and dark) each wrap the same shared sample content in
 * TimeTrackTheme. Black and dark also set night UI mode.
 */
@Preview(
    heightDp = 700,
    showBackground = true,
    name = "Types - Black",
    widthDp = 360,
    uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES
)
@Composable
private fun TypesScreenPreviewBlack() {
    TimeTrackTheme(AppThemeType.BLACK) { TypesScreenPreviewContent() }
}

@Preview(
    heightDp = 700,
    showBackground = true,
    name = "Types - Classic",
    widthDp = 360
)
@Composable
private fun TypesScreenPreviewClassic() {
    TimeTrackTheme(AppThemeType.CLASSIC) { TypesScreenPreviewContent() }
}

@Preview(
    heightDp = 700,
    showBackground = true,
    name = "Types - Light",
    widthDp = 360
)
@Composable
private fun TypesScreenPreviewLight() {
    TimeTrackTheme(AppThemeType.LIGHT) { TypesScreenPreviewContent() }
}

@Preview(
    heightDp = 700,
    showBackground = true,
    name = "Types - Dark",
    widthDp = 360,
    uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES
)
@Composable
private fun TypesScreenPreviewDark() {
    TimeTrackTheme(AppThemeType.DARK) { TypesScreenPreviewContent() }
}

/**
 * This sample has eight types. Work, Sport and Entertainment are given child counts 3, 2 and 4,
 * the others get -1, and archivedCount is 3, so the archived row is drawn.
 */
@Composable
internal fun TypesScreenPreviewContent() {
    val data = TypesListData(
        types = listOf(
            TypeListItem(id = 1L, name = "Sleep", childCount = -1, order = 1),
            TypeListItem(id = 2L, name = "Work", childCount = 3, order = 2),
            TypeListItem(id = 3L, name = "Transport", childCount = -1, order = 3),
            TypeListItem(id = 4L, name = "Eat", childCount = -1, order = 4),
            TypeListItem(id = 5L, name = "Sport", childCount = 2, order = 5),
            TypeListItem(id = 6L, name = "Read", childCount = -1, order = 6),
            TypeListItem(id = 7L, name = "Entertainment", childCount = 4, order = 7),
            TypeListItem(id = 8L, name = "Shopping", childCount = -1, order = 8)
        ),
        archivedCount = 3
    )
    TypesScreen(
        data = data,
        onTypeClick = {},
        onArchivedClick = {},
        onAddClick = {},
        onReorder = { _, _ -> },
        onReorderComplete = {}
    )
}

/**
 * With archivedCount 0 the archived row is left out, and two types show only the first-row and
 * last-row corner shapes. The reorder callbacks use their empty defaults.
 */
@Preview(
    heightDp = 400,
    showBackground = true,
    name = "Types - No Archived",
    widthDp = 360
)
@Composable
private fun TypesScreenNoArchivedPreview() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        TypesScreen(
            data = TypesListData(
                types = listOf(
                    TypeListItem(id = 1L, name = "Sleep", childCount = -1, order = 1),
                    TypeListItem(id = 2L, name = "Work", childCount = 3, order = 2)
                ),
                archivedCount = 0
            ),
            onTypeClick = {},
            onArchivedClick = {},
            onAddClick = {}
        )
    }
}
