/*
 * Runs the activities screen. In onCreate it builds one ActivitiesViewModel and registers it and
 * itself on the event bus. In onCreateView it inflates the layout, wires an ActivitiesHelper that
 * renders the list in Compose, and starts loading. User input from the FAB and the helper's action
 * objects goes into the fragment and on to the view model or the managers. The view model calls
 * back through the Listener methods, which show dialogs or open screens, and through
 * viewModelChanged, which pushes the model into the helper on the main thread. The view model and
 * bus registrations last from onCreate to onDestroy, while the helper and the one-second timer
 * last only from onCreateView to onDestroyView.
 */
package io.timetrack.timetrackapp.ui.activities

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.HandlerCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.managers.ActivityManager
import io.timetrack.timetrackapp.core.managers.DateManager
import io.timetrack.timetrackapp.core.managers.FieldManager
import io.timetrack.timetrackapp.core.managers.GoalManager
import io.timetrack.timetrackapp.core.managers.PomodoroManager
import io.timetrack.timetrackapp.core.managers.TodoManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.managers.event.ForceSyncEvent
import io.timetrack.timetrackapp.core.managers.event.LogChangeEvent
import io.timetrack.timetrackapp.core.managers.event.PreferenceChangeEvent
import io.timetrack.timetrackapp.core.managers.event.TodoChangeEvent
import io.timetrack.timetrackapp.core.model.ActivityField
import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.Field
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.ui.MainActivity
import io.timetrack.timetrackapp.ui.activities.compose.ActivitiesHelper
import io.timetrack.timetrackapp.ui.activities.compose.actions.ActivitiesActions
import io.timetrack.timetrackapp.ui.activities.compose.actions.CountdownActions
import io.timetrack.timetrackapp.ui.activities.compose.actions.PermissionActions
import io.timetrack.timetrackapp.ui.activities.compose.actions.PomodoroActions
import io.timetrack.timetrackapp.ui.activities.compose.actions.PremiumActions
import io.timetrack.timetrackapp.ui.activities.compose.actions.TodoActions
import io.timetrack.timetrackapp.ui.activities.compose.actions.UIActions
import io.timetrack.timetrackapp.ui.activities.compose.actions.UsualActions
import io.timetrack.timetrackapp.ui.common.BaseFragment
import io.timetrack.timetrackapp.ui.settings.PomodoroSettingsActivity
import io.timetrack.timetrackapp.ui.todo.EditTodoActivity
import io.timetrack.timetrackapp.utils.EventUtils
import io.timetrack.timetrackapp.utils.ImageUtils
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * As the view model's Listener, the fragment turns its requests into dialogs, screens and redraws,
 * and sends each confirmed choice back to activitiesViewModel or a manager.
 */
