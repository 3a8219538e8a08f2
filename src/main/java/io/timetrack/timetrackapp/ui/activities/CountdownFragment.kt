/*
 * Shows the running countdown activity log: a timer counting up from the log's start, a countdown
 * toward its notify date, and the log's type name, icon and comment. The fragment creates a
 * CountdownViewModel in onCreate, binds the views in onCreateView, then calls load in
 * onViewCreated. The model answers through onModelChange, which rebases and restarts both
 * chronometers from the log's dates and refills the texts. Button and comment clicks open dialogs
 * that call the model's add, stop, quit and updateComment, and a downward fling posts a
 * ForceSyncEvent on the bus.
 */
package io.timetrack.timetrackapp.ui.activities

import android.content.SharedPreferences
import android.os.Bundle
import android.os.SystemClock
import android.text.InputType
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.GestureDetectorCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.managers.ActivityManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.managers.event.ForceSyncEvent
import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.core.sync.SyncManager
import io.timetrack.timetrackapp.ui.common.BaseFragment
import io.timetrack.timetrackapp.utils.DateUtils
import io.timetrack.timetrackapp.utils.ImageUtils
import java.util.Date
import javax.inject.Inject
import kotlin.math.abs

class CountdownFragment : BaseFragment(), CountdownViewModel.Listener {
    lateinit var countdownViewModel: CountdownViewModel

    lateinit var typeNameView: TextView
    lateinit var timerView: Chronometer
    lateinit var countDownTimerView: Chronometer
    lateinit var quitButton: LinearLayout
    lateinit var commentView: TextView
    lateinit var addMoreButton: Button
    lateinit var typeIcon: ImageView

    private lateinit var gestureDetector: GestureDetectorCompat

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var activityManager: ActivityManager

    @Inject
    lateinit var typeManager: TypeManager

    @Inject
    lateinit var syncManager: SyncManager

    override fun getTitle(): Int = R.string.title_activities

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The model is created before any view exists, but load waits until onViewCreated because
        // onModelChange writes to views bound in onCreateView.
        countdownViewModel = CountdownViewModel(activityManager, typeManager, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_countdown, container, false)

        typeNameView = view.findViewById(R.id.countdown_detail_name)
        timerView = view.findViewById(R.id.countdown_detail_timer)
        countDownTimerView = view.findViewById(R.id.countdown_detail_countdown)
        // Count-down mode makes the chronometer run toward its base, although updateCountdownTick
        // replaces its text on every tick.
        countDownTimerView.isCountDown = true
        quitButton = view.findViewById(R.id.countdown_detail_quit)
        commentView = view.findViewById(R.id.countdown_detail_comment)
        addMoreButton = view.findViewById(R.id.countdown_detail_add_more)
        typeIcon = view.findViewById(R.id.countdown_detail_image)

        gestureDetector = GestureDetectorCompat(requireContext(), SwipeGestureListener())
        // Every touch on the root view goes to the gesture detector.
        view.setOnTouchListener { v, event -> handleTouch(v, event) }

