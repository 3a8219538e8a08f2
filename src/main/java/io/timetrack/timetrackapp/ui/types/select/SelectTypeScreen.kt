/*
 * Renders a searchable, collapsible tree of types so the user can pick one, either inside a modal
 * bottom sheet or as a full-screen page. Both public wrappers delegate to SelectTypeContent, which
 * holds the set of expanded group ids and, when the caller supplies none, its own search text. On
 * each change it derives the visible rows from the flat input list. With a non-blank query,
 * buildSearchResults keeps the matches together with their ancestors and group descendants.
 * Otherwise, buildVisibleTypes keeps the roots plus the children whose ancestors are all expanded.
 * SelectTypeRow draws each visible row inside one card, and taps go back to the caller through
 * callbacks.
 */
package io.timetrack.timetrackapp.ui.types.select

import androidx.compose.animation.core.animateFloatAsState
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.AsyncTypeImage
import io.timetrack.timetrackapp.ui.common.ThemedFab
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.bottomBorder
import io.timetrack.timetrackapp.ui.common.cardStyle
import io.timetrack.timetrackapp.ui.common.localAppThemeType

// ---------------------------------------------------------------------------
// Composable — shared core
// ---------------------------------------------------------------------------

/**
 * Displays the list of available types as selectable items with expand/collapse
 * controls. Optionally shows a header with a title and close button.
 *
 * @param list All available types with hierarchy information.
 * @param onItemClick Called when the user taps a type item.
 * @param onAddClick Called when the user taps the "Add new type" button.
 * @param onClose Called when the user dismisses the screen via the close button.
 * @param onSearchQueryChange Called when the user changes the search query.
 * @param searchQuery Current search query string (controlled by parent).
 * @param showHeader Whether to show the header with title and close button.
 * @param showLoading Whether to show a loading indicator above the list.
 */
