/*
 * Renders a searchable tree of types in which the user picks leaf types, and reports the picks as
 * a set of guid strings. TypeMultiSelectContent holds no selection of its own. It reads
 * `selectedGuids` from its caller and sends every change back as a whole new set through
 * `onSelectedGuidsChanged`. Only the search text and the per-group expansion map live inside it.
 * Two recursive helpers work on `TypeItemData` trees: `filterTypesHierarchy` narrows the tree to
 * the query, and `collectAllLeafGuids` gathers the guids that select-all and group checkboxes act
 * on. TypeHierarchyItem then draws the tree recursively. TypeMultiSelectScreen wraps the content
 * with a top bar and keeps a local copy of the selection, which it hands out only when Done is
 * pressed.
 */
package io.timetrack.timetrackapp.ui.common

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TriStateCheckbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.R

// ── Preview data ──────────────────────────────────────────────────

private val previewTypes = listOf(
    TypeItemData(
        id = 1, guid = "work-group", name = "Work", color = 0xFFF38725.toInt(),
        isGroup = true,
        children = listOf(
            TypeItemData(id = 11, guid = "deep-work", name = "Deep Work", color = 0xFFFF9500.toInt()),
            TypeItemData(id = 12, guid = "meetings", name = "Meetings", color = 0xFF007AFF.toInt()),
            TypeItemData(id = 13, guid = "admin", name = "Admin", color = 0xFF34C759.toInt()),
            TypeItemData(id = 14, guid = "emails", name = "Emails", color = 0xFF5856D6.toInt()),
        ),
    ),
    TypeItemData(
        id = 2, guid = "personal-group", name = "Personal", color = 0xFF245C95.toInt(),
        isGroup = true,
        children = listOf(
            TypeItemData(id = 21, guid = "exercise", name = "Exercise", color = 0xFF34C759.toInt()),
            TypeItemData(id = 22, guid = "reading", name = "Reading", color = 0xFF8A704D.toInt()),
            TypeItemData(id = 23, guid = "meditation", name = "Meditation", color = 0xFF6EA6BF.toInt()),
        ),
    ),
    TypeItemData(id = 3, guid = "sleep", name = "Sleep", color = 0xFF88697B.toInt()),
    TypeItemData(id = 4, guid = "transport", name = "Transport", color = 0xFFC74A6C.toInt()),
    TypeItemData(id = 5, guid = "eat", name = "Eat", color = 0xFF999647.toInt()),
)

// ── Content composable ────────────────────────────────────────────

