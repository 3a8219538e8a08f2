/*
 * Lets the user pick a type from a list or grid, opening group items to reach their children and
 * leaving them through a back entry. SelectTypeScreen keeps a stack of opened groups. The visible
 * items are derived from that stack, and one click handler pops the stack, pushes a group, or
 * reports a leaf to onTypeClick. typesPerRow picks a one-column list or a fixed-column grid, and
 * both share the same items and handler. SelectTypeBottomSheet wraps the screen with a drag handle
 * and a title, and the previews render sample data that includes one group with three children.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items as gridItems
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.R

/**
 * Shows one level of the type tree. The path stack is local state and is not keyed on types, so a
 * new types list leaves the opened groups in place, and the children of the last opened group are
 * still the ones shown.
 */
@Composable
fun SelectTypeScreen(
    types: List<TypeItemData>,
    onTypeClick: (TypeItemData) -> Unit,
    typesPerRow: Int = 4,
    modifier: Modifier = Modifier
) {
    val backgroundColor = MaterialTheme.colorScheme.background
    
    // State for navigation path (stack of group items we've drilled into)
    var path by remember { mutableStateOf<List<TypeItemData>>(emptyList()) }
    
    // Complex derivation: calculates visible items based on current path
    val visibleTypes = remember(types, path) {
        // At top level the caller's list is shown; otherwise the children of the most recently
        // opened group are shown. With the preview data, opening Work gives Deep Work, Meetings
        // and Admin.
        val parentList = if (path.isEmpty()) types else path.last().children
        val list = parentList.toMutableList()
        
        // Add virtual "Back" item if we are in a sub-level
        if (path.isNotEmpty()) {
            // The back entry is inserted at index 0 so it is always the first cell. Its id of -1
            // is also the key both layouts give back entries, so real types on the same level must
            // not use id -1, because lazy list and grid keys must be unique.
            list.add(0, TypeItemData(
                id = -1L, 
                name = "", 
                color = 0, 
                isBackButton = true
            ))
        }
        // Returns a read-only copy, so the remembered value is not exposed through the mutable
        // builder list.
        list.toList()
    }
    
    // The handler is rebuilt only when onTypeClick changes. It still sees the current stack
    // because it reads and writes path through the state delegate rather than a captured value.
    val handleItemClick: (TypeItemData) -> Unit = remember(onTypeClick) {
        { item: TypeItemData ->
            if (item.isBackButton) {
                if (path.isNotEmpty()) {
                    // Back pops one level, e.g. [Work] becomes empty and the top-level list
                    // returns.
                    path = path.dropLast(1)
                }
            } else if (item.isGroup) {
                // Opening a group pushes it, so groups never reach onTypeClick; only leaf items
                // do.
                path = path + item
            } else {
                onTypeClick(item)
            }
        }
    }
    
    // A value of 1 renders full-width list rows. Any other value becomes the grid's column count,
    // which GridCells.Fixed requires to be positive.
    if (typesPerRow == 1) {
        LazyColumn(
            modifier = modifier
                .fillMaxSize()
                .background(backgroundColor),
            contentPadding = PaddingValues(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Stable keys let Compose keep each item's state and position across recompositions as
            // levels change.
            items(
                items = visibleTypes,
                key = { if (it.isBackButton) -1L else it.id }
            ) { item ->
                TypeListItem(
                    data = item.toTypeGridItemData(),
                    onClick = { handleItemClick(item) }
                )
            }
        }
    } else {
        // The icon size depends on the column count and is computed once per composition, outside
        // the grid scope.
        val (iconWidth, iconHeight) = getIconSizeForTypesPerRow(typesPerRow)
        
        LazyVerticalGrid(
            columns = GridCells.Fixed(typesPerRow),
            modifier = modifier
                .fillMaxSize()
                .background(backgroundColor),
            contentPadding = PaddingValues(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Same items, keys and click routing as the list branch, so both layouts navigate
            // identically.
            gridItems(
                items = visibleTypes,
                key = { if (it.isBackButton) -1L else it.id }
            ) { item ->
                TypeGridItem(
                    data = item.toTypeGridItemData(),
                    onClick = { handleItemClick(item) },
                    width = iconWidth,
                    height = iconHeight
                )
            }
        }
    }
}

/**
 * Sheet-styled wrapper around SelectTypeScreen that only adds chrome; selection and navigation are
 * left to the inner screen.
 */
@Composable
fun SelectTypeBottomSheet(
    types: List<TypeItemData>,
    onTypeClick: (TypeItemData) -> Unit,
    title: String = "Select Type",
    typesPerRow: Int = 4,
    modifier: Modifier = Modifier
) {
    // Only the top corners are rounded, matching a sheet anchored to the bottom edge.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        color = MaterialTheme.colorScheme.surface
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Drag handle
            Box(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .align(Alignment.CenterHorizontally)
                    .size(width = 40.dp, height = 4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f))
            )
            
            // Title
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                fontSize = 18.sp,
                color = MaterialTheme.colorScheme.onSurface
            )
            
            // The weight bounds the screen's height to the space left in the Column below the
            // handle and title.
            SelectTypeScreen(
                types = types,
                onTypeClick = onTypeClick,
                typesPerRow = typesPerRow,
                modifier = Modifier.weight(1f, fill = false)
            )
        }
    }
}