@Composable
private fun SelectTypeContent(
    list: List<SelectTypeItem>,
    onItemClick: (SelectTypeItem) -> Unit,
    onAddClick: () -> Unit,
    onClose: (() -> Unit)? = null,
    showHeader: Boolean = false,
    showLoading: Boolean = false,
    searchQuery: String? = null,
    onSearchQueryChange: ((String) -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val bgColor = MaterialTheme.colorScheme.background
    val contentColor = MaterialTheme.colorScheme.onBackground
    val cardContainerColor = MaterialTheme.colorScheme.surface
    // cardStyle supplies the shape, elevation and bottom border shared by the single card that
    // wraps every row.
    val card = cardStyle

    // Internal search state used when the caller doesn't supply one
    var internalQuery by remember { mutableStateOf("") }
    // A non-null caller query always wins, so internalQuery is read only when searchQuery is null.
    // SelectTypeModal passes no query and therefore relies on this internal text, while
    // SelectTypeScreen always passes its own.
    val localQuery = searchQuery ?: internalQuery
    // When no change callback is given, typing writes into internalQuery, which is the text shown
    // whenever searchQuery is also null.
    val localOnQueryChange: (String) -> Unit = onSearchQueryChange ?: { internalQuery = it }

    // Track which parent nodes are expanded (by id)
    val expandedGroups = remember { mutableSetOf<Long>().toMutableStateList() }

    // Build the visible list: respect expand/collapse and search filter
    val visibleItems = remember(list, expandedGroups.toList(), localQuery) {
        // The remember key uses a toList() copy of expandedGroups, so it compares by contents, and
        // adding or removing an id recomputes the rows. Any non-blank query, even a partial one,
        // switches to search mode, where expansion is ignored. An all-spaces query counts as no
        // search.
        if (localQuery.isNotBlank()) {
            buildSearchResults(list, localQuery)
        } else {
            // A toSet() copy gives buildVisibleTypes a fixed snapshot of the expanded ids to test
            // against.
            buildVisibleTypes(list, expandedGroups.toSet())
        }
    }

    // The CLASSIC theme lets the card run edge to edge; every other theme insets it by 12dp on
    // each side.
    val horizontalPadding = if (localAppThemeType.current == AppThemeType.CLASSIC) 0.dp else 12.dp

    // Scaffold supplies the optional header and the add button, and the content column applies its
    // padding so nothing sits under the top bar.
    Scaffold(
        topBar = {
            if (showHeader && onClose != null) {
                // The header needs both showHeader and a non-null onClose, so the close button is
                // never drawn without a handler.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "Select type",
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 8.dp),
                        color = contentColor,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    IconButton(onClick = onClose) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "Close",
                            tint = contentColor,
                        )
                    }
                }
            }
        },
        floatingActionButton = {
            ThemedFab(
                onClick = onAddClick,
                contentDescription = "Add new type",
            )
        },
        containerColor = bgColor,
    ) { scaffoldPadding ->
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(bgColor)
                .padding(scaffoldPadding),
        ) {
            // Search field
            OutlinedTextField(
                value = localQuery,
                onValueChange = localOnQueryChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                placeholder = { Text("Search...", color = contentColor.copy(alpha = 0.5f)) },
                leadingIcon = {
                    Icon(
                        painter = painterResource(R.drawable.ic_search),
                        contentDescription = "Search",
                        tint = contentColor.copy(alpha = 0.5f),
                    )
                },
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = cardContainerColor,
                    unfocusedContainerColor = cardContainerColor,
                    focusedBorderColor = MaterialTheme.colorScheme.primary,
                    unfocusedBorderColor = contentColor.copy(alpha = 0.2f),
                ),
            )

            // Every type row lives inside the one card item, so all visible rows are composed
            // together rather than lazily. The lazy items are only the spacers, the loader and
            // that card.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = horizontalPadding),
            ) {
                item {
                    Spacer(Modifier.height(8.dp))
                }

                // The loader sits above the card and does not hide the list, so rows already
                // present stay usable while loading.
                if (showLoading) {
                    item {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 8.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator()
                        }
                    }
                }

                item {
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .bottomBorder(card),
                        shape = card.shape,
                        colors = CardDefaults.cardColors(containerColor = cardContainerColor),
                        elevation = CardDefaults.cardElevation(defaultElevation = card.elevation),
                    ) {
                        Column {
                            // The index is used only to decide where dividers go.
                            visibleItems.forEachIndexed { index, type ->
                                val isExpanded = expandedGroups.contains(type.id)

                                // Only groups with at least one child get a toggle. Passing null
                                // for all other rows makes SelectTypeRow omit the chevron
                                // entirely.
                                SelectTypeRow(
                                    item = type,
                                    isExpanded = isExpanded,
                                    onClick = { onItemClick(type) },
                                    onToggleExpand = if (type.isGroup && type.childCount > 0) {
                                        {
                                            // isExpanded was captured when this row was composed,
                                            // so each tap flips the id's membership. Because
                                            // expandedGroups is a state list, the change
                                            // recomposes and recomputes visibleItems. Collapsing a
                                            // parent leaves the ids of its expanded descendants in
                                            // the set, so they reopen when the parent does.
                                            if (isExpanded) {
                                                expandedGroups.remove(type.id)
                                            } else {
                                                expandedGroups.add(type.id)
                                            }
                                        }
                                    } else {
                                        null
                                    },
                                )

                                // Dividers go only between rows: three visible rows get two
                                // dividers, and a single row gets none.
                                if (index < visibleItems.lastIndex) {
                                    HorizontalDivider(
                                        modifier = Modifier.padding(horizontal = 0.dp),
                                        thickness = 1.dp,
                                        color = contentColor.copy(alpha = 0.04f),
                                    )
                                }
                            }
                        }
                    }
                }

                // Bottom space so the last rows are not covered by the FAB
                item {
                    // 80dp of bottom space keeps the last rows from being covered by the floating
                    // add button.
                    Spacer(Modifier.height(80.dp))
                }
            }
        }
    }
}