@Composable
fun TypeMultiSelectContent(
    allTypes: List<TypeItemData>,
    selectedGuids: Set<String>,
    onSelectedGuidsChanged: (Set<String>) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The raw typed text is stored unchanged, and it is trimmed and lowercased only when
    // filtering. A query of spaces alone counts as blank, so the full list is shown.
    var filterQuery by remember { mutableStateOf("") }
    // Maps a group id to its expansion flag. A missing entry means the default applies: expanded
    // while a search is active, collapsed otherwise. The same map is handed down the whole
    // recursion and outlives query changes, so a group the user toggled keeps that choice during
    // and after a search.
    val expandedState = remember { mutableStateMapOf<Long, Boolean>() }
    val textColor = MaterialTheme.colorScheme.onSurface
    val cardBg = MaterialTheme.colorScheme.surface
    // Supplies the card shape, elevation and bottom border used for the card below.
    val cardStyle = getCardStyle()

    // Keyed on `allTypes` and `filterQuery`, so the tree is rebuilt whenever either changes. For
    // example, "  Meet " becomes "meet" and yields only the Work group, with Meetings as its
    // single child.
    val filteredTypes by remember(allTypes, filterQuery) {
        derivedStateOf {
            if (filterQuery.isBlank()) allTypes
            else filterTypesHierarchy(allTypes, filterQuery.trim().lowercase())
        }
    }

    // Taken from the unfiltered list, so select-all covers types hidden by the current search.
    // With the preview data this is 10 guids: 4 under Work, 3 under Personal, plus Sleep,
    // Transport and Eat.
    val allLeafGuids by remember(allTypes) { derivedStateOf { collectAllLeafGuids(allTypes) } }

    Column(modifier = modifier) {
        // Search
        OutlinedTextField(
            value = filterQuery,
            onValueChange = { filterQuery = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = if (LocalAppThemeType.current == AppThemeType.CLASSIC) 0.dp else 12.dp)
                .padding(bottom = 8.dp),
            textStyle = MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp),
            placeholder = { Text(stringResource(R.string.search_types_hint), color = textColor.copy(alpha = 0.5f), fontSize = 14.sp) },
            leadingIcon = { Icon(painterResource(R.drawable.ic_search), contentDescription = null, modifier = Modifier.size(18.dp), tint = textColor.copy(alpha = 0.5f)) },
            trailingIcon = {
                if (filterQuery.isNotEmpty()) {
                    // Shown only while the query is non-empty. Tapping it clears the text, which
                    // brings back the full tree and the collapsed-by-default expansion.
                    Icon(painterResource(R.drawable.ic_close), contentDescription = stringResource(android.R.string.cancel), modifier = Modifier.size(18.dp).clickable { filterQuery = "" }, tint = textColor.copy(alpha = 0.5f))
                }
            },
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = cardBg,
                unfocusedContainerColor = cardBg,
                focusedBorderColor = MaterialTheme.colorScheme.primary,
                unfocusedBorderColor = textColor.copy(alpha = 0.2f),
            ),
        )

        // `weight(1f)` gives the list the height left under the search field. The horizontal
        // padding matches the search field's, which is zero in the classic theme.
        LazyColumn(modifier = Modifier.fillMaxWidth().padding(horizontal = if (LocalAppThemeType.current == AppThemeType.CLASSIC) 0.dp else 12.dp).weight(1f)) {
            // The whole card is one lazy item, so every row of the tree is composed together
            // rather than lazily one by one.
            item {
                Card(
                    modifier = Modifier.fillMaxWidth().bottomBorder(cardStyle),
                    shape = cardStyle.shape,
                    colors = CardDefaults.cardColors(containerColor = cardBg),
                    elevation = CardDefaults.cardElevation(defaultElevation = cardStyle.elevation),
                ) {
                    // The callbacks below build each new set from the current `selectedGuids` by
                    // adding or removing guids. The expand callback flips the group's effective
                    // state. With no stored entry that state is the search default, so during a
                    // search the first tap on an auto-expanded group stores false and collapses
                    // it.
                    Column {
                        // Off only when nothing is selected and On when every leaf guid is
                        // included. Otherwise it is indeterminate. With the preview's three picked
                        // guids out of 10 leaves, the result is Indeterminate.
                        val categoryState = when {
                            selectedGuids.isEmpty() -> ToggleableState.Off
                            selectedGuids.containsAll(allLeafGuids) -> ToggleableState.On
                            else -> ToggleableState.Indeterminate
                        }
                        // When every leaf is already selected this clears the set. Otherwise it
                        // replaces the selection with exactly the leaf guid set, whatever the old
                        // selection held.
                        val onToggleSelectAll = {
                            val newGuids = if (selectedGuids.containsAll(allLeafGuids)) emptySet() else allLeafGuids
                            onSelectedGuidsChanged(newGuids)
                        }

                        // Select All root row
                        Row(
                            modifier = Modifier.fillMaxWidth().clickable { onToggleSelectAll() }.padding(horizontal = 8.dp, vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The checkbox and the whole row share one handler, so tapping either
                            // toggles the same way.
                            TriStateCheckbox(state = categoryState, onClick = onToggleSelectAll)
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(stringResource(R.string.select_all), color = textColor, fontSize = 14.sp)
                        }

                        HorizontalDivider(color = textColor.copy(alpha = 0.08f), thickness = 1.dp)

                        // Type hierarchy rows
                        filteredTypes.forEachIndexed { index, type ->
                            TypeHierarchyItem(
                                item = type,
                                selectedGuids = selectedGuids,
                                expandedState = expandedState,
                                treeLevel = 0,
                                allExpanded = filterQuery.isNotBlank(),
                                onToggleType = { guid, isSelected ->
                                    val newGuids = if (isSelected) selectedGuids + guid else selectedGuids - guid
                                    onSelectedGuidsChanged(newGuids)
                                },
                                onToggleCategory = { nestedGuids, isSelected ->
                                    val newGuids = if (isSelected) selectedGuids + nestedGuids else selectedGuids - nestedGuids
                                    onSelectedGuidsChanged(newGuids)
                                },
                                onToggleExpand = { catId -> expandedState[catId] = !(expandedState[catId] ?: filterQuery.isNotBlank()) },
                            )
                            // A divider is drawn only between top-level rows, never after the last
                            // one.
                            if (index < filteredTypes.lastIndex) {
                                HorizontalDivider(color = textColor.copy(alpha = 0.04f), thickness = 1.dp)
                            }
                        }
                    }
                }
            }
        }
    }
}

