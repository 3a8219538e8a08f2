/*
 * Renders the statistics screen for one type: a header card with its image and name, the period
 * title with a history button, a card with summary values and a bar chart, and, for groups, a
 * reorderable list of subtypes followed by an archived-types row. TypeDetailsScreen owns the
 * type-selector state and loads the selector's list in a coroutine, then passes the data and
 * callbacks to TypeDetailsContent, which draws everything. Every user action leaves through a
 * callback. The only local state is the selector flag, the loaded list, the loading flag, and a
 * working copy of the child order used while dragging. The previews feed mock data through the
 * same entry point under each theme type.
 */
package io.timetrack.timetrackapp.ui.types.statistics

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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.AsyncTypeImage
import io.timetrack.timetrackapp.ui.common.BarChart
import io.timetrack.timetrackapp.ui.common.BarChartConfig
import io.timetrack.timetrackapp.ui.common.BarChartPopover
import io.timetrack.timetrackapp.ui.common.BarData
import io.timetrack.timetrackapp.ui.common.CardStyle
import io.timetrack.timetrackapp.ui.common.LocalAppThemeType
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.bottomBorder
import io.timetrack.timetrackapp.ui.common.getCardStyle
import io.timetrack.timetrackapp.ui.types.select.SelectTypeItem
import io.timetrack.timetrackapp.ui.types.select.SelectTypeModal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sh.calvin.reorderable.ReorderableColumn

/**
 * Entry point for the screen. The caller supplies the precomputed TypeDetailsData and handles
 * every action. The add-child button only opens the selector here; the chosen id reaches the
 * caller through onTypeSelected, and the creation request through onCreateNewType.
 */
@Composable
fun TypeDetailsScreen(
    data: TypeDetailsData,
    onViewHistory: () -> Unit = {},
    onChildClick: (childTypeId: Long) -> Unit = {},
    onArchivedClick: () -> Unit = {},
    onTypeSelected: (typeId: Long) -> Unit = {},
    onSelectDismiss: () -> Unit = {},
    onCreateNewType: () -> Unit = {},
    onLoadAvailableTypes: () -> List<SelectTypeItem> = { emptyList() },
    onReorder: (fromIndex: Int, toIndex: Int) -> Unit = { _, _ -> },
    onReorderFinished: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    val colorScheme = MaterialTheme.colorScheme
    val backgroundColor = colorScheme.background
    val textColor = colorScheme.onBackground
    val surfaceColor = colorScheme.surface
    // A single card style supplies the shape, elevation and bottom border of all three cards, so
    // they look the same.
    val cardStyle = getCardStyle()
    val scrollState = rememberScrollState()
    // This flag is the key of the loading effect below and also decides whether the modal is
    // composed. Every path that sets it to false removes the modal and cancels any load still
    // running.
    var showTypeSelector by remember { mutableStateOf(false) }
    // This list is not cleared on close. When the selector is reopened, the previous list stays
    // visible, with the loading indicator on, until the new load returns.
    var selectionTypes by remember { mutableStateOf<List<SelectTypeItem>>(emptyList()) }
    var isLoadingTypes by remember { mutableStateOf(false) }

    // Load the selectable types off the main thread whenever the selector opens
    LaunchedEffect(showTypeSelector) {
        if (showTypeSelector) {
            // If the selector is closed during a load, the coroutine is cancelled inside
            // withContext and the false assignment below never runs. The next open sets the flag
            // to true again, so the stale value is never shown on its own.
            isLoadingTypes = true
            // Dispatchers.Default runs onLoadAvailableTypes on a background pool. The callback
            // must therefore not touch main-thread-only objects. Its result is assigned back on
            // the composition's own context once withContext returns.
            selectionTypes = withContext(Dispatchers.Default) {
                onLoadAvailableTypes()
            }
            isLoadingTypes = false
        }
    }

    TypeDetailsContent(
        data = data,
        textColor = textColor,
        surfaceColor = surfaceColor,
        style = cardStyle,
        backgroundColor = backgroundColor,
        state = scrollState,
        onViewHistory = onViewHistory,
        onChildClick = onChildClick,
        onArchivedClick = onArchivedClick,
        onAddChild = { showTypeSelector = true },
        onReorder = onReorder,
        onReorderFinished = onReorderFinished,
        modifier = modifier,
    )

    // The modal is composed only while the flag is true, so closing it by any route also removes
    // it from the composition.
    if (showTypeSelector) {
        // Only the dismiss path calls onSelectDismiss. Picking a type reports its id and then
        // closes. Creating a type closes the selector and reports through onCreateNewType.
        SelectTypeModal(
            list = selectionTypes,
            onItemClick = { type ->
                onTypeSelected(type.id)
                showTypeSelector = false
            },
            onClose = {
                showTypeSelector = false
                onSelectDismiss()
            },
            onAddClick = { showTypeSelector = false; onCreateNewType() },
            showLoading = isLoadingTypes,
        )
    }
}