// ---------------------------------------------------------------------------
// Row
// ---------------------------------------------------------------------------

@Composable
private fun SelectTypeRow(
    item: SelectTypeItem,
    isExpanded: Boolean,
    onClick: () -> Unit,
    onToggleExpand: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    val contentColor = MaterialTheme.colorScheme.onBackground
    // Indentation grows by 20dp per nesting level. For example, a level-2 item gets 40dp, which on
    // top of the 12dp base gives 52dp of start padding.
    val indentStart = (item.level * 20).dp

    // Chevron rotation animation
    val chevronRotation by animateFloatAsState(
        targetValue = if (isExpanded) 90f else 0f,
        label = "expandRotation",
    )

    // Tapping anywhere on the row selects the type. The chevron's IconButton handles its own taps,
    // so expanding does not also select.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(start = 12.dp + indentStart, top = 6.dp, end = 12.dp, bottom = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icon with optional children badge
        Box(
            modifier = Modifier.size(40.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The 40dp image box doubles as the anchor for the child-count badge drawn over its
            // bottom-end corner.
            AsyncTypeImage(
                typeId = item.id,
                name = item.name,
                bitmap = item.imageBitmap,
                modifier = Modifier.size(40.dp),
            )

            // Show badge with children count for groups
            if (item.isGroup && item.childCount > 0) {
                val appType = localAppThemeType.current
                // LIGHT and CLASSIC share the first badge colour pair; every other theme type gets
                // the second pair.
                val isLightTheme = appType == AppThemeType.LIGHT || appType == AppThemeType.CLASSIC
                val badgeColor = if (isLightTheme) Color(0xFFFCFCFC) else Color(0xFF525258)
                val badgeTextColor = if (isLightTheme) Color.Black else Color.White

                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(18.dp)
                        .clip(CircleShape)
                        .background(badgeColor),
                    contentAlignment = Alignment.Center,
                ) {
                    // The badge shows childCount as given by the item, not a count taken from the
                    // list.
                    Text(
                        text = item.childCount.toString(),
                        color = badgeTextColor,
                        fontSize = 10.sp,
                    )
                }
            }
        }

        Spacer(Modifier.width(12.dp))

        // Name
        Text(
            text = item.name,
            modifier = Modifier.weight(1f),
            color = contentColor,
            fontSize = 16.sp,
        )

        // Expand/collapse chevron for groups
        if (onToggleExpand != null) {
            // chevronRotation animates between 0 and 90 degrees, so the right-pointing icon turns
            // downward while the group is expanded.
            IconButton(
                onClick = onToggleExpand,
                modifier = Modifier.size(32.dp),
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_chevron_right),
                    contentDescription = if (isExpanded) "Collapse" else "Expand",
                    modifier = Modifier
                        .size(20.dp)
                        .rotate(chevronRotation),
                    tint = contentColor.copy(alpha = 0.5f),
                )
            }
        }
    }
}

// ---------------------------------------------------------------------------
// Public composables
// ---------------------------------------------------------------------------

/**
 * A modal bottom sheet wrapper around [SelectTypeContent].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectTypeModal(
    list: List<SelectTypeItem>,
    onItemClick: (SelectTypeItem) -> Unit,
    onAddClick: () -> Unit,
    onClose: () -> Unit,
    showLoading: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // skipPartiallyExpanded makes the sheet open straight to full height instead of stopping at a
    // half state.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
    )
    val bgColor = MaterialTheme.colorScheme.background

    // Swiping or tapping outside the sheet calls the same onClose as the header's close button.
    ModalBottomSheet(
        onDismissRequest = onClose,
        modifier = modifier,
        sheetState = sheetState,
        containerColor = bgColor,
    ) {
        // No searchQuery is passed, so the content keeps its own query text for as long as the
        // sheet content stays composed.
        SelectTypeContent(
            list = list,
            onItemClick = onItemClick,
            onAddClick = onAddClick,
            onClose = onClose,
            showHeader = true,
            showLoading = showLoading,
        )
    }
}

/**
 * Full-screen wrapper around [SelectTypeContent]. The header is shown when [onClose]
 * is given; the search query is controlled by the caller.
 */
