/*
 * Renders a history grid inside a ComposeView and handles the input on it. The grid has one row
 * group per day, each made of 24 hour rows split into four 15-minute quarters, and each quarter is
 * colored by the activities that cover it. updateData turns interval view models into
 * TimeBlockDay, HourRow, QuarterBlock and TimeSlice values. It keeps `days` and `dayTimestamps`
 * aligned by index, so a grid row index resolves to its day start. Tapping a quarter asks the
 * range provider for intervals and lists them, and a drag selection opens a type picker whose
 * choice goes to the type listener. All UI state lives in Compose mutable state, so assigning a
 * field recomposes the view. setup must attach the owners before content is set, and until init
 * runs every type lookup yields nothing.
 */
package io.timetrack.timetrackapp.ui.activities.blocks

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.preference.PreferenceManager
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.managers.DateManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.managers.UserManager
import io.timetrack.timetrackapp.core.model.ActivityLogInterval
import io.timetrack.timetrackapp.core.model.Group
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.ui.activities.HistoryViewModel
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.AsyncTypeImage
import io.timetrack.timetrackapp.ui.common.LocalBitmapLoader
import io.timetrack.timetrackapp.ui.common.SelectTypeScreen
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.TypeItemData
import io.timetrack.timetrackapp.ui.common.themeStringToAppThemeType
import io.timetrack.timetrackapp.utils.ContextUtils
import io.timetrack.timetrackapp.utils.ImageUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Objects

/**
 * Holds the host view, the lifecycle and saved-state owners installed on it, and the context used
 * for strings, preferences, theme lookup and type bitmaps.
 */