// ── Full-screen composable (for previews and external use) ────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TypeMultiSelectScreen(
    title: String,
    allTypes: List<TypeItemData>,
    selectedGuids: Set<String>,
    onNavigateBack: () -> Unit,
    onDone: (Set<String>) -> Unit,
) {
    // Keyed on `selectedGuids`: if the caller passes a different set, any local edits are thrown
    // away and the copy restarts from the new value. Edits reach the caller only through Done, and
    // back navigation does not hand them over.
    var localSelection by remember(selectedGuids) { mutableStateOf(selectedGuids) }
    val pageBg = MaterialTheme.colorScheme.background
    val pageText = MaterialTheme.colorScheme.onBackground

    // `imePadding` lifts the content above the soft keyboard while the search field has focus.
    Column(modifier = Modifier.fillMaxSize().background(pageBg).imePadding()) {
        // The Done action passes `localSelection` as it stands when tapped, and the back icon
        // calls `onNavigateBack` without any selection.
        TopAppBar(
            title = { Text(title) },
            navigationIcon = {
                IconButton(onClick = onNavigateBack) {
                    Icon(
                        painterResource(R.drawable.ic_arrow_back),
                        contentDescription = stringResource(R.string.back),
                        modifier = Modifier.size(24.dp),
                        tint = pageText,
                    )
                }
            },
            actions = {
                TextButton(onClick = { onDone(localSelection) }) {
                    Text(stringResource(R.string.done), fontWeight = FontWeight.Bold)
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = pageBg, titleContentColor = pageText),
        )

        // The content edits only the local copy, and `weight(1f)` lets it fill the height left
        // under the top bar.
        TypeMultiSelectContent(
            allTypes = allTypes,
            selectedGuids = localSelection,
            onSelectedGuidsChanged = { localSelection = it },
            modifier = Modifier.fillMaxWidth().weight(1f),
        )
    }
}

// ── Previews ──────────────────────────────────────────────────────

@Preview(name = "Type Multi-Select Screen - Dark", showBackground = true, widthDp = 360, heightDp = 700, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun TypeMultiSelectScreenDarkPreview() {
    // Starts with two of Work's four leaves and one of Personal's three selected. Both group
    // checkboxes and select-all therefore show the indeterminate state.
    TimeTrackTheme(AppThemeType.DARK) {
        TypeMultiSelectScreen(
            title = "Select Types",
            allTypes = previewTypes,
            selectedGuids = setOf("deep-work", "meetings", "exercise"),
            onNavigateBack = {},
            onDone = {},
        )
    }
}

/**
 * Uses the same data as the dark preview, under the light theme and without the night UI mode.
 */
@Preview(name = "Type Multi-Select Screen - Light", showBackground = true, widthDp = 360, heightDp = 700)
@Composable
private fun TypeMultiSelectScreenLightPreview() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        TypeMultiSelectScreen(
            title = "Select Types",
            allTypes = previewTypes,
            selectedGuids = setOf("deep-work", "meetings", "exercise"),
            onNavigateBack = {},
            onDone = {},
        )
    }
}