@Composable
fun SelectTypeScreen(
    list: List<SelectTypeItem>,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    onItemClick: (SelectTypeItem) -> Unit,
    onAddClick: () -> Unit,
    onClose: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // The header appears exactly when onClose is given, and the caller owns the query text.
    SelectTypeContent(
        list = list,
        onItemClick = onItemClick,
        onAddClick = onAddClick,
        onClose = onClose,
        showHeader = onClose != null,
        searchQuery = searchQuery,
        onSearchQueryChange = onSearchQueryChange,
        modifier = modifier,
    )
}

// ---------------------------------------------------------------------------
// List building
// ---------------------------------------------------------------------------

/**
 * Returns top-level types plus those whose ancestors are all expanded.
 */
private fun buildVisibleTypes(allTypes: List<SelectTypeItem>, expandedGroups: Set<Long>): List<SelectTypeItem> {
    // Rows keep the input order, so the tree only looks nested if each child already follows its
    // parent in allTypes. With the sample list and group 1 expanded, the result begins Company,
    // Project A, Project B, Sleep; with it collapsed, Sleep follows Company directly.
    val result = mutableListOf<SelectTypeItem>()
    for (item in allTypes) {
        // Any level-0 item is shown without looking up ancestors, whatever its parentId.
        if (item.level == 0) {
            result.add(item)
            continue
        }
        if (isTypeVisible(item, allTypes, expandedGroups)) {
            result.add(item)
        }
    }
    return result
}

/**
 * A type is visible when every ancestor found in [allTypes] is expanded.
 */
private fun isTypeVisible(
    type: SelectTypeItem,
    allTypes: List<SelectTypeItem>,
    expandedGroups: Set<Long>,
): Boolean {
    // A parentId of 0 marks a root, so the climb stops here as visible.
    if (type.parentId == 0L) {
        return true
    }
    // A parent id that is not found in the list is treated as visible, so such items still show
    // up.
    val parent = allTypes.firstOrNull { it.id == type.parentId } ?: return true
    // A single collapsed ancestor anywhere up the chain hides the item. Each step scans the list
    // with firstOrNull, so the cost grows with depth times list size.
    if (!expandedGroups.contains(parent.id)) {
        return false
    }
    // The parent passed the check, so the climb continues one level up until it reaches a root or
    // a missing parent.
    return isTypeVisible(parent, allTypes, expandedGroups)
}

/**
 * Returns the types matching [searchQuery] together with their ancestors and,
 * for matching groups, all their descendants, in the original order.
 */
private fun buildSearchResults(allTypes: List<SelectTypeItem>, searchQuery: String): List<SelectTypeItem> {
    // Matching is a case-insensitive substring test. For example, "plan" matches only Planning (id
    // 10) in the sample list.
    val matches = allTypes.filter { it.name.contains(searchQuery, ignoreCase = true) }
    // The set removes ids that several matches add more than once. The output order comes from the
    // final filter, not from this set.
    val visibleIds = LinkedHashSet<Long>()
    for (item in matches) {
        visibleIds.add(item.id)
        var parentId = item.parentId
        // The walk climbs parent links, adding each ancestor id. A parent missing from the list
        // yields 0L and ends the walk; its id stays in the set, but the final filter drops it. For
        // "plan", this adds id 7, so Work appears above Planning.
        while (parentId != 0L) {
            visibleIds.add(parentId)
            parentId = allTypes.firstOrNull { it.id == parentId }?.parentId ?: 0L
        }
        // A matching group brings in its whole subtree: searching "work" also adds Development,
        // Meetings and Planning.
        if (item.isGroup) {
            addAllDescendants(item.id, allTypes, visibleIds)
        }
    }
    // Filtering allTypes rather than the set restores the original order and drops ids with no
    // item.
    return allTypes.filter { visibleIds.contains(it.id) }
}