class HistoryBlockGridHelper (
    private val composeView: ComposeView,
    private val lifecycleOwner: LifecycleOwner,
    private val savedStateRegistryOwner: SavedStateRegistryOwner,
    private val context: Context
) {
    /**
     * Null until init is called; every use null-checks it. Before init, tapped intervals resolve
     * to no items, the type picker shows no types and a chosen type is ignored.
     */
    private var typeManager: TypeManager? = null
    private var userManager: UserManager? = null

    // Blocks data state
    var days by mutableStateOf<List<TimeBlockDay>>(emptyList())
        /**
         * Only updateData, clearData and showSampleData replace the list. Because it is Compose
         * state, each replacement recomposes the grid.
         */
        private set

    // Theme type state
    var themeType by mutableStateOf(AppThemeType.LIGHT)

    /**
     * Passed to TimeBlockGrid as dragEnabled and read during composition, so toggling it from
     * outside recomposes the grid with or without drag selection.
     */
    var selectionEnabled by mutableStateOf(false)

    /**
     * Plain list, not state. Entry i is the day-start timestamp of days[i], and it is written
     * together with days. Grid callbacks read it with getOrNull, so a day index with no entry is
     * ignored.
     */
    private var dayTimestamps: List<Long> = emptyList()

    // Type selector modal state
    private var showTypeSelector by mutableStateOf(false)
    /**
     * Header shown above the type picker, computed from the committed selection before the picker
     * opens.
     */
    private var selectionTimeRangeText by mutableStateOf("")

    // Pending selection data for type selector
    private var pendingDayTimestamp by mutableStateOf(0L)
    /**
     * The committed day and minute range are held here until a type is chosen, then passed
     * unchanged to the type listener. A later commit overwrites them.
     */
    private var pendingStartMinutes by mutableStateOf(0)
    private var pendingEndMinutes by mutableStateOf(0)

    // Activities list modal state (shown when tapping existing activities)
    private var showActivitiesList by mutableStateOf(false)
    /**
     * Rebuilt on every tap that finds intervals, and emptied when the list closes or the data is
     * cleared.
     */
    private var activitiesListItems by mutableStateOf<List<ActivityIntervalItem>>(emptyList())
    /**
     * Header of the activities list, formatted the same way as the type picker header.
     */
    private var activitiesListTimeRangeText by mutableStateOf("")

    /**
     * One interval's share of a single quarter. As built in createHourRows, the minutes are
     * offsets from the quarter start in the range 0 to 15, with startMinute below endMinute.
     */
    data class ActivityCoverage(
        val color: Int,
        val startMinute: Int,
        val endMinute: Int
    )

    // Callback functions
    private var onTypeSelectedListener: ((Type, Long, Int, Int) -> Unit)? = null
    /**
     * Receives the activityId of the tapped list item, not its interval id.
     */
    private var onActivityTappedListener: ((Long) -> Unit)? = null

    // Callback to fetch intervals for a time range
    private var getIntervalsForTimeRange: ((Long, Int, Int) -> List<ActivityLogInterval>)? = null

    /**
     * The provider receives the day-start timestamp and the start and end minutes of the tapped
     * quarter, and returns the intervals to list. Until it is set, tapping a quarter does nothing.
     */
    fun setGetIntervalsForTimeRange(provider: (Long, Int, Int) -> List<ActivityLogInterval>) {
        getIntervalsForTimeRange = provider
    }

    /**
     * Called with the activity id after an item in the activities list is tapped, just before the
     * list closes.
     */
    fun setOnActivityTappedListener(listener: (Long) -> Unit) {
        onActivityTappedListener = listener
    }

    /**
     * Called with the chosen Type, the day-start timestamp and the selection's start and end
     * minutes.
     */
    fun setOnTypeSelectedListener(listener: (Type, Long, Int, Int) -> Unit) {
        onTypeSelectedListener = listener
    }

    /**
     * Only stores the managers. The composed lambdas read these fields when they run, so calling
     * init after setup still takes effect on the next lookup.
     */
    fun init(
        typeManager: TypeManager,
        userManager: UserManager
    ) {
        this.typeManager = typeManager
        this.userManager = userManager
    }

    // Re-reads the effective theme from the context
    fun refreshTheme() {
        // Assigning the state value recomposes TimeTrackTheme with the new theme.
        themeType = themeStringToAppThemeType(ContextUtils.getEffectiveTheme(context))
    }


    /**
     * The view-tree owners are set first because the composition set up by setContent looks them
     * up on the view. Calling setContent again replaces the whole content.
     */
    fun setup() {
        composeView.setViewTreeLifecycleOwner(lifecycleOwner)
        composeView.setViewTreeSavedStateRegistryOwner(savedStateRegistryOwner)

        composeView.setContent {
            // Supplies a loader that maps a type id to its bitmap through the type manager. It
            // returns null when the manager is missing or the id is unknown.
            androidx.compose.runtime.CompositionLocalProvider(
                io.timetrack.timetrackapp.ui.common.LocalBitmapLoader provides { id ->
                    val type = typeManager?.findById(id)
                    type?.let { ImageUtils.getTypeBitmap(context, it) }
                }
            ) {
                // Reads themeType state, so a refreshTheme call re-themes everything inside.
                TimeTrackTheme(themeType) {
                    BlockGridWithTypeSelector()
                }
            }
        }
    }

    /**
     * Empties the grid, the index-aligned timestamps and the list items, and closes both modals.
     * Pending selection values and header texts are kept, but they are rewritten before they are
     * next shown.
     */
    fun clearData() {
        days = emptyList()
        dayTimestamps = emptyList()
        activitiesListItems = emptyList()
        showTypeSelector = false
        showActivitiesList = false
    }

    /**
     * Stacks the grid, the scrim and the two modals in a Box, with later children drawn above
     * earlier ones. A plain tap leads to the activities list, and a committed drag selection leads
     * to the type picker.
     */
    @Composable
    private fun BlockGridWithTypeSelector() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Main block grid
            TimeBlockGrid(
                days = days,
                onQuarterClick = { dayIndex, startMinutes, endMinutes ->
                    // Tapping on existing activities shows the activities list
                    dayTimestamps.getOrNull(dayIndex)?.let { dayTimestamp ->
                        showActivitiesForTimeRange(dayTimestamp, startMinutes, endMinutes)
                    }
                },
                onSelectionCommit = { dayIndex, startMinutes, endMinutes ->
                    // A selected time range opens the type selector
                    dayTimestamps.getOrNull(dayIndex)?.let { dayTimestamp ->
                        pendingDayTimestamp = dayTimestamp
                        // These values are read only when a type is picked, so the listener gets
                        // the range that was shown in the header.
                        pendingStartMinutes = startMinutes
                        pendingEndMinutes = endMinutes
                        // For example, a day start of today with 555 and 600 minutes gives "Today,
                        // 09:15 - 10:00".
                        selectionTimeRangeText = formatTimeRange(dayTimestamp, startMinutes, endMinutes)
                        // Flipping this state composes the scrim and the centered type picker.
                        showTypeSelector = true
                    }
                },
                dragEnabled = selectionEnabled
            )

            // Overlay scrim when dropdowns are shown
            if (showTypeSelector || showActivitiesList) {
                // Covers the whole grid while either modal is open. A tap on it closes both, which
                // also clears the activities list items.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.5f))
                        .clickable {
                            dismissTypeSelector()
                            dismissActivitiesList()
                        }
                )
            }

            // Activities list modal shown at center
            if (showActivitiesList) {
                // Full-size box used only to center the modal over the scrim.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // Tapping an item reports its activity id first and then closes the list,
                    // which empties its items.
                    ActivitiesListModal(
                        activities = activitiesListItems,
                        timeRangeText = activitiesListTimeRangeText,
                        onActivityClick = { activityItem ->
                            onActivityTappedListener?.invoke(activityItem.activityId)
                            dismissActivitiesList()
                        },
                        onDismiss = { dismissActivitiesList() }
                    )
                }
            }

            // Type selector modal shown at center
            if (showTypeSelector) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // Rebuilt on every recomposition while the picker is visible, so it reflects
                    // the current user setting and the types at that moment.
                    val typeTree = buildTypeTree()
                    TypeSelectorModal(
                        types = typeTree,
                        timeRangeText = selectionTimeRangeText,
                        onTypeSelected = { selectedType ->
                            // Find the actual type and notify listener
                            val type = typeManager?.findById(selectedType.id)
                            if (type != null) {
                                // The picked item is resolved back to a Type by id. If the id is
                                // no longer found, nothing is reported and the picker stays open.
                                onTypeSelectedListener?.invoke(
                                    type,
                                    pendingDayTimestamp,
                                    pendingStartMinutes,
                                    pendingEndMinutes
                                )
                                // Closed only after the listener has run with the pending range.
                                dismissTypeSelector()
                            }
                        },
                        onDismiss = { dismissTypeSelector() }
                    )
                }
            }
        }
    }

    /**
     * Shows a header, a divider and a lazily built list of interval items, inside the same card
     * styling the type picker uses.
     */
    @Composable
    private fun ActivitiesListModal(
        activities: List<ActivityIntervalItem>,
        timeRangeText: String,
        onActivityClick: (ActivityIntervalItem) -> Unit,
        onDismiss: () -> Unit
    ) {
        // Colors come from the current theme, so they follow themeType.
        val surfaceColor = MaterialTheme.colorScheme.surface
        val textColor = MaterialTheme.colorScheme.onSurface

        // The vertical padding keeps the card away from the top and bottom edges, leaving the
        // scrim visible around it.
        Surface(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 48.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = surfaceColor,
            shadowElevation = 8.dp
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // Header with time range
                Text(
                    text = timeRangeText,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    color = textColor,
                    fontSize = 16.sp
                )

                Divider(color = textColor.copy(alpha = 0.1f))

                // Activities list
                LazyColumn(modifier = Modifier.fillMaxWidth()) {
                    // Items are keyed by intervalId, so interval ids must be unique within the
                    // list, as LazyColumn requires unique keys.
                    items(
                        activities,
                        key = { it.intervalId }
                    ) { activity ->
                        ActivityListItem(
                            activity = activity,
                            onClick = { onActivityClick(activity) }
                        )
                    }
                }
            }
        }
    }

    /**
     * Activity item composable for the modal view.
     * Displays activity icon, name, time range with duration, and comment preview.
     */
    @Composable
    fun ActivityListItem(
        activity: ActivityIntervalItem,
        onClick: () -> Unit
    ) {
        val textColor = MaterialTheme.colorScheme.onSurface

        // clickable comes before padding in the chain, so the whole padded row, not just its
        // content, responds to taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Activity icon
            Box(
                modifier = Modifier.size(40.dp),
                contentAlignment = Alignment.Center
            ) {
                // Gets both the type id and the name for the icon of the interval's type.
                AsyncTypeImage(
                    typeId = activity.typeId,
                    name = activity.typeName,
                    modifier = Modifier.size(32.dp)
                )
            }

            Spacer(modifier = Modifier.width(12.dp))

            // Activity info column
            Column(modifier = Modifier.weight(1f)) {
                // Activity name
                Text(
                    text = activity.typeName,
                    color = textColor,
                    fontSize = 16.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )

                // Time range
                Row(verticalAlignment = Alignment.Top) {
                    // Time range and duration share one dimmed line, separated by a middle dot,
                    // for example "09:00 - 10:30 · 1h 30m".
                    Text(
                        text = activity.timeRange,
                        color = textColor.copy(alpha = 0.6f),
                        fontSize = 14.sp
                    )
                    Text(
                        text = " · ",
                        color = textColor.copy(alpha = 0.6f),
                        fontSize = 14.sp
                    )
                    Text(
                        text = activity.duration,
                        color = textColor.copy(alpha = 0.6f),
                        fontSize = 14.sp
                    )
                }

                // Comment preview (if available)
                val comment = activity.comment
                // Null or whitespace-only comments add no line. The check smart-casts comment to a
                // non-null String for the Text below.
                if (!comment.isNullOrBlank()) {
                    Text(
                        text = comment,
                        color = textColor.copy(alpha = 0.5f),
                        fontSize = 12.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }

    /**
     * Card with the selection range as header, an add-new label, and a SelectTypeScreen whose row
     * width comes from preferences.
     */
    @Composable
    private fun TypeSelectorModal(
        types: List<TypeItemData>,
        timeRangeText: String,
        onTypeSelected: (TypeItemData) -> Unit,
        onDismiss: () -> Unit
    ) {
        val surfaceColor = MaterialTheme.colorScheme.surface
        val textColor = MaterialTheme.colorScheme.onSurface

        Surface(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 48.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = surfaceColor,
            shadowElevation = 8.dp
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // Header with time range
                Text(
                    text = timeRangeText,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    color = textColor,
                    fontSize = 16.sp
                )
                
                // "Add new activity" label
                Text(
                    text = stringResource(R.string.add_new_activity),
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                    color = textColor.copy(alpha = 0.7f),
                    fontSize = 14.sp
                )

                Divider(color = textColor.copy(alpha = 0.1f))

                // Type selector
                SelectTypeScreen(
                    types = types,
                    onTypeClick = onTypeSelected,
                    typesPerRow = getTypesPerRow(),
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }

    /**
     * Returns an empty list when either manager is missing. Otherwise the user setting chooses
     * between the root list, where groups carry their children, and the flat list of all types.
     */
    private fun buildTypeTree(): List<TypeItemData> {
        val types = typeManager ?: return emptyList()
        val user = userManager ?: return emptyList()

        // Defaults to grouped roots when there is no current user or no settings.
        val groupOnActivitiesTab = user.currentUser()?.settings?.isGroupsOnActivitiesTab ?: true
        val typesHierarchy: List<Type> = if (groupOnActivitiesTab) {
            types.findRoot()
        } else {
            types.flatTypes
        }

        return convertTypesToTree(typesHierarchy)
    }

    /**
     * Recursively maps types to picker items. It drops the up type and archived types at every
     * level, so an archived group removes its whole subtree. For example, [Work group {Coding,
     * Meeting (archived)}, Sleep] becomes [Work (group, children [Coding]), Sleep]. A null
     * children list becomes no children, and a null guid or name becomes an empty string.
     */
    private fun convertTypesToTree(types: List<Type>): List<TypeItemData> {
        return types.mapNotNull { type ->
            if (type == Type.upType() || type.isArchived) return@mapNotNull null

            // Only Group instances are marked as groups and recursed into; every other type
            // becomes a leaf.
            val isCategory = type is Group

            val children = if (isCategory) {
                convertTypesToTree((type as Group).children ?: emptyList())
            } else {
                emptyList()
            }

            TypeItemData(
                id = type.id,
                guid = type.guid ?: "",
                name = type.name ?: "",
                color = type.color,
                isGroup = isCategory,
                children = children
            )
        }
    }

    /**
     * Only hides the picker. The pending range stays until the next commit.
     */
    private fun dismissTypeSelector() {
        showTypeSelector = false
    }

    /**
     * Clearing the items on close means a later open never shows stale entries.
     */
    private fun dismissActivitiesList() {
        showActivitiesList = false
        activitiesListItems = emptyList()
    }

    /**
     * Reads the "types_per_row" string preference on each call. A missing or non-numeric value
     * falls back to 4.
     */
    private fun getTypesPerRow(): Int {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString("types_per_row", "4")
            ?.toIntOrNull() ?: 4
    }

    /**
     * The day label is Today, Yesterday or a weekday name, and the minutes since day start are
     * split into hours and minutes. For example, 555 to 600 gives "09:15 - 10:00". An end of 1440
     * renders as "24:00".
     */
    private fun formatTimeRange(dayTimestamp: Long, startMinutes: Int, endMinutes: Int): String {
        val cal = Calendar.getInstance().apply { timeInMillis = dayTimestamp }
        val today = Calendar.getInstance()
        // Today and yesterday are taken from the current clock at call time, not from the data.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }

        val dayLabel = when {
            isSameDay(cal, today) -> context.getString(R.string.today)
            isSameDay(cal, yesterday) -> context.getString(R.string.yesterday)
            else -> formatDayLabel(cal)
        }

        val startHour = startMinutes / 60
        val startMin = startMinutes % 60
        val endHour = endMinutes / 60
        val endMin = endMinutes % 60

        return "$dayLabel, ${formatTime(startHour, startMin)} - ${formatTime(endHour, endMin)}"
    }

    /**
     * Does nothing when no provider is set or it returns no intervals. Intervals whose type id is
     * not found are dropped, and the list opens only if at least one item remains.
     */
    private fun showActivitiesForTimeRange(dayTimestamp: Long, startMinutes: Int, endMinutes: Int) {
        val intervals = getIntervalsForTimeRange?.invoke(dayTimestamp, startMinutes, endMinutes)

        if (intervals != null && intervals.isNotEmpty()) {
            // Format the time range for display in modal header
            activitiesListTimeRangeText = formatTimeRange(dayTimestamp, startMinutes, endMinutes)

            // Convert intervals to ActivityIntervalItem
            activitiesListItems = intervals.mapNotNull { interval ->
                val type = typeManager?.findById(interval.typeId)
                if (type != null) {
                    // Calculate duration
                    val durationMillis = (interval.to?.time ?: 0) - (interval.from?.time ?: 0)
                    val durationMinutes = (durationMillis / 60000).toInt()
                    val hours = durationMinutes / 60
                    val minutes = durationMinutes % 60
                    val duration = if (hours > 0) "${hours}h ${minutes}m" else "${minutes}m"

                    // Format time range
                    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                    // A missing endpoint leaves its side blank, for example "09:00 - ".
                    val fromTime = interval.from?.let { timeFormat.format(it) } ?: ""
                    val toTime = interval.to?.let { timeFormat.format(it) } ?: ""
                    val timeRange = "$fromTime - $toTime"

                    ActivityIntervalItem(
                        intervalId = interval.id,
                        activityId = interval.activityId,
                        typeId = type.id,
                        typeName = type.name ?: "",
                        timeRange = timeRange,
                        duration = duration,
                        comment = interval.comment
                    )
                } else {
                    null
                }
            }

            // Show the modal
            if (activitiesListItems.isNotEmpty()) {
                showActivitiesList = true
            }
        }
    }

    /**
     * Pads both parts to two digits, so 9 and 5 give "09:05".
     */
    private fun formatTime(hour: Int, minutes: Int): String {
        return String.format("%02d:%02d", hour, minutes)
    }

    /**
     * Maps the Calendar weekday constant to a fixed English name, and returns an empty string for
     * any other value.
     */
    private fun formatDayLabel(cal: Calendar): String {
        return when (cal.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> "Sunday"
            Calendar.MONDAY -> "Monday"
            Calendar.TUESDAY -> "Tuesday"
            Calendar.WEDNESDAY -> "Wednesday"
            Calendar.THURSDAY -> "Thursday"
            Calendar.FRIDAY -> "Friday"
            Calendar.SATURDAY -> "Saturday"
            else -> ""
        }
    }

    /**
     * Compares year and day-of-year, as seen in each Calendar's time zone.
     */
    private fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Replaces the grid data and the day timestamps together so their indexes stay aligned.
     */
    fun updateData(intervals: List<HistoryViewModel.IntervalViewModel>, dateManager: DateManager) {
        val (timeBlockDays, timestamps) = convertIntervalsToTimeBlockDays(intervals, dateManager)
        days = timeBlockDays
        dayTimestamps = timestamps
    }

    /**
     * Groups intervals by headerId, which is treated as the day-start timestamp, and builds one
     * TimeBlockDay per distinct value. An empty input returns empty lists, which clears the grid.
     */
    private fun convertIntervalsToTimeBlockDays(
        intervals: List<HistoryViewModel.IntervalViewModel>,
        dateManager: DateManager
    ): Pair<List<TimeBlockDay>, List<Long>> {
        if (intervals.isEmpty()) return Pair(emptyList(), emptyList())

        // Group intervals by day (headerId is the day timestamp)
        val intervalsByDay = intervals.groupBy { it.headerId }

        // Get today and yesterday timestamps
        val today = Calendar.getInstance()
        val yesterday = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, -1)
        }

        // Newest first. For example, keys for Monday, Wednesday and Tuesday come out as Wednesday,
        // Tuesday, Monday.
        val sortedDays = intervalsByDay.keys.sortedDescending() // Most recent first
        val timestamps = mutableListOf<Long>()
        // The timestamp is appended inside the map, so the timestamps list has the same order and
        // length as the days list.
        val daysData = sortedDays.map { dayStartTime ->
            timestamps.add(dayStartTime)
            val dayIntervals = intervalsByDay[dayStartTime] ?: emptyList()

            val dayCal = Calendar.getInstance().apply { timeInMillis = dayStartTime }

            // Determine day label
            val dayLabel = when {
                isSameDay(dayCal, today) -> context.getString(R.string.today)
                isSameDay(dayCal, yesterday) -> context.getString(R.string.yesterday)
                else -> formatDayLabel(dayCal)
            }

            // Show current time on the right for today's row only
            val rightText = if (isSameDay(dayCal, today)) {
                // The current time is captured when the data is converted and does not change
                // until the next updateData.
                String.format("%02d:%02d", today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE))
            } else {
                ""
            }

            // Convert intervals to hour rows
            val hourRows = createHourRows(dayIntervals, dayStartTime)

            // The day label, the right-side text and 24 hour rows form one grid day.
            TimeBlockDay(dayLabel, rightText, hourRows)
        }
        return Pair(daysData, timestamps)
    }

    /**
     * Clips each interval to the day window, splits it by hour and by quarter into
     * ActivityCoverage entries in a 24 by 4 table, then turns each non-empty cell into a
     * QuarterBlock. Cells with no coverage become null.
     */
    private fun createHourRows(intervals: List<HistoryViewModel.IntervalViewModel>, dayStartTimestamp: Long): List<HourRow> {
        // Build coverages per hour per quarter
        val coveragesByQuarter = Array(24) { Array(4) { mutableListOf<ActivityCoverage>() } }
        val dayStart = Calendar.getInstance().apply { timeInMillis = dayStartTimestamp }
        // Adding a calendar day keeps the same wall-clock time, so the window is the Calendar's
        // own day length rather than a fixed number of milliseconds.
        val dayEnd = Calendar.getInstance().apply {
            // Use the dayStartTimestamp as the base, not today
            timeInMillis = dayStartTimestamp
            add(Calendar.DAY_OF_YEAR, 1)
        }

        // First pass: Collect all activity coverages
        intervals.forEach { interval ->
            val from = Calendar.getInstance().apply { timeInMillis = interval.fromTime }
            val to = Calendar.getInstance().apply { timeInMillis = interval.toTime }

            // Ensure activity is within the target day
            if (from.before(dayStart)) from.timeInMillis = dayStart.timeInMillis
            // Clamping keeps intervals that cross midnight. For example, 22:00 the day before to
            // 01:30 becomes 00:00 to 01:30 on this day.
            if (to.after(dayEnd)) to.timeInMillis = dayEnd.timeInMillis

            // Intervals that lie wholly outside the day, or have zero length after clamping, are
            // skipped.
            if (from.timeInMillis >= to.timeInMillis) return@forEach

            // Hours and minutes are read in the default time zone.
            val startHour = from.get(Calendar.HOUR_OF_DAY)
            val startMinute = from.get(Calendar.MINUTE)
            // An interval reaching the end of the day runs through hour 23
            val endHour = if (to.timeInMillis >= dayEnd.timeInMillis) 24 else to.get(Calendar.HOUR_OF_DAY)
            // When the interval reaches dayEnd this reads 0, but with endHour at 24 the loop never
            // reaches that hour.
            val endMinute = to.get(Calendar.MINUTE)

            // Iterate over the actual hours of the interval (capped at 23 for single-day view)
            val lastHour = minOf(endHour, 23)
            // For example, 09:50 to 11:00 gives startHour 9, startMinute 50, endHour 11 and
            // endMinute 0. Hour 9 covers minutes 50 to 60, hour 10 covers all of it, and hour 11
            // is skipped.
            for (h in startHour..lastHour) {
                val startMin = if (h == startHour) startMinute else 0
                // An interval ending exactly on the hour does not touch that hour
                if (h == endHour && endMinute == 0) continue
                // Hours before the last one run to 60. The last hour stops at endMinute.
                val endMin = if (h < endHour) 60 else endMinute

                // Each quarter spans 15 minutes: 0–15, 15–30, 30–45 and 45–60.
                for (q in 0 until 4) {
                    val quarterStartMin = q * 15
                    val quarterEndMin = quarterStartMin + 15

                    val coverageStart = maxOf(startMin, quarterStartMin)
                    val coverageEnd = minOf(endMin, quarterEndMin)

                    // Only a real overlap is recorded, shifted to quarter-relative minutes. In the
                    // example, hour 9 gives quarter 3 (45–60) the coverage 50 to 60, stored as 5
                    // to 15.
                    if (coverageStart < coverageEnd) {
                        coveragesByQuarter[h][q].add(
                            ActivityCoverage(
                                color = interval.color,
                                startMinute = coverageStart - quarterStartMin,
                                endMinute = coverageEnd - quarterStartMin
                            )
                        )
                    }
                }
            }
        }

        // Convert coverages to hour rows
        return (0..23).map { hour ->
            val quarters = (0..3).map { quarter ->
                val coverages = coveragesByQuarter[hour][quarter]
                // An empty cell stays null, unlike createQuarterBlock, which would return a block
                // with no slices.
                if (coverages.isEmpty()) null
                else createQuarterBlock(coverages)
            }
            HourRow(hour = hour, quarterBlocks = quarters)
        }
    }

    /**
     * Cuts the quarter at 0, 15 and every coverage edge, giving each slice the distinct colors
     * that cover it and a fraction of width over 15. Gaps become slices with no colors, and the
     * fractions add up to 1. For example, A from 0 to 5 and B from 3 to 15 give [A] 0.2, [A, B]
     * about 0.133 and [B] about 0.667.
     */
    private fun createQuarterBlock(coverages: List<ActivityCoverage>): QuarterBlock {
        if (coverages.isEmpty()) return QuarterBlock(emptyList())
        // get all breakpoints
        val breakpoints = mutableSetOf(0, 15)
        coverages.forEach {
            breakpoints.add(it.startMinute)
            breakpoints.add(it.endMinute)
        }

        // Sorting the set yields unique ascending edges, so consecutive pairs never overlap.
        val sortedBreakpoints = breakpoints.sorted()

        // create slices for all intervals between breakpoints
        val timeSlices = mutableListOf<TimeSlice>()

        for (i in 0 until sortedBreakpoints.size - 1) {
            val start = sortedBreakpoints[i]
            val end = sortedBreakpoints[i + 1]
            val width = end - start

            if (width <= 0) continue

            // collect colors active during this time slice
            val activeCoverages = coverages.filter {
                // Because every coverage edge is a breakpoint, a coverage either spans a slice
                // completely or misses it entirely.
                it.startMinute <= start && it.endMinute >= end
            }

            // The same color from two intervals counts once. Order follows the coverage list, and
            // list equality in the merge below depends on that order.
            val colors = activeCoverages.map { it.color }.distinct()
            timeSlices.add(TimeSlice(colors, width.toFloat() / 15f))
        }
        // Adjacent slices with equal color lists are merged by adding their fractions. For
        // example, color A over 0–5 and again over 5–15 becomes one slice of A with fraction 1.
        return QuarterBlock(
            timeSlices
                .fold(mutableListOf<TimeSlice>()) { acc, ts ->
                    val prev = acc.lastOrNull()
                    if (prev != null && prev.colors == ts.colors) {
                        acc[acc.lastIndex] = TimeSlice(prev.colors, prev.fraction + ts.fraction)
                    } else acc.add(ts)
                    acc
                }
        )
    }

    /**
     * Fills the grid with two fixed days, today and yesterday, with their midnight timestamps
     * stored in the same order. That way taps and selections resolve to a day, while the
     * right-side text and the block patterns are hard-coded.
     */
    fun showSampleData() {
        val cal = Calendar.getInstance()
        val yesterdayCal = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
        
        // Reset to midnight for consistent day comparison
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        
        yesterdayCal.set(Calendar.HOUR_OF_DAY, 0)
        yesterdayCal.set(Calendar.MINUTE, 0)
        yesterdayCal.set(Calendar.SECOND, 0)
        yesterdayCal.set(Calendar.MILLISECOND, 0)
        
        // Index 0 is today and index 1 is yesterday, matching sampleDays.
        dayTimestamps = listOf(cal.timeInMillis, yesterdayCal.timeInMillis)
        
        // The colors are hard-coded ARGB ints converted with toInt.
        val sampleDays = listOf(
            TimeBlockDay(Objects.requireNonNull(context.getString(R.string.today)), "21:30", createSampleHourRows(0xFF007AFF.toInt(), 0xFF34C759.toInt(), 0xFFFF9500.toInt(), 0xFFAF52DE.toInt())),
            TimeBlockDay(Objects.requireNonNull(context.getString(R.string.yesterday)), "", createSampleHourRows2(0xFF007AFF.toInt(), 0xFFFF9500.toInt(), 0xFF34C759.toInt()))
        )
        days = sampleDays
    }

    /**
     * Builders for the fixed day patterns. Every filled quarter is a single full-width color
     * slice.
     */
    companion object {
        /**
         * One slice with fraction 1 fills the whole quarter with a single color.
         */
        private fun fullQuarter(color: Int) = QuarterBlock(listOf(singleSlice(color)))
        private fun singleSlice(color: Int) = TimeSlice(listOf(color), 1f)

        /**
         * The first matching when branch decides each hour. A null entry is an empty quarter, and
         * hour 12 and hours 20 to 23 stay empty.
         */
        private fun createSampleHourRows(
            workColor: Int,
            meditationColor: Int,
            breakfastColor: Int,
            lunchColor: Int
        ): List<HourRow> {
            return (0..23).map { hour ->
                val quarters = when (hour) {
                    in 0..6 -> listOf(
                        fullQuarter(workColor),
                        fullQuarter(workColor),
                        fullQuarter(workColor),
                        fullQuarter(workColor)
                    )
                    7 -> listOf(
                        fullQuarter(workColor),
                        fullQuarter(workColor),
                        fullQuarter(meditationColor),
                        fullQuarter(meditationColor)
                    )
                    8 -> listOf(
                        fullQuarter(meditationColor),
                        null,
                        fullQuarter(breakfastColor),
                        fullQuarter(breakfastColor)
                    )
                    in 9..11 -> listOf(
                        fullQuarter(breakfastColor),
                        fullQuarter(breakfastColor),
                        fullQuarter(breakfastColor),
                        fullQuarter(breakfastColor)
                    )
                    12 -> listOf(null, null, null, null)
                    in 13..17 -> listOf(
                        fullQuarter(breakfastColor),
                        fullQuarter(breakfastColor),
                        fullQuarter(breakfastColor),
                        fullQuarter(breakfastColor)
                    )
                    18 -> listOf(
                        fullQuarter(breakfastColor),
                        null,
                        fullQuarter(lunchColor),
                        fullQuarter(lunchColor)
                    )
                    19 -> listOf(
                        fullQuarter(lunchColor),
                        fullQuarter(lunchColor),
                        null,
                        null
                    )
                    else -> listOf(null, null, null, null)
                }
                HourRow(hour = hour, quarterBlocks = quarters)
            }
        }

        /**
         * Hours 8, 13, 19 and 21 to 23 fall to the else branch and stay empty, and hour 20 fills
         * only its first two quarters.
         */
        private fun createSampleHourRows2(
            workColor: Int,
            breakfastColor: Int,
            lunchColor: Int
        ): List<HourRow> {
            return (0..23).map { hour ->
                val quarters = when (hour) {
                    in 0..7 -> listOf(
                        fullQuarter(workColor),
                        fullQuarter(workColor),
                        fullQuarter(workColor),
                        fullQuarter(workColor)
                    )
                    in 9..12 -> listOf(
                        fullQuarter(breakfastColor),
                        fullQuarter(breakfastColor),
                        fullQuarter(breakfastColor),
                        fullQuarter(breakfastColor)
                    )
                    in 14..18 -> listOf(
                        fullQuarter(breakfastColor),
                        fullQuarter(breakfastColor),
                        fullQuarter(breakfastColor),
                        fullQuarter(breakfastColor)
                    )
                    20 -> listOf(
                        fullQuarter(lunchColor),
                        fullQuarter(lunchColor),
                        null,
                        null
                    )
                    else -> listOf(null, null, null, null)
                }
                HourRow(hour = hour, quarterBlocks = quarters)
            }
        }
    }
}