        return view
    }

    private fun handleTouch(v: View, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // Returning true consumes the down event, so the view keeps receiving the rest of the
        // gesture, which onFling needs.
        return true
    }

    override fun onModelChange(model: CountdownViewModel) {
        updateKeepScreen()

        // Assigning a listener replaces the previous one, so repeated model changes do not stack
        // listeners.
        countDownTimerView.onChronometerTickListener =
            Chronometer.OnChronometerTickListener { updateCountdownTick(it) }
        timerView.onChronometerTickListener =
            Chronometer.OnChronometerTickListener { updateTimerTick(it) }

        // With no loaded log, neither chronometer is started.
        val activityLog = countdownViewModel.activityLog ?: return
        if (activityLog.notifyDate != null) {
            // Maps the wall-clock notify date onto the elapsedRealtime timeline. For example, a
            // notify date 5 minutes ahead puts base 300000 ms after now, so elapsed time starts at
            // -300000 and rises toward zero. If notifyDate is null, the base is left unchanged.
            countDownTimerView.base =
                SystemClock.elapsedRealtime() - (Date().time - activityLog.notifyDate!!.time)
        }

        countDownTimerView.start()

        // The same mapping applies to the start date, so a log started 90 s ago gets a base 90000
        // ms before now.
        timerView.base = SystemClock.elapsedRealtime() - (Date().time - activityLog.start.time)
        timerView.start()

        commentView.text = activityLog.comment ?: ""

        val type = countdownViewModel.type()
        typeNameView.text = (type.name)
        typeIcon.setImageDrawable(ImageUtils.getTypeImage(context, type))
    }

    private fun updateKeepScreen() {
        val keepScreenOn = sharedPreferences.getBoolean("keep_screen_on", false)
        view?.keepScreenOn = keepScreenOn
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        countdownViewModel.load()

        quitButton.setOnClickListener { showQuitDialog(it) }
        addMoreButton.setOnClickListener { showAddTimeDialog(it) }
        commentView.setOnClickListener { showCommentDialog(it) }
    }

    private fun showAddTimeDialog(view: View) {
        // The list holds three quick-add labels and then stop, so indices 0 to 2 map to 5, 10 and
        // 15 minutes, and index 3 is values.size - 1.
        val values = listOf(5, 10, 15).map { getString(R.string.countdown_quick_add, it) }.toMutableList()
        values.add(getString(R.string.stop))

        MaterialDialog.Builder(this.requireContext())
            .title(R.string.timespan_prompt)
            .items(values)
            .itemsCallback { _, _, position, _ ->
                when {
                    position == 0 -> {
                        // CountdownViewModel.add sets the notify date to now plus these minutes,
                        // so this replaces the current countdown rather than extending it.
                        countdownViewModel.add(5)
                    }
                    position == 1 -> {
                        countdownViewModel.add(10)
                    }
                    position == 2 -> {
                        countdownViewModel.add(15)
                    }
                    position == values.size - 1 -> {
                        countdownViewModel.stop()
                    }
                }
            }
            .show()
    }

    private fun showQuitDialog(view: View) {
        // If the fragment is detached there is no context, and no dialog is shown.
        val context = context ?: return

        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.countdown_quit_title)
            .setMessage(R.string.countdown_quit_prompt)
            .setPositiveButton(R.string.yes) { _, _ -> countdownViewModel.quit() }
            .setNegativeButton(R.string.no, null)
            .show()
    }

    private fun showCommentDialog(view: View) {
        // The input is prefilled with the current comment. Saving calls updateComment, whose
        // onModelChange callback refreshes commentView.
        MaterialDialog.Builder(this.requireContext())
            .title(R.string.comment_title)
            .inputType(InputType.TYPE_CLASS_TEXT)
            .positiveText(R.string.save)
            .input("", countdownViewModel.activityLog?.comment) { _, newText ->
                this@CountdownFragment.countdownViewModel.updateComment(newText.toString())
            }
            .show()
    }

    private fun updateCountdownTick(chronometer: Chronometer) {
        val activityLog = countdownViewModel.activityLog ?: return

        // Once the notify date has passed, the countdown shows 00:00 and the add-more button
        // appears. Otherwise it shows the remaining time and the button is hidden.
        if (activityLog.notifyDate != null && activityLog.notifyDate!!.time < Date().time) {
            countDownTimerView.text = "00:00"
            addMoreButton.visibility = View.VISIBLE
        } else {
            // Before the notify date, elapsed is negative. Integer division truncates toward zero
            // before abs, so -125400 ms becomes 125 s remaining.
            val elapsed = SystemClock.elapsedRealtime() - countDownTimerView.base
            countDownTimerView.text = DateUtils.hmsDuration(abs(elapsed / 1000))
            addMoreButton.visibility = View.GONE
        }
    }

    private fun updateTimerTick(chronometer: Chronometer) {
        // This gives whole seconds since the log started, because base was set from
        // activityLog.start.
        val elapsed = SystemClock.elapsedRealtime() - timerView.base
        timerView.text = DateUtils.hmsDuration(abs(elapsed / 1000))
    }

    // Gesture handling

    inner class SwipeGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Both thresholds are compared against MotionEvent pixel distance and fling velocity in
         * pixels per second.
         */
        private val SWIPE_THRESHOLD = 100
        private val SWIPE_VELOCITY_THRESHOLD = 100

        override fun onFling(
            e1: MotionEvent?, e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            val result = false

            // Without the starting event no distance can be measured, so the fling is not
            // consumed.
            if (e1 == null)
                return result

            // Screen y grows downward, so a positive diffY means the finger moved down.
            val diffY = e2.y - e1.y

            // Only downward flings count. A fling 150 px down at 400 px/s triggers, while upward
            // or short flings return false.
            if (diffY > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                onSwipeDown()
                return true
            }

            return result
        }
    }

    private fun onSwipeDown() {
        // The bus is inherited from BaseFragment, and this fragment does not handle the event
        // itself.
        bus.post(ForceSyncEvent())
    }
}