class ActivitiesFragment : BaseFragment(), ActivitiesViewModel.Listener {

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(ActivitiesFragment::class.java)
    }

    /**
     * Set on the first viewModelChanged and never reset, so reportFullyDrawn is sent at most once
     * per fragment instance, even if the view is recreated.
     */
    private var hasReportedFullyDrawn = false

    // Whether the Compose UI is used; read from SharedPreferences in onCreateView.
    private var useComposeUI = false


    /**
     * Reading any of these lateinit fields before injection has set it throws
     * UninitializedPropertyAccessException, and onCreate reads several of them.
     */
    @Inject
    lateinit var activityManager: ActivityManager

    @Inject
    lateinit var typeManager: TypeManager

    @Inject
    lateinit var fieldManager: FieldManager

    @Inject
    lateinit var todoManager: TodoManager

    @Inject
    lateinit var dateManager: DateManager

    @Inject
    lateinit var goalManager: GoalManager

    @Inject
    lateinit var pomodoroManager: PomodoroManager

    /**
     * Keys read here are "use_compose_activities" (default true) and "keep_screen_on" (default
     * false).
     */
    @Inject
    lateinit var sharedPreferences: SharedPreferences


    // Compose views
    private var composeView: ComposeView? = null

    // FAB for adding a new activity or todo
    private var fab: FloatingActionButton? = null

    // Top toolbar (for hiding in full-screen mode)
    private var topToolbar: View? = null

    // Toolbar title and ComposeView for the toolbar
    private var toolbarTitle: View? = null
    /**
     * Shown only in Compose mode without the user's top bar; setupComposeUI hides it again even if
     * onCreateView made it visible.
     */
    private var toolbarComposeView: ComposeView? = null

    // ViewModel for the activities list
    private lateinit var activitiesViewModel: ActivitiesViewModel

    // Compose helper for rendering the activities list
    private var activitiesHelper: ActivitiesHelper? = null

    // Timer update handler
    private var timerHandler: Handler? = null
    /**
     * Re-posts itself every 1000 ms so the helper's elapsed times refresh once a second.
     * timerHandler is read on each run, so once onDestroyView removes the callback and nulls the
     * handler, the chain stops.
     */
    private val timerRunnable = object : Runnable {
        override fun run() {
            activitiesHelper?.updateElapsedTime()
            timerHandler?.postDelayed(this, 1000)
        }
    }

    // Action to run once the exact alarm permission has been granted in the system settings.
    private var pendingAction: (() -> Unit)? = null
    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment is created; calling it later throws IllegalStateException.
     */
    private val requestExactAlarmPermissionLauncher: ActivityResultLauncher<Intent> =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The result code is ignored and the permission is checked again directly.
                    // Below API 33 this callback does nothing, and pendingAction stays set.
                    val alarmManager = requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    if (alarmManager.canScheduleExactAlarms()) {
                        // Permission granted - execute the pending action
                        pendingAction?.invoke()
                        // Cleared after running so a later settings round trip can't repeat the
                        // same start.
                        pendingAction = null
                    }
                }
            }

    override fun getTitle(): Int {
        return R.string.activities
    }

    override fun isCustomBack(): Boolean {
        // True while the view model reports it is not at the top of the type hierarchy.
        return !activitiesViewModel.isOnTopOfTypesHierarchy()
    }

    fun onActivityPause(activityLog: ActivityLog) {
        activitiesViewModel.pausePressed(activityLog)
    }

    fun onActivityPress(activityLog: ActivityLog) {
        // Opens the editor for an existing log by its id, unlike showEditActivity, which sends a
        // running flag and a start time.
        val intent = Intent(activity, EditLogActivity::class.java)
                .putExtra("activity_id", activityLog.id)
        startActivity(intent)
    }

    fun onActivityResume(activityLog: ActivityLog) {
        activitiesViewModel.resumePressed(activityLog)
    }

    fun onActivityStop(activityLog: ActivityLog) {
        activitiesViewModel.stopPressed(activityLog)
    }

    override fun onBackPressed(): Boolean {
        return if (activitiesViewModel.isInGroup()) {
            // Hands the view model the type from Type.upType() while it reports being inside a
            // group. Returning true marks the back press as handled, and false leaves it to the
            // host.
            activitiesViewModel.pressOnType(Type.upType())
            true
        } else {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is built once per fragment and outlives view recreation. It gets this
        // fragment as its Listener, so its callbacks may arrive while no view exists, which is why
        // they check activitiesHelper for null.
        activitiesViewModel = ActivitiesViewModel(
            activityManager, typeManager, fieldManager,
            userManager, dateManager, activity, this
        )
        // Lets the view model receive bus events until onDestroy unregisters it.
        bus.register(activitiesViewModel)

        bus.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_activities, container, false)

        // Initialize Compose views
        composeView = v.findViewById(R.id.compose_view)
        // The views must be looked up before setupComposeUI, which reads all of these fields.
        toolbarComposeView = v.findViewById(R.id.toolbar_compose_view)
        toolbarTitle = v.findViewById(R.id.toolbar_title)
        topToolbar = v.findViewById(R.id.top_toolbar)

        hideToolbarIfNecessary(v)

        // Read Compose UI preference from SharedPreferences
        useComposeUI = sharedPreferences.getBoolean("use_compose_activities", true)

        // UI visibility based on mode
        if (useComposeUI) {
            toolbarTitle?.visibility = View.GONE
            toolbarComposeView?.visibility = View.VISIBLE
        } else {
            toolbarTitle?.visibility = View.VISIBLE
            toolbarComposeView?.visibility = View.GONE
        }

        setupComposeUI()

        // Setup FAB
        val fabButton: FloatingActionButton = v.findViewById(R.id.fab)
        fab = fabButton
        setupFab(fabButton)

        fab?.setOnClickListener {
            // Handle todo mode vs normal mode
            if (activitiesHelper?.isInTodoMode() == true) {
                startActivity(Intent(requireContext(), EditTodoActivity::class.java))
            } else {
                activitiesViewModel.pressedAdd()
            }
        }

        // Start loading data
        activitiesViewModel.loadAsync()

        return v
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the view model before shutting it down, so no bus event reaches a view model
        // that has been shut down.
        bus.unregister(activitiesViewModel)
        activitiesViewModel.shutdown()
        bus.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the timer before the helper it updates is shut down. Nulling both makes later
        // posts from viewModelChanged, onTodoChange or the timer skip their work.
        timerHandler?.removeCallbacks(timerRunnable)
        timerHandler = null
        activitiesHelper?.shutdown()
        activitiesHelper = null
    }

    override fun onOccurrenceLogged(activity: ActivityLog, type: Type) {
        // requireContext throws if the fragment is detached. If the view is gone, the helper is
        // null and no snackbar is shown.
        val typeImage = ImageUtils.getTypeBitmap(requireContext(), type)
        activitiesHelper?.showOccurrenceSnackbar(
            activity.id, type.id, type.name, typeImage
        )
    }

    @Subscribe
    fun onPrefChange(event: PreferenceChangeEvent) {
        // Only the two timer keys refresh the helper, and "keep_screen_on" re-applies the screen
        // flag. Other keys are ignored.
        if ((event.key == "primary_timer") || (event.key == "secondary_timer")) {
            activitiesHelper?.updateFromViewModel(activitiesViewModel)
        }
        if (event.key == "keep_screen_on") {
            updateKeepScreen()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refresh pomodoro settings in case they were changed
        activitiesHelper?.let { helper ->
            val user = userManager.currentUser()
            // Pomodoro settings can change on the pomodoro settings screen, so they are re-read
            // each time the fragment resumes. A null user passes null settings.
            helper.setPomodoroSettings(user?.pomodoroSettings)
        }
        // Refresh activities to pick up any log changes made from edit/create screens
        activitiesViewModel.loadAsync()
    }

    @Subscribe
    fun onTodoChange(event: TodoChangeEvent) {
        // Posts to the main looper so the helper is touched on the UI thread. activitiesHelper is
        // read only when the post runs, so a view destroyed in between is skipped.
        val handler = HandlerCompat.createAsync(Looper.getMainLooper())
        handler.post {
            activitiesHelper?.loadTodoData()
        }
    }

    fun onTypePress(type: Type) {
        activitiesViewModel.pressOnType(type)
    }

    override fun showCommentOnStart(activity: ActivityLog) {
        // The comment starts empty. The input callback runs on the positive button and passes the
        // text, possibly empty, to updateComment.
        val dialog = MaterialDialog.Builder(requireContext())
                .title(R.string.comment)
                .inputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .positiveText(R.string.ok)
                .input("", "") { _, input -> activitiesViewModel.updateComment(activity, input.toString()) }
                .show()
        
        // Set keyboard to visible when dialog appears
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        
        // Auto-focus on the input field
        dialog.getInputEditText()?.requestFocus()
    }

    override fun showCommentOnStop(activity: ActivityLog) {
        // Same dialog as showCommentOnStart, but pre-filled with the log's current comment so it
        // can be edited on stop.
        val dialog = MaterialDialog.Builder(requireContext())
                .title(R.string.comment)
                .inputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .positiveText(R.string.ok)
                .input("", activity.comment) { _, input ->
                    activitiesViewModel.updateComment(activity, input.toString())
                }
                .show()
        
        // Set keyboard to visible when dialog appears
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        
        // Auto-focus on the input field
        dialog.getInputEditText()?.requestFocus()
    }

    override fun showCountdownAlert(type: Type) {
        // In Compose mode no duration dialog is shown, and the type starts with no time limit.
        if (useComposeUI) {
            // In Compose mode the activity is started directly
            activitiesViewModel.start(type)
            return
        }
        // With no user or no settings the request is dropped silently and nothing starts.
        val user = userManager.currentUser() ?: return
        val userSettings = user.settings ?: return

        // After sorting, the list order is the index order the dialog uses. Preset rows come
        // first, then "custom", then "no time limit".
        val values = userSettings.countdownSettings.timers.sorted()
        val tags: MutableList<String> = values.map { getString(2132017326, it) }.toMutableList()
        // To allow custom timers
        tags.add(getString(R.string.custom_timer))
        tags.add(getString(R.string.no_time_limit))

        val dialog = MaterialDialog.Builder(requireContext())
                .title(R.string.duration)
                .items(tags)
                .itemsCallback { _: MaterialDialog?, _: View?, which: Int, _: CharSequence? ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        val alarmManager = requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        if (!alarmManager.canScheduleExactAlarms()) {
                            // Permission missing - remember the pending action and request it
                            pendingAction = { handleTimerSelection(which, type, values, activitiesViewModel) }
                            val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                            requestExactAlarmPermissionLauncher.launch(intent)
                            return@itemsCallback
                        }
                    }
                    handleTimerSelection(which, type, values, activitiesViewModel)
                }
        dialog.show()
    }

    private fun handleTimerSelection(
        which: Int,
        type: Type,
        values: List<Long>,
        viewModel: ActivitiesViewModel
    ) {
        // Example: timers [30, 10] sort to values [10, 30], and the rows are 0→10, 1→30, 2→custom,
        // 3→no limit. With which 2, which equals values.size and the custom input opens; with
        // which 3, it starts with no limit.
        if (which == values.size) {
            MaterialDialog.Builder(requireContext())
                    .title(R.string.duration)
                    .inputType(InputType.TYPE_CLASS_NUMBER)
                    .input("", "5") { _, input ->
                        val minutes = input.toString().toLongOrNull()
                        if (minutes != null) {
                            viewModel.start(type, minutes)
                        }
                    }
                    .show()
        } else if (which == values.size + 1) {
            viewModel.start(type)
        } else {
            // A preset row starts through the same two-argument start as the custom input.
            viewModel.start(type, values[which])
        }
    }

    override fun showEditActivity(activityLog: ActivityLog) {
        // Opens a new-log editor marked as running, with the log's start time value instead of a
        // log id.
        val editIntent = Intent(activity, EditLogActivity::class.java)
                .putExtra("activity_running", true)
                .putExtra("activity_start", activityLog.start.time)
        startActivity(editIntent)
    }

    override fun showFieldValues(activityLog: ActivityLog, field: Field) {
        MaterialDialog.Builder(requireContext())
                .title(R.string.duration)
                .items(field.predefinedValues)
                .itemsCallback { _: MaterialDialog?, _: View?, which: Int, _: CharSequence? ->
                    val value = field.predefinedValues[which]
                    // Finds the log's ActivityField for this field. If the log has no fields or no
                    // match, nothing is set, but the log is still passed to update.
                    val activityField: ActivityField? = activityLog
                            .fields
                            ?.firstOrNull { fld -> fld.fieldId == field.id }
                    activityField?.let {
                        it.predefinedValue = value
                        // Clears isDef when a predefined value is chosen.
                        it.isDef = false
                    }
                    activityManager.update(activityLog)
                }
                .show()
    }

    override fun showPauseAlert(activity: ActivityLog) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.application_name)
            .setMessage(R.string.pause_activity)
            .setPositiveButton(2132017212) { _, _ ->
                EventUtils.trackEvent("pause", "application")
                // Only the positive button tracks and pauses; the negative button just dismisses.
                activitiesViewModel.acceptPause(activity)
            }
            .setNegativeButton(R.string.no, null)
            .show()
    }

    override fun showPomodoroAlert(type: Type) {
        // In Compose mode the pomodoro question is skipped and a plain start is done.
        if (useComposeUI) {
            // In Compose mode the activity is started directly
            activitiesViewModel.start(type)
            return
        }
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.application_name)
        builder.setMessage(R.string.start_as_pomodoro)
        // The positive button starts a pomodoro for the type, and the neutral button starts it
        // normally. Both send the same "start" tracking event.
        builder.setPositiveButton(R.string.pomodoro) { dialog, _ ->
            EventUtils.trackEvent("start", "application")
            activitiesViewModel.startPomodoroWithType(type)
            dialog.dismiss()
        }
        builder.setNeutralButton(2132017216) { dialog, _ ->
            EventUtils.trackEvent("start", "application")
            activitiesViewModel.start(type)
            dialog.dismiss()
        }

        // Create the AlertDialog instance
        val alertDialog = builder.show()

        // Center the buttons by adjusting their gravity
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // getButton returns buttons only after show(), which is why gravity is changed afterwards.
        // The cast requires the button bar to lay out its buttons in a LinearLayout.
        val parentLayoutParams = positiveButton.layoutParams as LinearLayout.LayoutParams
        parentLayoutParams.gravity = Gravity.CENTER
        positiveButton.layoutParams = parentLayoutParams

        val negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        val negativeLayoutParams = negativeButton.layoutParams as LinearLayout.LayoutParams
        negativeLayoutParams.gravity = Gravity.CENTER
        negativeButton.layoutParams = negativeLayoutParams
    }

    override fun showPremiumRequired(source: String) {
        showPremiumMessage(source, activity)
    }

    override fun showResumeAlert(activity: ActivityLog) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.application_name)
            .setMessage(R.string.resume_activity)
            .setPositiveButton(2132017213) { _, _ ->
                EventUtils.trackEvent("resume", "application")
                // Only the positive button tracks and resumes; the negative button just dismisses.
                activitiesViewModel.acceptResume(activity)
            }
            .setNegativeButton(R.string.no, null)
            .show()
    }

    override fun showStartAlert(type: Type) {
        // Unlike the pause, resume and stop alerts, confirming a start sends no tracking event.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.application_name)
            .setMessage(R.string.start_activity)
            .setPositiveButton(2132017214) { _, _ ->
                activitiesViewModel.acceptStart(type)
            }
            .setNegativeButton(R.string.no, null)
            .show()
    }

    override fun showStopAlert(activity: ActivityLog) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.application_name)
            .setMessage(R.string.stop_activity)
            .setPositiveButton(2132017217) { _, _ ->
                EventUtils.trackEvent("stop", "application")
                // Only the positive button tracks and stops; the negative button just dismisses.
                activitiesViewModel.acceptStop(activity)
            }
            .setNegativeButton(R.string.no, null)
            .show()
    }

    override fun viewModelChanged(model: ActivitiesViewModel, event: LogChangeEvent?) {
        // Posts to the main looper so views are updated on the UI thread whatever thread the view
        // model calls from. The event argument is not used.
        val handler: Handler = HandlerCompat.createAsync(Looper.getMainLooper())
        handler.post {
            updateKeepScreen()
            // Report fully drawn only once, on the first model update.
            if (!hasReportedFullyDrawn) {
                hasReportedFullyDrawn = true
                // A SecurityException from reportFullyDrawn is swallowed so the helper update
                // below still runs.
                try {
                    activity?.reportFullyDrawn()
                } catch (e: SecurityException) {
                    // Ignored
                }
            }
            // Update Compose helper
            activitiesHelper?.updateFromViewModel(activitiesViewModel)
        }
        activity ?: return
    }

    private fun updateKeepScreen() {
        // Applied to the Compose view, so the screen stays on only while that view is attached and
        // visible. The default is off.
        val keepScreenOn: Boolean = sharedPreferences.getBoolean("keep_screen_on", false)
        composeView?.keepScreenOn = keepScreenOn
    }

    private fun openPomodoroSettings() {
        val intent = Intent(requireContext(), PomodoroSettingsActivity::class.java)
        startActivity(intent)
    }

    private fun onPomodoroStop() {
        val currentPomodoro = activityManager.currentPomodoro()
        currentPomodoro?.activity?.let { activityLog ->
            activityManager.stop(activityLog, null)
        }
    }

    private fun setFullScreenMode(isFullScreen: Boolean) {
        // Hide/show the top toolbar and FAB based on state
        topToolbar?.visibility = if (isFullScreen) View.GONE else View.VISIBLE
        // Full-screen mode hides both the top toolbar and the FAB, and leaving it shows both
        // again.
        fab?.visibility = if (isFullScreen) View.GONE else View.VISIBLE

        // Let the activity update its own system UI
        (activity as? MainActivity)?.setFullScreenMode(isFullScreen)
    }

    /**
     * Setup Compose UI for the activities list
     */
    private fun setupComposeUI() {
        // The list ComposeView is shown in both modes; useComposeUI only decides which toolbar
        // view is used.
        composeView?.visibility = View.VISIBLE

        // Check if top bar is active
        val user = userManager.currentUser()
        // Defaults to false when there is no user or no settings, which selects the Compose
        // toolbar in Compose mode.
        val isTopBarActive = user?.settings?.isTopBar ?: false

        // Initialize ActivitiesHelper
        activitiesHelper = ActivitiesHelper(
            context = requireContext(),
            sharedPreferences = sharedPreferences,
            activityManager = activityManager,
            typeManager = typeManager,
            userManager = userManager,
            dateManager = dateManager,
            todoManager = todoManager,
            pomodoroManager = pomodoroManager
        ).apply {
            // Each action group sends helper events back into the fragment, so list taps share the
            // same paths as the fragment's public on* methods.
            setActions(ActivitiesActions(
                usual = object : UsualActions {
                    override fun onTypeClick(type: Type) = this@ActivitiesFragment.onTypePress(type)
                    override fun onActivityClick(activityLog: ActivityLog) = this@ActivitiesFragment.onActivityPress(activityLog)
                    override fun onActivityStop(activityLog: ActivityLog) = this@ActivitiesFragment.onActivityStop(activityLog)
                    override fun onActivityPause(activityLog: ActivityLog) = this@ActivitiesFragment.onActivityPause(activityLog)
                    override fun onActivityResume(activityLog: ActivityLog) = this@ActivitiesFragment.onActivityResume(activityLog)
                    // Sync is requested by posting ForceSyncEvent on the shared bus.
                    override fun onSync() { this@ActivitiesFragment.bus.post(ForceSyncEvent()) }
                },
                pomodoro = object : PomodoroActions {
                    override fun onBreakStart(type: Type) {
                        // activitiesHelper is read again inside the action, so a helper destroyed
                        // before the action runs is skipped.
                        activitiesHelper?.runPomodoroAction { activitiesHelper?.pomodoroViewModel?.pressOnType(type) }
                    }
                    override fun onPomodoroStart(type: Type) { activitiesViewModel.startPomodoroWithType(type) }
                    override fun onShowWarning(warning: String) = showWarning(warning)
                    override fun onShowEdit(activityLog: ActivityLog) = this@ActivitiesFragment.onActivityPress(activityLog)
                },
                countdown = object : CountdownActions {
                    // The Compose countdown passes its duration straight to the view model.
                    override fun onCountdownStart(type: Type, durationMinutes: Long) = activitiesViewModel.start(type, durationMinutes)
                },
                todo = object : TodoActions {
                    override fun onTodoStartTimer(todoId: Long, typeId: Long) {
                        if (!userManager.hasPremiumFunctionality()) {
                            showPremiumMessage("todo_start_timer", activity)
                            return
                        }
                        val todo = todoManager.findById(todoId)
                        // A blank description becomes null, so the log isn't given an empty
                        // comment.
                        val desc = todo?.description?.takeIf { it.isNotEmpty() }
                        val started = activityManager.startWithTodo(typeId, desc, todoId)
                        if (started != null && todo != null) {
                            when {
                                todo.isClassic -> todoManager.completeClassic(todo)
                                todo.isRecurring -> todoManager.completeRecurringToday(todo)
                            }
                        }
                    }
                    override fun onTodoLogOccurrence(todoId: Long, typeId: Long) {
                        // Same steps as onTodoStartTimer, with its own premium source tag.
                        if (!userManager.hasPremiumFunctionality()) {
                            showPremiumMessage("todo_log_occurrence", activity)
                            return
                        }
                        val todo = todoManager.findById(todoId)
                        val desc = todo?.description?.takeIf { it.isNotEmpty() }
                        val started = activityManager.startWithTodo(typeId, desc, todoId)
                        if (started != null && todo != null) {
                            when {
                                todo.isClassic -> todoManager.completeClassic(todo)
                                todo.isRecurring -> todoManager.completeRecurringToday(todo)
                            }
                        }
                    }
                    override fun onCreateTodo() {
                        startActivity(Intent(requireContext(), EditTodoActivity::class.java))
                    }
                    override fun onEditTodo(todoId: Long) {
                        startActivity(Intent(requireContext(), EditTodoActivity::class.java)
                            .putExtra("todo_id", todoId))
                    }
                    override fun onDeleteTodo(todoId: Long) {
                        AlertDialog.Builder(requireContext())
                            .setTitle(R.string.application_name)
                            .setMessage("Delete this todo?")
                            .setPositiveButton(2132017293) { _, _ ->
                                todoManager.findById(todoId)?.let {
                                    todoManager.delete(it)
                                    activityManager.invalidateCache()
                                }
                            }
                            .setNegativeButton(R.string.no, null)
                            .show()
                    }
                },
                permission = object : PermissionActions {
                    override fun onRequestExactAlarmPermission(pendingAction: () -> Unit) {
                        // Stores the helper's action in the fragment field, replacing any earlier
                        // one, so the permission launcher's callback can run it after the settings
                        // round trip.
                        this@ActivitiesFragment.pendingAction = pendingAction
                        requestExactAlarmPermissionLauncher.launch(
                            Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
                    }
                },
                ui = object : UIActions {
                    override fun onFullScreenModeChange(isFullScreen: Boolean) = this@ActivitiesFragment.setFullScreenMode(isFullScreen)
                    // The helper can hide the FAB independently of full-screen mode.
                    override fun onFabVisibilityChange(visible: Boolean) { fab?.visibility = if (visible) View.VISIBLE else View.GONE }
                },
                premium = object : PremiumActions {
                    override fun hasPremiumFunctionality() = userManager.hasPremiumFunctionality()
                    override fun showPremiumPaywall(source: String) {
                        // Opens the purchase page with the fixed tag "premium_accept" and the
                        // caller's source.
                        this@ActivitiesFragment.openPurchasePage("premium_accept", source)
                    }
                }
            ))

            // Pomodoro settings are applied once here, and onResume refreshes them.
            setPomodoroSettings(userManager.currentUser()?.pomodoroSettings)
        }

        // In Compose mode without the top bar, the toolbar hosts a Compose view
        if (useComposeUI && !isTopBarActive) {
            // In Compose mode without a top bar, the helper draws into the toolbar's Compose view.
            toolbarComposeView?.let { activitiesHelper?.setupToolbarComposeView(it) }
        } else {
            toolbarComposeView?.visibility = View.GONE
        }

        // Setup the Compose view
        composeView?.let { view ->
            activitiesHelper?.setupComposeView(view, topBarMode = useComposeUI && isTopBarActive)
        }

        // Start timer refresh
        timerHandler = Handler(Looper.getMainLooper()).apply {
            // post runs the first tick at once, and the runnable then repeats every second. Each
            // view creation makes a new handler, which onDestroyView clears.
            post(timerRunnable)
        }
    }

}
