/*
 * Connects the Compose tracking screen to the app's managers. The host pushes new logs and types
 * through updateFromViewModel and calls updateElapsedTime every second. Screen events either edit
 * screenData directly or go to the ActivitiesActions set with setActions. Pomodoro work goes
 * through one PomodoroViewModel whose callbacks launch on the main scope. Each screenData
 * assignment is a Compose state write that recomposes its readers, so every coroutine does its
 * slow work on ioDispatcher and writes the result after switching back. shutdown cancels that
 * scope.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.view.View
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import io.timetrack.timetrackapp.core.managers.ActivityManager
import io.timetrack.timetrackapp.core.managers.DateManager
import io.timetrack.timetrackapp.core.managers.PomodoroManager
import io.timetrack.timetrackapp.core.managers.TodoManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.managers.UserManager
import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.PomodoroSettings
import io.timetrack.timetrackapp.core.model.Todo
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.ui.activities.ActivitiesViewModel
import io.timetrack.timetrackapp.ui.activities.PomodoroViewModel
import io.timetrack.timetrackapp.ui.activities.compose.actions.ActivitiesActions
import io.timetrack.timetrackapp.ui.activities.compose.actions.PremiumActions
import io.timetrack.timetrackapp.ui.activities.compose.adapters.PomodoroViewModelAdapter
import io.timetrack.timetrackapp.ui.activities.compose.mappers.TypeItemMapper
import io.timetrack.timetrackapp.ui.activities.compose.mappers.TypeTreeMapper
import io.timetrack.timetrackapp.ui.activities.compose.updaters.CountdownUpdater
import io.timetrack.timetrackapp.ui.activities.compose.updaters.PomodoroUpdater
import io.timetrack.timetrackapp.ui.activities.compose.util.PermissionsHelper
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.LocalBitmapLoader
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.TypeItemData
import io.timetrack.timetrackapp.ui.common.themeStringToAppThemeType
import io.timetrack.timetrackapp.utils.ContextUtils
import io.timetrack.timetrackapp.utils.ImageUtils
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs the Compose tracking screen: turns the activities view model, the pomodoro, the countdown
 * and the todos into ActivitiesScreenData, and passes the screen's taps to the actions the host
 * sets. Database work runs on ioDispatcher; the screen data is only written on the main thread.
 */