/**
 * Adds every child of parentId and recurses only into children marked isGroup, so the children of
 * a non-group item are not added. Each level rescans the whole list.
 */
private fun addAllDescendants(parentId: Long, allTypes: List<SelectTypeItem>, visibleIds: MutableSet<Long>) {
    val children = allTypes.filter { it.parentId == parentId }
    for (child in children) {
        visibleIds.add(child.id)
        if (child.isGroup) {
            addAllDescendants(child.id, allTypes, visibleIds)
        }
    }
}

// ---------------------------------------------------------------------------
// Previews
// ---------------------------------------------------------------------------

@Preview(name = "Select Type - Light", showBackground = true, widthDp = 360, heightDp = 700)
@Composable
private fun SelectTypeScreenPreviewLight() {
    // The three previews render the same sample under the LIGHT, CLASSIC and DARK theme types.
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        SelectTypeScreenPreviewContent()
    }
}

@Preview(name = "Select Type - Classic", showBackground = true, widthDp = 360, heightDp = 700)
@Composable
private fun SelectTypeScreenPreviewClassic() {
    TimeTrackTheme(themeType = AppThemeType.CLASSIC) {
        SelectTypeScreenPreviewContent()
    }
}

/**
 * The dark preview also sets the night UI mode, so platform night resources apply alongside the
 * DARK theme type.
 */
@Preview(name = "Select Type - Dark", showBackground = true, widthDp = 360, heightDp = 700, uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun SelectTypeScreenPreviewDark() {
    TimeTrackTheme(themeType = AppThemeType.DARK) {
        SelectTypeScreenPreviewContent()
    }
}

/**
 * The query is held in local state, so search filtering works interactively in the preview. The
 * no-op onClose makes the header appear.
 */
@Composable
internal fun SelectTypeScreenPreviewContent() {
    var searchQuery by remember { mutableStateOf("") }
    // The sample lists each parent before its children, with level, parentId and childCount
    // consistent with one another, which is the ordering that buildVisibleTypes relies on.
    val demoList = listOf(
        SelectTypeItem(1, "Company", level = 0, isGroup = true, childCount = 2, parentId = 0),
        SelectTypeItem(2, "Project A", level = 1, parentId = 1),
        SelectTypeItem(3, "Project B", level = 1, parentId = 1),
        SelectTypeItem(4, "Sleep", level = 0, parentId = 0),
        SelectTypeItem(5, "Transport", level = 0, parentId = 0),
        SelectTypeItem(6, "Eat", level = 0, parentId = 0),
        SelectTypeItem(7, "Work", level = 0, isGroup = true, childCount = 3, parentId = 0),
        SelectTypeItem(8, "Development", level = 1, parentId = 7),
        SelectTypeItem(9, "Meetings", level = 1, parentId = 7),
        SelectTypeItem(10, "Planning", level = 1, parentId = 7),
        SelectTypeItem(11, "Sport", level = 0, parentId = 0),
        SelectTypeItem(12, "Read", level = 0, parentId = 0),
        SelectTypeItem(13, "Shop", level = 0, parentId = 0),
        SelectTypeItem(14, "Entertainment", level = 0, isGroup = true, childCount = 2, parentId = 0),
        SelectTypeItem(15, "Games", level = 1, parentId = 14),
        SelectTypeItem(16, "Movies", level = 1, parentId = 14),
    )

    SelectTypeScreen(
        list = demoList,
        searchQuery = searchQuery,
        onSearchQueryChange = { searchQuery = it },
        onItemClick = {},
        onAddClick = {},
        onClose = {},
    )
}