/**
 * Draws the whole scrollable screen from data. Its only state of its own is the reorder copy of
 * the children. Actions go out through the callbacks it receives, and onAddChild is wired to the
 * selector flag of TypeDetailsScreen.
 */
@Composable
private fun TypeDetailsContent(
    data: TypeDetailsData,
    textColor: Color,
    surfaceColor: Color,
    style: CardStyle,
    backgroundColor: Color,
    state: ScrollState,
    onViewHistory: () -> Unit,
    onChildClick: (childTypeId: Long) -> Unit,
    onArchivedClick: () -> Unit,
    onAddChild: () -> Unit,
    onReorder: (fromIndex: Int, toIndex: Int) -> Unit,
    onReorderFinished: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // verticalScroll comes before padding, so the 12dp padding sits inside the scrolled content
    // and moves with it rather than framing a fixed viewport.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
            .verticalScroll(state)
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .bottomBorder(style),
            shape = style.shape,
            colors = CardDefaults.cardColors(containerColor = surfaceColor),
            elevation = CardDefaults.cardElevation(defaultElevation = style.elevation)
        ) {
            Row(
                modifier = Modifier
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                AsyncTypeImage(
                    typeId = data.typeId,
                    name = data.name,
                    bitmap = data.imageBitmap,
                    modifier = Modifier.size(40.dp),
                )
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = data.name,
                    color = textColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }

        Spacer(modifier = Modifier.height(6.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = data.periodTitle,
                color = textColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
            )
            // The history icon forwards straight to onViewHistory. No state here changes.
            IconButton(onClick = onViewHistory) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_history),
                    contentDescription = "View history",
                    modifier = Modifier.size(24.dp),
                    tint = textColor.copy(alpha = 0.6f),
                )
            }
        }

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .bottomBorder(style),
            shape = style.shape,
            colors = CardDefaults.cardColors(containerColor = surfaceColor),
            elevation = CardDefaults.cardElevation(defaultElevation = style.elevation)
        ) {

            Column(
                modifier = Modifier
                    .padding(8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // SpaceEvenly spreads the stat columns across the card, whether it shows two or
                // three of them.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    StatItemWithChange(
                        stringResource(id = R.string.average_per_day),
                        data.stats.averagePerDay,
                        data.stats.averagePerDayChange,
                        textColor,
                    )
                    // Occurrence types hide the per-instance duration. The row then shows two
                    // stats, average per day and total, instead of three.
                    if (!data.isOccurrence) {
                        StatItemWithChange(
                            stringResource(id = R.string.one_instance_duration),
                            data.stats.averagePerActivity,
                            data.stats.averagePerActivityChange,
                            textColor,
                        )
                    }
                    StatItemWithChange(
                        stringResource(id = R.string.total_time),
                        data.stats.total,
                        data.stats.totalChange,
                        textColor,
                    )
                }

                Spacer(modifier = Modifier.height(5.dp))

                // With no bars, no chart is drawn and the card ends after the stats row. This also
                // means maxOfOrNull below always sees a non-empty list.
                if (data.barData.isNotEmpty()) {
                    // Every bar gets the single data.barColor. rawValue is carried along as
                    // displayValue.
                    val barDataOriginal = data.barData.map { d ->
                        io.timetrack.timetrackapp.ui.common.BarData(
                            value = d.value,
                            label = d.label,
                            color = data.barColor,
                            displayValue = d.rawValue,
                        )
                    }
                    // The ceiling is the largest bar value, but never less than 1. For example,
                    // bars peaking at 0.4 get a ceiling of 1, while bars peaking at 9.7 keep 9.7.
                    val maxValue = (data.barData.maxOfOrNull { it.value } ?: 0f).coerceAtLeast(1f)
                    BarChart(
                        bars = barDataOriginal,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(120.dp),
                        config = BarChartConfig(
                            barSpacing = 2.dp,
                            yAxisLabelCount = 3,
                            yAxisFormatter = { v ->
                                if (data.isOccurrence) v.toInt().toString()
                                else if (v >= 1) v.toInt().toString() else "0"
                            },
                        ),
                        maxValue = maxValue,
                        color = textColor,
                        content = { idx, _ ->
                            val item = data.barData[idx]
                            BarChartPopover(item.fullLabel, item.rawValue)
                        },
                    )
                }
            }
        }

        // The subtypes section exists only for groups. Its header and add button appear even when
        // the group has no children, so an empty group can still gain one.
        if (data.isGroup) {
            Spacer(modifier = Modifier.height(12.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(id = R.string.sub_types),
                    color = textColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                )
                IconButton(onClick = onAddChild) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_plus),
                        contentDescription = "Add child",
                        modifier = Modifier.size(24.dp),
                        tint = textColor.copy(alpha = 0.6f),
                    )
                }
            }

            if (data.children.isNotEmpty()) {
                // A working copy of the child order, keyed on data.children. It is reset whenever
                // a list that differs by equality arrives. Between drops it holds the order the
                // user sees, so the list does not jump back before the caller's data catches up.
                var reorderedChildren by remember(data.children) { mutableStateOf(data.children) }
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .bottomBorder(style),
                    shape = style.shape,
                    colors = CardDefaults.cardColors(containerColor = surfaceColor),
                    elevation = CardDefaults.cardElevation(defaultElevation = style.elevation)
                ) {
                    ReorderableColumn(
                        list = reorderedChildren,
                        onSettle = { fromIndex, toIndex ->
                            val list = reorderedChildren.toMutableList()
                            list.add(toIndex, list.removeAt(fromIndex))
                            reorderedChildren = list
                            onReorder(fromIndex, toIndex)
                            onReorderFinished()
                        }
                    ) { index, item, isDragging ->
                        val elevation = if (isDragging) 8.dp else 0.dp
                        // While a row is dragged it gets an 8dp shadow and an opaque surface
                        // background, so it covers the rows it passes over. The handle responds to
                        // a long press, which leaves a short tap to the row's clickable.
                        Box(
                            modifier = Modifier
                                .shadow(elevation)
                                .background(if (isDragging) surfaceColor else Color.Transparent)
                                .longPressDraggableHandle(),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            Column(
                                modifier = Modifier,
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                ChildTypeRowContent(
                                    item = item,
                                    onClick = { onChildClick(item.id) },
                                )
                                // A divider follows every row except the last. The check uses the
                                // reordered list's size, which matches the number of rows being
                                // drawn.
                                if (index < reorderedChildren.size - 1) {
                                    HorizontalDivider(
                                        modifier = Modifier.padding(horizontal = 16.dp),
                                        thickness = 1.dp,
                                        color = textColor.copy(alpha = 0.1f),
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // The archived row appears only inside the group section and only when at least one
            // archived child exists.
            if (data.archivedCount > 0) {
                Spacer(modifier = Modifier.height(6.dp))
                ArchivedTypesRow(
                    count = data.archivedCount,
                    onClick = onArchivedClick,
                )
            }
        }
    }
}

/**
 * Gives the color for a change text. Every input currently resolves to onBackground at 60% alpha,
 * the same dimming used for the stat titles.
 */
@Composable
private fun getChangeColor(change: String): Color {
    val colorScheme = MaterialTheme.colorScheme
    return when {
        else -> colorScheme.onBackground.copy(alpha = 0.6f)
    }
}

/**
 * Stacks a dimmed title, the value and the change text in one centered column. All three strings
 * arrive preformatted from TypeStatsSummary, and nothing is parsed here.
 */
@Composable
private fun StatItemWithChange(
    title: String,
    value: String,
    change: String,
    color: Color,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = title,
            color = color.copy(alpha = 0.6f),
            fontSize = 11.sp,
        )
        Text(
            text = value,
            color = color,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
        Text(
            text = change,
            color = getChangeColor(change),
            fontSize = 12.sp,
        )
    }
}

/**
 * One child row. The whole row is clickable, and the name takes weight 1f, which pushes the count
 * badge to the trailing edge.
 */
@Composable
private fun ChildTypeRowContent(
    item: TypeChildItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MaterialTheme.colorScheme
    val textColor = colorScheme.onBackground

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AsyncTypeImage(
            typeId = item.id,
            name = item.name,
            bitmap = item.imageBitmap,
            modifier = Modifier.size(40.dp),
        )

        Spacer(modifier = Modifier.width(12.dp))

        Text(
            text = item.name,
            color = textColor,
            fontSize = 16.sp,
            modifier = Modifier.weight(1f),
        )

        // The count badge appears only for child groups that have at least one child. Plain types
        // and empty groups show just the name.
        if (item.isGroup && item.childCount > 0) {
            val appTheme = LocalAppThemeType.current
            // DARK and BLACK themes get a translucent white pill. Every other theme uses
            // surfaceVariant, so the badge stays visible against either background.
            val isDark = appTheme == AppThemeType.DARK || appTheme == AppThemeType.BLACK
            val cardColor = if (isDark)
                Color.White.copy(alpha = 0.12f)
            else
                colorScheme.surfaceVariant

            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(cardColor)
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = item.childCount.toString(),
                    color = textColor.copy(alpha = 0.6f),
                    fontSize = 12.sp,
                )
            }
        }
    }
}