class ActivitiesHelper(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
    private val activityManager: ActivityManager,
    private val typeManager: TypeManager,
    private val userManager: UserManager,
    private val dateManager: DateManager,
    private val todoManager: TodoManager,
    private val pomodoroManager: PomodoroManager
) {
    /**
     * Internal so classes given this helper, such as the pomodoro actions launched below, switch
     * to the same dispatcher.
     */
    internal val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * SupervisorJob keeps one failed refresh from cancelling the other coroutines. Main is the
     * default, so code after a withContext block is back on the UI thread.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main + ActivitiesHelperExceptionHandler(CoroutineExceptionHandler.Key)
    )

    /**
     * Starts in the usual timer mode with the premium flag read once from the user; later updates
     * refresh the flag from the premium actions.
     */
    internal var screenData by mutableStateOf(
        ActivitiesScreenData(mode = TimerMode.USUAL, isPremiumUser = userManager.hasPremiumFunctionality())
    )
    /**
     * A plain field, not Compose state, so changing it alone does not redraw the screen;
     * withCurrentFlags copies it into the pomodoro data on the next refresh.
     */
    internal var isStartNewMode = false
    /**
     * Held as state so the content set in setupComposeView and setupToolbarComposeView picks up a
     * new theme when the views are set up again.
     */
    private var themeType by mutableStateOf(AppThemeType.LIGHT)

    /**
     * The default premium actions answer from the user manager, and their paywall does nothing
     * until the host replaces them through setActions.
     */
    private var currentActions = ActivitiesActions(premium = object : PremiumActions {
        override fun hasPremiumFunctionality() = userManager.hasPremiumFunctionality()
        override fun showPremiumPaywall(source: String) {}
    })
    val actions: ActivitiesActions
        get() = currentActions

    internal val typeTreeMapper = TypeTreeMapper(typeManager, userManager)
    private val typeItemMapper = TypeItemMapper()
    private val pomodoroUpdater = PomodoroUpdater()
    private val countdownUpdater = CountdownUpdater(activityManager, typeManager)

    /**
     * The last logs and types shown, so taps and timer ticks can reach their models.
     */
    private var viewModel: ActivitiesViewModel? = null
    /**
     * Both maps are rebuilt on every updateFromViewModel; a tap on an item whose id is no longer
     * in them is ignored.
     */
    private var logsById: Map<Long, ActivityLog> = emptyMap()
    private var typesById: Map<Long, Type> = emptyMap()
    /**
     * Becomes true after the first countdown refresh, so a running countdown can switch the screen
     * into countdown mode at most once per helper.
     */
    private var countdownModeChecked = false

    /**
     * Countdown length picked before its type; the countdown starts once the type is chosen.
     */
    private var pendingCountdownMinutes = 0L

    /**
     * Created once in init; the setter is private so the callbacks that read it always see this
     * instance.
     */
    var pomodoroViewModel: PomodoroViewModel? = null
        private set

    init {
        // The view model calls back on whatever thread ran it, so each call hops to the main
        // thread. Its confirmation alerts are taken as confirmed, since the screen asks itself.
        pomodoroViewModel = PomodoroViewModel(
            activityManager, typeManager, userManager, dateManager,
            PomodoroViewModelAdapter(
                onViewModelChanged = { scope.launch { refreshPomodoro() } },
                onShowResumeAlert = { runPomodoroAction { pomodoroViewModel?.resumePomodoro() } },
                onShowResetAlert = { runPomodoroAction { pomodoroViewModel?.reset() } },
                onShowBreakAlert = { },
                onShowQuitAlert = { runPomodoroAction { pomodoroViewModel?.quit() } },
                onShowWarning = { warning -> scope.launch { showPomodoroWarning(warning) } },
                onRequestShowBreakTypeSelector = {
                    scope.launch {
                        // The flag stays set until pomodoroTypeSelected or
                        // pomodoroSelectorDismissed clears it, so a recomposition does not close
                        // the selector.
                        screenData = screenData.copy(pomodoro = screenData.pomodoro.copy(requestShowBreakTypeSelector = true))
                    }
                },
                onRequestShowWorkTypeSelector = {
                    scope.launch {
                        screenData = screenData.copy(pomodoro = screenData.pomodoro.copy(requestShowWorkTypeSelector = true))
                    }
                },
                onShowEdit = { log -> scope.launch { PomodoroShowEditAction(this@ActivitiesHelper, log).run() } }
            )
        )
    }

    /**
     * Event methods read actions each time they run, so taps after this call reach the new
     * handlers.
     */
    fun setActions(actions: ActivitiesActions) {
        currentActions = actions
    }

    /**
     * The cached type trees depend on which work and break types the settings allow, so the cache
     * is dropped first. The settings data is then rebuilt from the current user, not from the
     * argument.
     */
    fun setPomodoroSettings(settings: PomodoroSettings?) {
        pomodoroUpdater.pomodoroSettings = settings
        typeTreeMapper.invalidateCache()
        screenData = screenData.copy(pomodoroSettings = buildPomodoroSettingsData())
        scope.launch { refreshPomodoro() }
    }

    /**
     * The theme is read once per call. Bitmaps are loaded on demand by type id, and an unknown id
     * gives null.
     */
    fun setupComposeView(composeView: ComposeView, topBarMode: Boolean) {
        themeType = themeStringToAppThemeType(ContextUtils.getEffectiveTheme(context))
        composeView.setContent {
            CompositionLocalProvider(LocalBitmapLoader provides { typeId: Long -> loadBitmap(typeId) }) {
                TimeTrackTheme(themeType) {
                    ActivitiesScreen(helper = this, showModeSelector = topBarMode)
                }
            }
        }
    }

    /**
     * The toolbar holds the mode switch when the screen has a toolbar of its own.
     */
    fun setupToolbarComposeView(toolbarComposeView: ComposeView) {
        toolbarComposeView.visibility = View.VISIBLE
        toolbarComposeView.setContent {
            TimeTrackTheme(themeType) {
                // Reads screenData.mode inside the content, so the selector redraws whenever any
                // code path changes the mode.
                TimerModeSelector(mode = screenData.mode, onModeChange = { selectMode(it) })
            }
        }
    }

    fun isInTodoMode(): Boolean = screenData.mode == TimerMode.TODO

    fun shutdown() {
        // Cancels every coroutine this helper has started; nothing here recreates the scope.
        scope.cancel()
    }

    /**
     * Rebuilds the running activities and the types from the view model, then the pomodoro and
     * the countdown.
     */
    fun updateFromViewModel(model: ActivitiesViewModel) {
        viewModel = model
        // A null list is treated as empty, so the maps and the screen lists are cleared rather
        // than kept from the last update.
        val logs = model.currentActivities ?: emptyList()
        val types = model.types ?: emptyList()
        logsById = logs.associateBy { it.id }
        typesById = types.associateBy { it.id }
        typeItemMapper.cleanupCache(typesById.keys)
        // The setting is stored as a string, so a missing or non numeric value such as "abc" falls
        // back to 4 columns.
        val typesPerRow = sharedPreferences.getString("types_per_row", "4")?.toIntOrNull() ?: 4
        screenData = screenData.copy(
            activities = activityItems(model, logs),
            types = types.map { typeItemMapper.convertTypeToTypeItem(it) },
            typesPerRow = typesPerRow,
            isPremiumUser = actions.premium.hasPremiumFunctionality()
        )
        // One coroutine keeps the order: updateFullScreen reads the pomodoro state only after
        // refreshPomodoro has set it. The countdown refresh runs in its own coroutine so it does
        // not wait for the pomodoro.
        scope.launch {
            refreshPomodoro()
            updateFullScreen()
        }
        scope.launch { refreshCountdown() }
    }

    /**
     * Called every second: moves the running timers on without reading the database.
     */
    fun updateElapsedTime() {
        val model = viewModel
        var data = screenData
        // Activity items are rebuilt from the cached logs only when one is running, since paused
        // and stopped rows do not change from second to second.
        if (model != null && logsById.values.any { it.state == ActivityLog.ActivityLogState.RUNNING }) {
            data = data.copy(activities = activityItems(model, logsById.values.toList()))
        }
        // A null result leaves the pomodoro times as they are.
        pomodoroUpdater.updatePomodoroTime()?.let { (remaining, elapsed) ->
            data = data.copy(pomodoro = data.pomodoro.copy(timeRemainingMs = remaining, timeElapsedMs = elapsed))
        }
        countdownUpdater.updateCountdownTime()?.let { (remaining, elapsed, state) ->
            data = data.copy(countdown = data.countdown.copy(timeRemainingMs = remaining, timeElapsedMs = elapsed, state = state))
        }
        // Data classes compare by value, so an unchanged tick writes nothing and causes no
        // recomposition.
        if (data != screenData) {
            screenData = data
        }
    }

    fun loadTodoData() {
        scope.launch {
            val todo = withContext(ioDispatcher) { buildTodoData() }
            screenData = screenData.copy(todo = todo)
        }
    }

    /**
     * Runs a pomodoro view model action off the main thread, then shows the new pomodoro state.
     */
    fun runPomodoroAction(action: () -> Unit) {
        scope.launch {
            // The action runs off the main thread because view model actions reach the database;
            // the refresh then runs on the main thread.
            withContext(ioDispatcher) { action() }
            refreshPomodoro()
            updateFullScreen()
        }
    }

    fun showOccurrenceSnackbar(activityId: Long, typeId: Long, typeName: String, iconBitmap: Bitmap?) {
        screenData = screenData.copy(
            occurrenceSnackbar = OccurrenceSnackbarData(activityId, typeId, typeName, iconBitmap, isVisible = true)
        )
    }

    internal fun hideOccurrenceSnackbar() {
        screenData = screenData.copy(occurrenceSnackbar = screenData.occurrenceSnackbar.copy(isVisible = false))
    }

    internal fun editOccurrence() {
        // The id is read before hiding, since hiding keeps the snackbar data and only clears its
        // visibility. If the activity no longer exists, findById gives null and nothing opens.
        val id = screenData.occurrenceSnackbar.activityId
        hideOccurrenceSnackbar()
        scope.launch {
            withContext(ioDispatcher) { activityManager.findById(id) }?.let { actions.usual.onActivityClick(it) }
        }
    }

    /**
     * The pomodoro state with the work and break types it may use.
     */
    internal fun calculatePomodoroState(currentPomodoro: PomodoroData): Pair<PomodoroData, Boolean> {
        // The updater decides the state and whether a pomodoro is active; the work and break type
        // trees are added on top on each call.
        val (data, active) = pomodoroUpdater.calculatePomodoroState(pomodoroViewModel, currentPomodoro)
        return Pair(
            data.copy(
                workTypes = typeTreeMapper.buildPomodoroWorkTypeTree(),
                breakTypes = typeTreeMapper.buildPomodoroBreakTypeTree()
            ),
            active
        )
    }

    /**
     * Keeps what the screen set on the pomodoro: the open type selectors, the reset and start-new
     * flags, and the type picked before starting.
     */
    internal fun withCurrentFlags(data: PomodoroData): PomodoroData {
        val current = screenData.pomodoro
        return data.copy(
            selectedType = data.selectedType ?: current.selectedType.takeIf { data.state == TimerState.IDLE },
            requestShowWorkTypeSelector = current.requestShowWorkTypeSelector,
            requestShowBreakTypeSelector = current.requestShowBreakTypeSelector,
            isReset = current.isReset,
            isStartNewMode = isStartNewMode
        )
    }

    internal fun buildPomodoroSettingsData(): PomodoroSettingsData {
        // With no user, or no pomodoro settings, the screen gets default settings data.
        val settings = userManager.currentUser()?.pomodoroSettings ?: return PomodoroSettingsData()
        return PomodoroSettingsData(
            pomodoroLengthMinutes = settings.pomodoroTimeInSeconds / 60,
            shortBreakMinutes = settings.breakTimeInSeconds / 60,
            longBreakMinutes = settings.longBreakTimeInSeconds / 60,
            numberOfCycles = settings.numberOfCycles,
            dailyGoal = settings.dailyGoal,
            selectedWorkTypeGuids = settings.pomodoroTypes?.toSet() ?: emptySet(),
            selectedBreakTypeGuids = settings.breakTypes?.toSet() ?: emptySet(),
            strictMode = settings.isStrictMode,
            stopOnBreak = settings.isStopActivities
        )
    }

    // ── Screen events ──────────────────────────────────────────────────────────────────────────

    /**
     * The pomodoro mode is the user's pomodoro setting, which lets a started pomodoro set its end alarm.
     */
    internal fun selectMode(mode: TimerMode) {
        screenData = screenData.copy(mode = mode)
        // The stored setting is written only when it differs from the chosen mode, so switching
        // between other modes leaves it alone.
        if (userManager.currentUser().settings.isPomodoroMode != (mode == TimerMode.POMODORO)) {
            pomodoroManager.setEnabled(mode == TimerMode.POMODORO)
        }
        actions.ui.onFabVisibilityChange(mode == TimerMode.USUAL || mode == TimerMode.TODO)
        if (mode == TimerMode.TODO) {
            loadTodoData()
        }
        updateFullScreen()
    }

    internal fun refresh() {
        actions.usual.onSync()
    }

    internal fun onTypeClick(item: TypeItem) {
        // The back button becomes Type.upType(); an id missing from typesById is ignored.
        val type = if (item.isBackButton) Type.upType() else typesById[item.id]
        type?.let { actions.usual.onTypeClick(it) }
    }

    internal fun onActivityClick(item: ActivityItem) {
        logsById[item.id]?.let { actions.usual.onActivityClick(it) }
    }

    internal fun onPauseClick(item: ActivityItem) {
        logsById[item.id]?.let { actions.usual.onActivityPause(it) }
    }

    internal fun onResumeClick(item: ActivityItem) {
        logsById[item.id]?.let { actions.usual.onActivityResume(it) }
    }

    internal fun onStopClick(item: ActivityItem) {
        logsById[item.id]?.let { actions.usual.onActivityStop(it) }
    }

    internal fun pomodoroStart() {
        // Start does nothing until a type is picked. If that type has been deleted, nothing
        // starts, but the pomodoro is still refreshed.
        val selected = screenData.pomodoro.selectedType ?: return
        typeManager.findById(selected.id)?.let { actions.pomodoro.onPomodoroStart(it) }
        scope.launch { refreshPomodoro() }
    }

    internal fun pomodoroStartBlocked() {
        // Passes "pomodoro" as the paywall's source.
        actions.premium.showPremiumPaywall("pomodoro")
    }

    internal fun pomodoroOpenTypePicker() {
        screenData = screenData.copy(pomodoro = screenData.pomodoro.copy(requestShowWorkTypeSelector = true))
    }

    internal fun pomodoroTypeUnavailable(message: String) {
        showPomodoroWarning(message)
    }

    /**
     * A type picked while idle is kept for the start button. A break type starts the break, and a
     * work type picked during a pomodoro starts a new one of that type.
     */
    internal fun pomodoroTypeSelected(item: TypeItemData) {
        val pomodoro = screenData.pomodoro
        // The selector flag is read before both flags are cleared, because it decides below
        // whether the pick is a break type.
        val breakSelector = pomodoro.requestShowBreakTypeSelector
        screenData = screenData.copy(
            pomodoro = pomodoro.copy(requestShowWorkTypeSelector = false, requestShowBreakTypeSelector = false)
        )
        // When idle, a work type pick only stores the choice; the pomodoro starts from
        // pomodoroStart.
        if (pomodoro.state == TimerState.IDLE && !breakSelector) {
            screenData = screenData.copy(
                pomodoro = screenData.pomodoro.copy(selectedType = TypeItem(id = item.id, guid = item.guid, name = item.name))
            )
            return
        }
        val type = typeManager.findById(item.id) ?: return
        // A break type starts the break through the host. Otherwise the new pomodoro of that type
        // starts on the IO dispatcher, then start new mode ends and the state is refreshed.
        if (breakSelector) {
            actions.pomodoro.onBreakStart(type)
        } else {
            scope.launch {
                StartNewOfTypeOnIo(this@ActivitiesHelper, type)()
                isStartNewMode = false
                refreshPomodoro()
            }
        }
    }

    internal fun pomodoroSelectorDismissed() {
        // Closing a selector without a pick also leaves start new mode.
        isStartNewMode = false
        screenData = screenData.copy(
            pomodoro = screenData.pomodoro.copy(requestShowWorkTypeSelector = false, requestShowBreakTypeSelector = false)
        )
    }

    internal fun pomodoroTakeBreak() {
        scope.launch {
            BreakPomodoroOnIo(this@ActivitiesHelper)()
            refreshPomodoro()
        }
    }

    internal fun pomodoroResume() {
        scope.launch { ResumePomodoroOnIo(this@ActivitiesHelper)() }
    }

    internal fun pomodoroStartNew() {
        // Start new mode is set before the view model runs, so its request for a work type
        // selector reaches a screen already in that mode.
        startNewPomodoroMode()
        scope.launch { StartNewPomodoroOnIo(this@ActivitiesHelper)() }
    }

    internal fun pomodoroReset() {
        scope.launch {
            resetPomodoro()
            clearPomodoroReset()
        }
    }

    /**
     * Ends the pomodoro; the activity keeps running as an ordinary one, and the screen goes back to
     * the usual mode.
     */
    internal fun pomodoroCancel() {
        // With no pomodoro running, there is nothing to quit and only the mode changes.
        if (screenData.pomodoro.state == TimerState.IDLE) {
            selectMode(TimerMode.USUAL)
            return
        }
        scope.launch {
            // Quit first, then the mode change, then the refresh, so the usual mode never shows a
            // pomodoro that is still running.
            QuitPomodoroOnIo(this@ActivitiesHelper)()
            selectMode(TimerMode.USUAL)
            refreshPomodoro()
        }
    }

    /**
     * Ends the pomodoro and stops its activity.
     */
    internal fun pomodoroEnd() {
        // The log is taken at tap time, before quitting, so the stop hits the activity of the
        // pomodoro shown. When there is none, only the quit runs.
        val log = pomodoroUpdater.currentPomodoro?.activity
        scope.launch {
            QuitPomodoroOnIo(this@ActivitiesHelper)()
            withContext(ioDispatcher) { log?.let { activityManager.stop(it, null) } }
            refreshPomodoro()
            updateFullScreen()
        }
    }

    /**
     * The countdown wheel picks hours and minutes, so its value counts minutes. The type is asked
     * next.
     */
    internal fun countdownStart(minutes: Long) {
        // A second countdownStart before a type is picked replaces the pending minutes.
        pendingCountdownMinutes = minutes
        screenData = screenData.copy(countdown = screenData.countdown.copy(requestShowTypeSelector = true))
    }

    internal fun countdownTypeSelected(item: TypeItemData) {
        // The selector closes first, even when the picked type no longer exists.
        countdownSelectorDismissed()
        val type = typeManager.findById(item.id) ?: return
        // The minutes are copied now because the start block may run later, after the permission
        // request, when the pending value could have changed.
        val minutes = pendingCountdownMinutes
        // The host's permission action receives the pending request; the block starts the
        // countdown and refreshes it.
        PermissionsHelper.withExactAlarmPermission(
            context,
            { pending -> actions.permission.onRequestExactAlarmPermission(pending) }
        ) {
            actions.countdown.onCountdownStart(type, minutes)
            scope.launch { refreshCountdown() }
        }
    }

    internal fun countdownSelectorDismissed() {
        screenData = screenData.copy(countdown = screenData.countdown.copy(requestShowTypeSelector = false))
    }

    /**
     * Sets the expired countdown to end the given minutes from now.
     */
    internal fun countdownRestart(minutes: Long) {
        val timer = countdownUpdater.currentCountdownTimer ?: return
        scope.launch {
            withContext(ioDispatcher) {
                // The new end is counted from now, not from the old end: 5 minutes gives now +
                // 300000 ms.
                timer.notifyDate = Date(System.currentTimeMillis() + minutes * 60 * 1000)
                activityManager.update(timer)
            }
            refreshCountdown()
        }
    }

    /**
     * Stops the countdown's activity.
     */
    internal fun countdownCancel() {
        val timer = countdownUpdater.currentCountdownTimer ?: return
        scope.launch {
            withContext(ioDispatcher) {
                // The alarm date is cleared before the stop, and both run on the IO dispatcher in
                // that order.
                timer.notifyDate = null
                activityManager.stop(timer, null)
            }
            refreshCountdown()
        }
    }

    internal fun todoStart(item: TodoItem) = actions.todo.onTodoStartTimer(item.id, item.typeId)

    internal fun todoLogOccurrence(item: TodoItem) = actions.todo.onTodoLogOccurrence(item.id, item.typeId)

    internal fun todoEdit(item: TodoItem) = actions.todo.onEditTodo(item.id)

    // ── Private ────────────────────────────────────────────────────────────────────────────────

    private fun activityItems(model: ActivitiesViewModel, logs: List<ActivityLog>): List<ActivityItem> {
        // The primary and secondary timers are passed with each log so the mapper can mark them;
        // logs it maps to null are left out.
        val primary = model.primaryTimer()
        val secondary = model.secondaryTimer()
        return logs.mapNotNull { typeItemMapper.convertLogToActivityItem(it, primary, secondary) }
    }

    private fun loadBitmap(typeId: Long): Bitmap? =
        typeManager.findById(typeId)?.let { ImageUtils.getTypeBitmap(context, it) }

    /**
     * The first countdown state seen opens the countdown mode when a countdown is running.
     */
    private suspend fun refreshCountdown() {
        // The updater state and the full type tree are built on the IO dispatcher and come back
        // together.
        val (countdown, active, types) = withContext(ioDispatcher) {
            val (data, running) = countdownUpdater.updateCountdownState(screenData.countdown)
            Triple(data, running, typeTreeMapper.buildAllTypesTree())
        }
        // Example: if the first refresh finds a countdown running in usual mode, the screen
        // switches to countdown mode. Later refreshes never switch, and a user in another mode is
        // not moved.
        val switch = active && !countdownModeChecked && screenData.mode == TimerMode.USUAL
        countdownModeChecked = true
        // The open type selector flag is taken from the current screen, so a refresh does not
        // close a selector the user opened.
        screenData = screenData.copy(
            mode = if (switch) TimerMode.COUNTDOWN else screenData.mode,
            countdown = countdown.copy(types = types, requestShowTypeSelector = screenData.countdown.requestShowTypeSelector)
        )
        if (switch) {
            actions.ui.onFabVisibilityChange(false)
        }
    }

    /**
     * A running pomodoro or break may fill the screen when the pomodoro settings ask for it.
     */
    private fun updateFullScreen() {
        val pomodoro = screenData.pomodoro
        // Full screen needs pomodoro mode, a non idle pomodoro and the user's full screen setting;
        // a missing user or missing settings count as off.
        val fullScreen = screenData.mode == TimerMode.POMODORO &&
                pomodoro.state != TimerState.IDLE &&
                userManager.currentUser()?.pomodoroSettings?.isFullScreen == true
        actions.ui.onFullScreenModeChange(fullScreen)
        // The FAB is only hidden here; showing it again is left to selectMode.
        if (screenData.mode == TimerMode.POMODORO || screenData.mode == TimerMode.COUNTDOWN) {
            actions.ui.onFabVisibilityChange(false)
        }
    }

    private fun buildTodoData(): TodoData {
        val dayStart = dateManager.createDayRange(Date()).from.time / 1000
        val uncompleted = todoManager.findUncompletedToday()
        val completed = todoManager.findCompletedToday()
        val shownIds = (uncompleted + completed).map { it.id }.toSet()
        val later = todoManager.findAllActiveRecurring().filter { it.id !in shownIds }
        return TodoData(
            uncompleted = uncompleted.map { todoItem(it, dayStart) },
            completedToday = completed.map { todoItem(it, dayStart, completedToday = true) },
            notScheduledToday = later.map { todoItem(it, dayStart) }
        )
    }

    /**
     * A recurring todo is completed through its daily completion record, not its own flag.
     */
    private fun todoItem(todo: Todo, dayStartSeconds: Long, completedToday: Boolean = false): TodoItem {
        val type = typeManager.findById(todo.typeId)
        val log = activityManager.findByTodoId(todo.id)
        val running = log != null && log.state == ActivityLog.ActivityLogState.RUNNING
        return TodoItem(
            id = todo.id,
            guid = todo.guid ?: "",
            typeId = todo.typeId,
            typeGuid = type?.guid ?: "",
            typeName = type?.name ?: "",
            description = todo.description ?: "",
            typeIconBitmap = type?.let { ImageUtils.getTypeBitmap(context, it) },
            isOccurrenceType = type?.isOccurrenceType == true,
            dueDateSeconds = todo.dueDateSeconds,
            isCompleted = completedToday || todo.isCompleted,
            isOverdue = !todo.isCompleted && todo.isClassic && todo.dueDateSeconds in 1 until dayStartSeconds,
            isRunning = running,
            startedAtMs = if (running) log?.start?.time ?: 0L else 0L,
            completedAtMs = todo.completedDate,
            kind = todo.kind,
            isRecurring = todo.isRecurring
        )
    }
}