// Preview data
private val previewTypes = listOf(
    TypeItemData(
        id = 1,
        name = "Sleep",
        color = 0xFF88697B.toInt(),
        imageResId = R.drawable.ic_sample_sleep
    ),
    TypeItemData(
        id = 2,
        name = "Transport",
        color = 0xFFC74A6C.toInt(),
        imageResId = R.drawable.ic_type_transport
    ),
    TypeItemData(
        id = 3,
        name = "Eat",
        color = 0xFF999647.toInt(),
        imageResId = R.drawable.ic_type_eat
    ),
    TypeItemData(
        id = 4,
        name = "Work",
        color = 0xFFF38725.toInt(), // Group color
        isGroup = true,
        imageResId = R.drawable.ic_type_work,
        children = listOf(
            TypeItemData(id = 41, name = "Deep Work", color = 0xFFFF9500.toInt()),
            TypeItemData(id = 42, name = "Meetings", color = 0xFF007AFF.toInt()),
            TypeItemData(id = 43, name = "Admin", color = 0xFF34C759.toInt())
        )
    ),
    TypeItemData(
        id = 5,
        name = "Sport",
        color = 0xFF245C95.toInt(),
        imageResId = R.drawable.ic_type_sport
    ),
    TypeItemData(
        id = 6,
        name = "Read",
        color = 0xFF8A704D.toInt(),
        imageResId = R.drawable.ic_type_read
    ),
    TypeItemData(
        id = 7,
        name = "Shop",
        color = 0xFF32514B.toInt(),
        imageResId = R.drawable.ic_type_shop
    ),
    TypeItemData(
        id = 8,
        name = "Entertainment",
        color = 0xFF6EA6BF.toInt(),
        imageResId = R.drawable.ic_type_entertainment
    )
)

/**
 * Renders the default four-per-row grid at the top level with the light theme.
 */
@Preview(name = "Select Type - Light", showBackground = true, widthDp = 360, heightDp = 400)
@Composable
private fun SelectTypeScreenPreviewLight() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        SelectTypeScreen(
            types = previewTypes,
            onTypeClick = {}
        )
    }
}

/**
 * Passes the dark theme explicitly and also sets the night uiMode for the preview.
 */
@Preview(name = "Select Type - Dark", showBackground = true, widthDp = 360, heightDp = 400, uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun SelectTypeScreenPreviewDark() {
    TimeTrackTheme(AppThemeType.DARK) {
        SelectTypeScreen(
            types = previewTypes,
            onTypeClick = {}
        )
    }
}

/**
 * Taller than the screen previews so the handle, title and grid all fit.
 */
@Preview(name = "Bottom Sheet", showBackground = true, widthDp = 360, heightDp = 500)
@Composable
private fun SelectTypeBottomSheetPreview() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        SelectTypeBottomSheet(
            types = previewTypes,
            onTypeClick = {},
            title = "Select Type"
        )
    }
}