/**
 * A clickable row that opens the archived types. Its 40dp box lines the icon up with the 40dp type
 * images in the child rows.
 */
@Composable
private fun ArchivedTypesRow(
    count: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MaterialTheme.colorScheme
    val textColor = colorScheme.onBackground

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(40.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "📦",
                fontSize = 18.sp,
            )
        }

        Spacer(modifier = Modifier.width(12.dp))

        // The count is appended to the localized label in parentheses. With count 2 the text reads
        // "<archived_types> (2)".
        Text(
            text = stringResource(id = R.string.archived_types) + " ($count)",
            color = textColor.copy(alpha = 0.6f),
            fontSize = 16.sp,
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Shows the group layout in the light theme, with the preview size set to fit the subtypes list.
 */
@Preview(name = "Group Details - Light", showBackground = true, widthDp = 360, heightDp = 700)
@Composable
private fun GroupDetailsScreenPreviewLight() {
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        GroupDetailsScreenPreviewContent()
    }
}

@Preview(name = "Group Details - Dark", showBackground = true, widthDp = 360, heightDp = 700, uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun GroupDetailsScreenPreviewDark() {
    TimeTrackTheme(themeType = AppThemeType.DARK) {
        GroupDetailsScreenPreviewContent()
    }
}

/**
 * Mock data for a group with four children. One child is a group with 5 children, so the count
 * badge appears on that row only.
 */
@Composable
private fun GroupDetailsScreenPreviewContent() {
    // Thirty random bar values fall between 2 and 5. Only indices 0, 10 and 20 get axis labels,
    // and the rest use a single space so the axis stays sparse.
    val mockBarData = (0 until 30).map { i ->
        val value = (Math.random() * 3).toFloat() + 2.0f
        TypeBarData(
            label = when {
                i == 0 -> "нояб. 23"
                i == 10 -> "дек. 03"
                i == 20 -> "дек. 13"
                else -> " "
            },
            value = value,
            rawValue = "${value.toInt()}h ${((value % 1) * 60).toInt()}m",
            fullLabel = "День ${i + 1}",
        )
    }

    val mockChildren = listOf(
        TypeChildItem(
            id = 1L,
            name = "Development",
            isGroup = false,
        ),
        TypeChildItem(
            id = 2L,
            name = "Meetings",
            isGroup = false,
        ),
        TypeChildItem(
            id = 3L,
            name = "Projects",
            isGroup = true,
            childCount = 5,
        ),
        TypeChildItem(
            id = 4L,
            name = "Learning",
            isGroup = false,
        ),
    )

    // The group preview passes only data. Every action callback keeps its empty default, so taps
    // do nothing.
    TypeDetailsScreen(
        data = TypeDetailsData(
            typeId = 1L,
            name = "Work",
            imageBitmap = null,
            periodTitle = "Последние 30 дней",
            isGroup = true,
            stats = TypeStatsSummary(
                averagePerDay = "04:30",
                averagePerActivity = "02:15",
                total = "135:00",
                averagePerDayChange = "+5,2%",
                averagePerActivityChange = "+3,1%",
                totalChange = "+12,5%",
            ),
            barData = mockBarData,
            children = mockChildren,
            archivedCount = 2,
        ),
    )
}

/**
 * Shows the single-type layout in the classic theme, at a shorter height because there is no
 * subtypes section.
 */
@Preview(name = "Type Details - Classic", showBackground = true, widthDp = 360, heightDp = 500)
@Composable
private fun TypeDetailsScreenPreviewClassic() {
    TimeTrackTheme(themeType = AppThemeType.CLASSIC) {
        TypeDetailsScreenPreviewContent()
    }
}

@Preview(name = "Type Details - Light", showBackground = true, widthDp = 360, heightDp = 500)
@Composable
private fun TypeDetailsScreenPreviewLight() {
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        TypeDetailsScreenPreviewContent()
    }
}