// ── Tree helpers ──────────────────────────────────────────────────

private fun collectAllLeafGuids(types: List<TypeItemData>): Set<String> {
    // A `Set` absorbs duplicate guids, and an empty input gives an empty set.
    val guids = mutableSetOf<String>()
    for (type in types) {
        // Groups contribute only their descendants' guids and never their own. Nested groups are
        // followed to any depth.
        if (type.isGroup) {
            guids.addAll(collectAllLeafGuids(type.children))
        } else if (type.guid.isNotEmpty()) {
            guids.add(type.guid)
        }
    }
    return guids
}

/**
 * Expects `query` already trimmed and lowercased, since only the type names are lowercased here.
 * Order is kept, and any type that does not match is dropped.
 */
private fun filterTypesHierarchy(
    types: List<TypeItemData>,
    query: String,
): List<TypeItemData> {
    val result = mutableListOf<TypeItemData>()
    for (type in types) {
        // A group with matching descendants keeps only those descendants. Failing that, a group
        // whose own name matches is kept whole. For example, "work" gives Work with only Deep
        // Work, even though "Work" itself matches.
        val filtered: TypeItemData? = if (type.isGroup) {
            val filteredChildren = filterTypesHierarchy(type.children, query)
            if (filteredChildren.isNotEmpty()) {
                // A copy is used so the caller's list is left unchanged. The count badge then
                // shows the filtered number of children.
                type.copy(children = filteredChildren)
            } else if (type.name.lowercase().contains(query)) {
                type
            } else {
                null
            }
        } else {
            if (type.name.lowercase().contains(query)) type else null
        }
        if (filtered != null) {
            result.add(filtered)
        }
    }
    return result
}

// ── Internal: Type hierarchy item ─────────────────────────────────

