/*
 * Connects Android ComposeView hosts to Compose screens for a goal list and for goal statistics by
 * day, week and month. GoalStatsHelper holds Compose snapshot state, which the host writes through
 * its update methods and public properties. The private composables in the companion read that
 * state, so each write recomposes whatever reads it. User actions go back out through nullable
 * listener lambdas, which the host registers with the setOn methods. setup and
 * setupToolbarComposeView attach the lifecycle and saved-state owners before setting content. Both
 * views read the same instance, so the toolbar mode selector and the main screen show the same
 * viewMode.
 */
package io.timetrack.timetrackapp.ui.goals.statistics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.themeStringToAppThemeType
import io.timetrack.timetrackapp.utils.ContextUtils

/**
 * Owns the state for one main ComposeView and, optionally, one toolbar ComposeView; the two owners
 * are reused for every view this instance sets up.
 */
class GoalStatsHelper(
    private val composeView: ComposeView,
    private val lifecycleOwner: LifecycleOwner,
    private val savedStateRegistryOwner: SavedStateRegistryOwner
) {
    /**
     * The host can write viewMode, showTopBar and selectedPeriod directly, and the composable
     * callbacks also write them before calling the matching listener, so state and listener agree.
     */
    var viewMode by mutableStateOf(GoalsViewMode.LIST)
    var showTopBar by mutableStateOf(true)
    /**
     * Chooses which statistics screen renders: MONTH and WEEK each have their own screen, and any
     * other value falls through to the day screen.
     */
    var selectedPeriod by mutableStateOf(StatsPeriod.MONTH)

    /**
     * The day, month and week screens all share this title, and each update method overwrites it,
     * so it shows whichever update ran last, whatever selectedPeriod is.
     */
    var title by mutableStateOf("This Month")
        private set
    var goalsList by mutableStateOf<List<GoalListItemData>>(emptyList())
        private set
    var archivedCount by mutableStateOf(0)
        private set
    /**
     * Only updateWeekData changes dayLabels and currentDayIndex, and only the week screen reads
     * them.
     */
    var dayLabels by mutableStateOf(listOf("Mo", "Tu", "We", "Th", "Fr", "Sa", "Su"))
        private set
    var currentDayIndex by mutableStateOf(0)
        private set
    /**
     * Week data lives in its own fields, separate from the month fields, so one period's update
     * leaves the other period's data in place.
     */
    var weekPeriodGoals by mutableStateOf(emptyList<PeriodGoalData>())
        private set
    /**
     * An all-zero summary with no bars is the placeholder until real data arrives.
     */
    var weekDailyGoalsSummary by mutableStateOf(DailyGoalsSummary(0,0,0,0,0, emptyList()))
        private set
    var weekGoals by mutableStateOf(emptyList<GoalWeekData>())
        private set
    var dayGoals by mutableStateOf(emptyList<GoalDayData>())
        private set
    var periodGoals by mutableStateOf(emptyList<PeriodGoalData>())
        private set
    var dailyGoalsSummary by mutableStateOf(DailyGoalsSummary(0, 0, 0, 0, 0, emptyList()))
        private set
    var monthGoals by mutableStateOf(emptyList<GoalMonthData>())
        private set

    /**
     * Stays LIGHT until refreshTheme runs.
     */
    var themeType by mutableStateOf(AppThemeType.LIGHT)

    var showPremiumOverlay by mutableStateOf(false)
    var isLoading by mutableStateOf(false)
    var emptyTitle by mutableStateOf("")
    var emptyDescription by mutableStateOf("")

    /**
     * All listeners stay null until registered, and every callback calls them with ?.invoke, so an
     * event with no listener is dropped without error.
     */
    private var onGoalClickListener: ((Long) -> Unit)? = null
    private var onAddGoalClickListener: (() -> Unit)? = null
    private var onViewModeChangedListener: ((GoalsViewMode) -> Unit)? = null
    /**
     * Receives the from and to positions that the list screen reports during a drag reorder.
     */
    private var onGoalReorderListener: ((Int, Int) -> Unit)? = null
    private var onReorderCompleteListener: (() -> Unit)? = null
    private var onPremiumPurchaseClickListener: (() -> Unit)? = null
    private var onArchivedClickListener: (() -> Unit)? = null
    private var onPeriodChangedListener: ((StatsPeriod) -> Unit)? = null
    private var onPreviousListener: (() -> Unit)? = null
    private var onNextListener: (() -> Unit)? = null

    /**
     * Resolves the effective theme string from the view's context and maps it to a theme type;
     * both views wrap their content in TimeTrackTheme(themeType), so both recompose.
     */
    fun refreshTheme() {
        themeType = themeStringToAppThemeType(
            ContextUtils.getEffectiveTheme(composeView.context)
        )
    }

    fun setIsLoading(loading: Boolean) {
        isLoading = loading
    }

    fun setOnAddGoalClickListener(listener: () -> Unit) {
        onAddGoalClickListener = listener
    }

    fun setOnArchivedClickListener(listener: () -> Unit) {
        onArchivedClickListener = listener
    }

    fun setOnGoalClickListener(listener: (Long) -> Unit) {
        onGoalClickListener = listener
    }

    fun setOnGoalReorderListener(listener: (Int, Int) -> Unit) {
        onGoalReorderListener = listener
    }

    fun setOnNextListener(listener: () -> Unit) {
        onNextListener = listener
    }

    fun setOnPeriodChangedListener(listener: (StatsPeriod) -> Unit) {
        onPeriodChangedListener = listener
    }

    fun setOnPremiumPurchaseClickListener(listener: () -> Unit) {
        onPremiumPurchaseClickListener = listener
    }

    fun setOnPreviousListener(listener: () -> Unit) {
        onPreviousListener = listener
    }

    fun setOnReorderCompleteListener(listener: () -> Unit) {
        onReorderCompleteListener = listener
    }

    fun setOnViewModeChangedListener(listener: (GoalsViewMode) -> Unit) {
        onViewModeChangedListener = listener
    }

    /**
     * The owners go onto the view tree before setContent so the composition can find them when it
     * starts.
     */
    fun setup() {
        composeView.setViewTreeLifecycleOwner(lifecycleOwner)
        composeView.setViewTreeSavedStateRegistryOwner(savedStateRegistryOwner)

        // Passes this helper to the companion composable, which reads state from it and routes
        // events through its listeners.
        composeView.setContent {
            renderMainTheme(this)
        }
    }

    /**
     * Same wiring as setup, for a second view that shows only the view-mode selector and shares
     * this instance's state.
     */
    fun setupToolbarComposeView(toolbarComposeView: ComposeView) {
        toolbarComposeView.setViewTreeLifecycleOwner(lifecycleOwner)
        toolbarComposeView.setViewTreeSavedStateRegistryOwner(savedStateRegistryOwner)

        toolbarComposeView.setContent {
            renderToolbarTheme(this)
        }
    }

    /**
     * Fills every period's fields with fixed demo values so each screen has content without a data
     * source.
     */
    fun showSampleStatisticsData() {
        title = "December 2024"
        periodGoals = listOf(
            PeriodGoalData(1, "Deep Work", PeriodGoalStatus.COMPLETED, 162_000_000, 144_000_000),
            PeriodGoalData(2, "Exercise", PeriodGoalStatus.PENDING, 28_800_000, 54_000_000),
            PeriodGoalData(3, "Reading", PeriodGoalStatus.NOT_COMPLETED, 10_800_000, 36_000_000)
        )
        // The summary counts are literal numbers; the bars below are built separately for days 1
        // to 30.
        dailyGoalsSummary = DailyGoalsSummary(
            perfectDays = 18,
            totalDays = 30,
            completedCount = 50,
            notCompletedCount = 10,
            completionPercentage = 83,
            dailyStats = (1..30).map { day ->
                val completed = when {
                    // The checks run in order, so a multiple of 5 wins over a multiple of 3: day
                    // 15 gives 0, day 9 gives 1, day 7 gives 2.
                    day % 5 == 0 -> 0
                    day % 3 == 0 -> 1
                    else -> 2
                }
                // The second value is 2 - completed, so each bar totals 2; only day 30 passes
                // true, and every label is empty.
                DailyStatBar(completed, 2 - completed, day == 30, "")
            }
        )
        // Each goal gets 35 statuses. The first two are always NOT_TRACKED, and the remaining
        // rules apply in order.
        monthGoals = listOf(
            GoalMonthData(1, "Deep Work", (1..35).map { day ->
                when {
                    day <= 2 -> DayStatus.NOT_TRACKED
                    // For Deep Work, day 15 is NOT_COMPLETED because the multiple-of-5 check comes
                    // before the multiple-of-3 check.
                    day % 5 == 0 -> DayStatus.NOT_COMPLETED
                    day % 3 == 0 -> DayStatus.PARTIAL
                    else -> DayStatus.COMPLETED
                }
            },2, 30),
            GoalMonthData(2, "Exercise", (1..35).map { day ->
                when {
                    day <= 2 -> DayStatus.NOT_TRACKED
                    // For Exercise, day 8 is COMPLETED (divisible by 4), day 6 is PARTIAL, and day
                    // 5 is NOT_COMPLETED.
                    day % 4 == 0 -> DayStatus.COMPLETED
                    day % 2 == 0 -> DayStatus.PARTIAL
                    else -> DayStatus.NOT_COMPLETED
                }
            },2, 30)
        )
        // The week view reuses the same period-goal list as the month view.
        weekPeriodGoals = periodGoals
        weekDailyGoalsSummary = DailyGoalsSummary(
            perfectDays = 4,
            totalDays = 7,
            completedCount = 10,
            notCompletedCount = 4,
            completionPercentage = 71,
            dailyStats = listOf(
                DailyStatBar(2, 0, false, "M"),
                DailyStatBar(2, 0, false, "T"),
                DailyStatBar(1, 1, false, "W"),
                DailyStatBar(2, 0, false, "T"),
                DailyStatBar(0, 2, false, "F"),
                DailyStatBar(1, 1, false, "S"),
                DailyStatBar(2, 0, true, "S")
            )
        )
        weekGoals = listOf(
            GoalWeekData(
                1, "Deep Work",
                listOf(
                    DayStatus.COMPLETED,
                    DayStatus.COMPLETED,
                    DayStatus.PARTIAL,
                    DayStatus.COMPLETED,
                    DayStatus.NOT_COMPLETED,
                    DayStatus.PARTIAL,
                    DayStatus.COMPLETED
                )
            )
        )
        dayGoals = listOf(
            GoalDayData(1, "Deep Work", DayStatus.COMPLETED),
            GoalDayData(2, "Exercise", DayStatus.PARTIAL)
        )
    }

    /**
     * Sets only the title and the day list; week and month fields stay as they were.
     */
    fun updateDayData(title: String, goals: List<GoalDayData>) {
        this.title = title
        this.dayGoals = goals
    }

    /**
     * Leaves the title and all statistics fields unchanged.
     */
    fun updateGoalsList(goals: List<GoalListItemData>, archivedCount: Int) {
        this.goalsList = goals
        this.archivedCount = archivedCount
    }

    /**
     * The dailyGoals argument goes into monthGoals, which the month screen reads as its per-goal
     * day grid.
     */
    fun updateMonthData(
        title: String,
        periodGoals: List<PeriodGoalData>,
        dailyGoalsSummary: DailyGoalsSummary,
        dailyGoals: List<GoalMonthData>
    ) {
        this.title = title
        this.periodGoals = periodGoals
        this.dailyGoalsSummary = dailyGoalsSummary
        monthGoals = dailyGoals
    }

    /**
     * Writes the week-only fields, leaving the month fields alone, so switching back to MONTH
     * still shows the last month data.
     */
    fun updateWeekData(
        title: String,
        periodGoals: List<PeriodGoalData>,
        dailyGoalsSummary: DailyGoalsSummary,
        dailyGoals: List<GoalWeekData>,
        dayLabels: List<String>,
        currentDayIndex: Int
    ) {
        this.title = title
        this.weekPeriodGoals = periodGoals
        this.weekDailyGoalsSummary = dailyGoalsSummary
        weekGoals = dailyGoals
        this.dayLabels = dayLabels
        this.currentDayIndex = currentDayIndex
    }

    companion object {

        /**
         * Reading each helper property here subscribes this composition to it, so any later write
         * to that property recomposes the screen.
         */
        @Composable
        private fun renderMainTheme(helper: GoalStatsHelper) {
            TimeTrackTheme(helper.themeType) {
                // A mode change writes viewMode before notifying, so the toolbar view recomposes
                // as well. onEmptyClick goes to the add-goal listener, and the trailing lambda
                // supplies the statistics content.
                GoalsListScreen(
                    list = helper.goalsList,
                    archivedCount = helper.archivedCount,
                    mode = helper.viewMode,
                    onModeChange = { mode ->
                        helper.viewMode = mode
                        helper.onViewModeChangedListener?.invoke(mode)
                    },
                    onGoalClick = { id -> helper.onGoalClickListener?.invoke(id) },
                    onArchivedClick = { helper.onArchivedClickListener?.invoke() },
                    onEmptyClick = { helper.onAddGoalClickListener?.invoke() },
                    onGoalReorder = { fromIndex, toIndex -> helper.onGoalReorderListener?.invoke(fromIndex, toIndex) },
                    showPremiumOverlay = helper.showPremiumOverlay,
                    onPremiumClick = { helper.onPremiumPurchaseClickListener?.invoke() },
                    emptyTitle = helper.emptyTitle,
                    emptyMessage = helper.emptyDescription,
                    showViewModeControl = helper.showTopBar
                ) {
                    // Picks the screen from selectedPeriod. Each branch's period callback writes
                    // selectedPeriod first, so this when switches screens on the next
                    // recomposition.
                    when (helper.selectedPeriod) {
                        StatsPeriod.MONTH -> {
                            // Reads the month-specific fields, and isLoading goes in as
                            // showLoading.
                            GoalMonthStatsScreen(
                                title = helper.title,
                                goals = helper.periodGoals,
                                summary = helper.dailyGoalsSummary,
                                monthGoals = helper.monthGoals,
                                period = helper.selectedPeriod,
                                onPeriodChange = { period ->
                                    helper.selectedPeriod = period
                                    helper.onPeriodChangedListener?.invoke(period)
                                },
                                onPreviousClick = { helper.onPreviousListener?.invoke() },
                                onNextClick = { helper.onNextListener?.invoke() },
                                onGoalClick = { helper.onGoalClickListener?.invoke(it) },
                                showLoading = helper.isLoading
                            )
                        }

                        // The week screen's back and menu clicks go to the previous and next
                        // listeners, and no loading flag is passed.
                        StatsPeriod.WEEK -> {
                            GoalWeekStatsScreen(
                                title = helper.title,
                                goals = helper.weekPeriodGoals,
                                summary = helper.weekDailyGoalsSummary,
                                weekData = helper.weekGoals,
                                dayLabels = helper.dayLabels,
                                weekIndex = helper.currentDayIndex,
                                period = helper.selectedPeriod,
                                onPeriodChange = { period ->
                                    helper.selectedPeriod = period
                                    helper.onPeriodChangedListener?.invoke(period)
                                },
                                onBackClick = { helper.onPreviousListener?.invoke() },
                                onMenuClick = { helper.onNextListener?.invoke() },
                                onGoalClick = { helper.onGoalClickListener?.invoke(it) }
                            )
                        }

                        else -> {
                            // Any period other than MONTH or WEEK shows the day screen, which
                            // reads dayGoals and the shared title.
                            GoalDayStatsScreen(
                                title = helper.title,
                                dailyGoals = helper.dayGoals,
                                selectedPeriod = helper.selectedPeriod,
                                onPeriodChanged = { period ->
                                    helper.selectedPeriod = period
                                    helper.onPeriodChangedListener?.invoke(period)
                                },
                                onPreviousClick = { helper.onPreviousListener?.invoke() },
                                onNextClick = { helper.onNextListener?.invoke() },
                                onGoalClick = { helper.onGoalClickListener?.invoke(it) },
                                isLoading = helper.isLoading
                            )
                        }
                    }
                }
            }
        }

        /**
         * Shows only the mode selector, with the same write-then-notify order as the main screen,
         * so both views stay in step.
         */
        @Composable
        private fun renderToolbarTheme(helper: GoalStatsHelper) {
            TimeTrackTheme(helper.themeType) {
                ToolbarViewModeSelector(
                    mode = helper.viewMode,
                    onModeChange = { mode ->
                        helper.viewMode = mode
                        helper.onViewModeChangedListener?.invoke(mode)
                    }
                )
            }
        }
    }
}