@Preview(name = "Type Details - Dark", showBackground = true, widthDp = 360, heightDp = 500, uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun TypeDetailsScreenPreviewDark() {
    TimeTrackTheme(themeType = AppThemeType.DARK) {
        TypeDetailsScreenPreviewContent()
    }
}

@Preview(name = "Type Details - Black", showBackground = true, widthDp = 360, heightDp = 500, uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun TypeDetailsScreenPreviewBlack() {
    TimeTrackTheme(themeType = AppThemeType.BLACK) {
        TypeDetailsScreenPreviewContent()
    }
}

/**
 * Mock data for a plain type. It passes no children and sets no group flag, so only the header,
 * period row and stats card are drawn.
 */
@Composable
private fun TypeDetailsScreenPreviewContent() {
    // Bar values fall between 6 and 10, which gives the chart a ceiling well above 1 and so
    // exercises the integer axis labels.
    val mockBarData = (0 until 30).map { i ->
        val value = (Math.random() * 4).toFloat() + 6.0f
        TypeBarData(
            label = when {
                i == 0 -> "нояб. 23"
                i == 10 -> "дек. 03"
                i == 20 -> "дек. 13"
                else -> " "
            },
            value = value,
            rawValue = "${value.toInt()}h ${((value % 1) * 60).toInt()}m",
            fullLabel = "День ${i + 1}",
        )
    }

    // Single-type preview with a negative total change. It shows that the change text is displayed
    // exactly as given, sign included.
    TypeDetailsScreen(
        data = TypeDetailsData(
            typeId = 1L,
            name = "Sleep",
            imageBitmap = null,
            periodTitle = "Последние 30 дней",
            stats = TypeStatsSummary(
                averagePerDay = "08:06",
                averagePerActivity = "08:06",
                total = "170:08",
                averagePerDayChange = "+1,6%",
                averagePerActivityChange = "+5,0%",
                totalChange = "-28,9%",
            ),
            barData = mockBarData,
        ),
    )
}