@Composable
private fun TypeHierarchyItem(
    item: TypeItemData,
    selectedGuids: Set<String>,
    expandedState: Map<Long, Boolean>,
    treeLevel: Int,
    allExpanded: Boolean,
    onToggleType: (guid: String, isSelected: Boolean) -> Unit,
    onToggleCategory: (guids: Set<String>, isSelected: Boolean) -> Unit,
    onToggleExpand: (catId: Long) -> Unit,
) {
    val textColor = MaterialTheme.colorScheme.onSurface
    // Each tree level indents by 24dp, so top-level rows start at 0dp and their children at 24dp.
    val indent = (treeLevel * 24).dp

    // A group with no children falls through to the leaf branch, which returns without drawing
    // anything.
    if (item.isGroup && item.children.isNotEmpty()) {
        // ── Category row ──
        val isExpanded = expandedState[item.id] ?: allExpanded
        // Keyed on the item itself. A filtered group is a copy with fewer children, so during a
        // search this set, and the group checkbox acting on it, covers only the visible
        // descendants.
        val nestedGuids = remember(item) { collectAllLeafGuids(listOf(item)) }
        // Counts how many of this group's leaves are selected. Guids selected elsewhere do not
        // affect it.
        val checkedCount = nestedGuids.count { it in selectedGuids }
        // For Work in the preview, 2 of 4 leaves are checked, so the state is Indeterminate. A
        // group that has no leaf guids at all has a count of 0 and shows Off.
        val categoryState = when {
            checkedCount == 0 -> ToggleableState.Off
            checkedCount == nestedGuids.size -> ToggleableState.On
            else -> ToggleableState.Indeterminate
        }

        // Turns the right-pointing chevron 90 degrees when expanded, animating between the two
        // angles.
        val expandRotation by androidx.compose.animation.core.animateFloatAsState(
            targetValue = if (isExpanded) 90f else 0f,
            label = "expand_rotation",
        )

        Column {
            // Category header row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onToggleExpand(item.id) }
                    .padding(start = indent, end = 4.dp)
                    .padding(vertical = 2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Expand indicator
                Icon(
                    painterResource(R.drawable.ic_chevron_right),
                    contentDescription = if (isExpanded) "Collapse" else "Expand",
                    modifier = Modifier.size(24.dp).rotate(expandRotation),
                    tint = textColor.copy(alpha = 0.6f),
                )

                // Any state other than On selects all of this group's leaves, so tapping an
                // indeterminate box fills the group. Tapping an On box removes them all.
                TriStateCheckbox(
                    state = categoryState,
                    onClick = { onToggleCategory(nestedGuids, categoryState != ToggleableState.On) },
                )

                Spacer(Modifier.width(3.dp))

                AsyncTypeImage(
                    typeId = item.id,
                    name = item.name,
                    bitmap = item.imageBitmap,
                    modifier = Modifier.size(28.dp).clip(RoundedCornerShape(4.dp)),
                )

                Spacer(Modifier.width(8.dp))

                // Both the dark and the black themes count as dark here. This choice sets the
                // count badge's background color.
                val isDark = LocalAppThemeType.current == AppThemeType.DARK || LocalAppThemeType.current == AppThemeType.BLACK
                Text(
                    item.name,
                    modifier = Modifier.weight(1f),
                    color = textColor,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                // Count badge
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (isDark) androidx.compose.ui.graphics.Color.White.copy(alpha = 0.12f) else MaterialTheme.colorScheme.surfaceVariant)
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Shows the number of direct children of the possibly filtered item, not its
                    // leaves or how many are selected. Filtered Work under "work" shows 1.
                    Text(
                        text = "${item.children.size}",
                        color = textColor.copy(alpha = 0.6f),
                        fontSize = 12.sp,
                    )
                }
            }

            // ── Expanded children (animated) ──
            AnimatedVisibility(
                visible = isExpanded,
                enter = expandVertically(),
                exit = shrinkVertically(),
            ) {
                // Children are composed only while the group is expanded or animating closed.
                Column {
                    for (child in item.children) {
                        // Passes one level deeper with the same shared map, search default and
                        // callbacks, so a change made at any depth reaches the top-level handlers.
                        TypeHierarchyItem(
                            item = child,
                            selectedGuids = selectedGuids,
                            expandedState = expandedState,
                            treeLevel = treeLevel + 1,
                            allExpanded = allExpanded,
                            onToggleType = onToggleType,
                            onToggleCategory = onToggleCategory,
                            onToggleExpand = onToggleExpand,
                        )
                    }
                }
            }
        }
    } else {
        // ── Leaf type row ──
        if (item.isGroup || item.guid.isEmpty()) return
        // Only non-group items with a non-empty guid get this far. Selection is looked up in the
        // caller's set on every recomposition.
        val isSelected = item.guid in selectedGuids

        // The extra 24dp matches the width of a group's chevron, so leaf checkboxes line up with
        // the group checkboxes one level up. Tapping the row flips the current value.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onToggleType(item.guid, !isSelected) }
                .padding(start = indent + 24.dp, end = 4.dp) // indent + expand icon width
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The checkbox passes its new checked value straight through, so it agrees with the
            // row click.
            Checkbox(
                checked = isSelected,
                onCheckedChange = { onToggleType(item.guid, it) },
            )

            Spacer(Modifier.width(4.dp))

            AsyncTypeImage(
                typeId = item.id,
                name = item.name,
                bitmap = item.imageBitmap,
                modifier = Modifier.size(28.dp).clip(RoundedCornerShape(4.dp)),
            )

            Spacer(Modifier.width(8.dp))

            Text(
                item.name,
                color = textColor,
                fontSize = 15.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
