/*
 * Keeps the floating timer overlay service in step with the app's activity state. Callers invoke
 * update(), which checks the saved enabled preference and the overlay permission, takes the first
 * running activity and compares its id and type with the last ones seen. From that it decides
 * whether to restart the overlay or keep a user dismissal in force. Buttons on the overlay arrive
 * as app-local broadcasts that pause, resume or stop activities through ActivityManager, or mark
 * the overlay dismissed. The receiver is registered on construction, so destroy() is needed to
 * unregister it and stop the service.
 */
package io.timetrack.timetrackapp.ui.overlay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import io.timetrack.timetrackapp.core.managers.ActivityManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.managers.UserManager
import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.ActivityLog.ActivityLogState
import io.timetrack.timetrackapp.utils.ImageUtils

/**
 * Manages the floating timer overlay display logic.
 *
 * <p>Shows the timer while an activity is running, hides it otherwise,
 * and keeps it hidden after a user dismissal until a different activity starts.</p>
 */
class FloatingTimerManager(
    private val context: Context,
    private val activityManager: ActivityManager,
    private val typeManager: TypeManager,
    private val userManager: UserManager
) {

    companion object {
        const val PREF_FLOATING_TIMER_ENABLED = "floating_timer_enabled"
    }

    private var isFloatingTimerEnabled: Boolean = false
    /**
     * Tracks whether this manager last started FloatingTimerService; every start and stop is gated
     * on it.
     */
    private var isFloatingTimerShowing: Boolean = false

    /**
     * Id and type of the last running activity seen by update(), used to detect a switch; both are
     * cleared when nothing is running.
     */
    private var lastActivityId: Long? = null
    private var lastTypeId: Long? = null
    private var isDismissedByUser: Boolean = false

    /**
     * Toggle and stop act on activities through ActivityManager, while close only changes this
     * manager's flags.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "io.timetrack.timetrackapp.TOGGLE_TIMER" -> toggleCurrentActivity()
                "io.timetrack.timetrackapp.STOP_TIMER" -> stopCurrentActivity()
                "io.timetrack.timetrackapp.CLOSE_TIMER" -> onUserDismissed()
            }
        }
    }

    init {
        loadPreference()
        registerReceiver()
    }

    private fun hideFloatingTimer() {
        if (isFloatingTimerShowing) {
            FloatingTimerService.stop(context)
            isFloatingTimerShowing = false
        }
    }

    /**
     * Loads the floating timer preference.
     */
    private fun loadPreference() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        isFloatingTimerEnabled = sharedPreferences.getBoolean(PREF_FLOATING_TIMER_ENABLED, false)
    }

    /**
     * Called when the user manually dismisses the timer overlay.
     */
    private fun onUserDismissed() {
        // The service is not stopped here; the flags only record that the overlay is gone, so a
        // later update() can start it again once the dismissal is cleared.
        isDismissedByUser = true
        isFloatingTimerShowing = false
    }

    /**
     * Registers the broadcast receiver for timer actions.
     */
    private fun registerReceiver() {
        val filter = IntentFilter().apply {
            addAction("io.timetrack.timetrackapp.TOGGLE_TIMER")
            addAction("io.timetrack.timetrackapp.STOP_TIMER")
            addAction("io.timetrack.timetrackapp.CLOSE_TIMER")
        }
        // From API 33 on, the receiver is registered as not exported so other apps cannot send
        // these actions; on older versions ContextCompat limits senders to this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                broadcastReceiver,
                filter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            ContextCompat.registerReceiver(
                context,
                broadcastReceiver,
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    /**
     * Sets the floating timer enabled/disabled state.
     */
    fun setEnabled(enabled: Boolean) {
        isFloatingTimerEnabled = enabled
        // Persisted so that loadPreference restores the choice when the manager is next created.
        PreferenceManager.getDefaultSharedPreferences(context).edit {
            putBoolean(PREF_FLOATING_TIMER_ENABLED, enabled)
        }
        if (enabled) {
            update()
        } else {
            hideFloatingTimer()
        }
    }

    /**
     * Shows the floating timer for the given activity.
     */
    private fun showFloatingTimer(activity: ActivityLog) {
        // Without a matching type nothing is shown and the showing flag stays unchanged.
        val type = typeManager.findById(activity.typeId) ?: return
        val currentUser = userManager.currentUser()

        val theme = currentUser?.settings?.theme

        // Whole seconds, truncated per interval: intervals of 90 500 ms and 30 900 ms give 90 + 30
        // = 120.
        var totalDuration = 0L
        activity.intervals.forEach { interval ->
            totalDuration += (interval.to.time - interval.from.time) / 1000
        }
        val startTime = activity.start?.time ?: System.currentTimeMillis()

        val iconBitmap = ImageUtils.getTypeBitmap(context, type)
        // An overlay that is already showing is not refreshed; update() stops it first when the
        // activity or its type changes, and only then is new data passed.
        if (!isFloatingTimerShowing) {
            FloatingTimerService.start(context, totalDuration, startTime, type.name ?: "", type.color, iconBitmap, activity.state == ActivityLogState.RUNNING, theme)
            isFloatingTimerShowing = true
        }
    }

    /**
     * Updates the floating timer based on current activity state.
     */
    fun update() {
        if (!isFloatingTimerEnabled) {
            hideFloatingTimer()
            return
        }

        // The permission can be revoked in system settings, so it is checked on every update.
        if (!canDrawOverlays()) {
            hideFloatingTimer()
            return
        }

        // Only a running activity counts; a paused one is treated like no activity at all.
        val currentActivity = activityManager.findCurrentActivities().firstOrNull { it.state == ActivityLogState.RUNNING }

        if (currentActivity != null) {
            val isNewActivity = lastActivityId == null || lastActivityId != currentActivity.id
            val isDifferentType = lastTypeId == null || lastTypeId != currentActivity.typeId

            // A different activity clears the dismissal, so dismissing hides the overlay only for
            // the activity it was showing.
            if (isNewActivity) {
                isDismissedByUser = false
                lastActivityId = currentActivity.id
            }

            // A type change on the same activity restarts the overlay with the new name, color and
            // icon, without clearing a dismissal.
            if (isNewActivity || isDifferentType) {
                lastTypeId = currentActivity.typeId
                if (isFloatingTimerShowing) {
                    FloatingTimerService.stop(context)
                    isFloatingTimerShowing = false
                }
            }

            if (!isDismissedByUser) {
                showFloatingTimer(currentActivity)
            }

            return
        }

        // With nothing running, tracking is reset, so a paused activity that is resumed later
        // counts as new and shows the overlay again even after a dismissal.
        isDismissedByUser = false
        lastActivityId = null
        lastTypeId = null
        hideFloatingTimer()
    }

    private fun stopCurrentActivity() {
        activityManager.findCurrentActivities()
            .forEach {
                // Both running and paused activities are stopped; those in any other state are
                // left alone.
                if (it.state == ActivityLogState.RUNNING || it.state == ActivityLogState.PAUSED) {
                    activityManager.stop(it, null)
                }
            }
    }

    private fun toggleCurrentActivity() {
        val activities = activityManager.findCurrentActivities()

        val runningActivity = activities.firstOrNull { it.state == ActivityLogState.RUNNING }
        val pausedActivity = activities.firstOrNull { it.state == ActivityLogState.PAUSED }

        // A running activity takes priority: it is paused, and no paused one is resumed in the
        // same call.
        if (runningActivity != null) {
            activityManager.pause(runningActivity, null)
        } else if (pausedActivity != null) {
            activityManager.resume(pausedActivity, null)
        }
    }

    /**
     * Checks if the app has permission to draw over other apps.
     */
    fun canDrawOverlays(): Boolean {
        return Settings.canDrawOverlays(context)
    }

    /**
     * Returns whether the floating timer is enabled.
     */
    fun isEnabled(): Boolean = isFloatingTimerEnabled

    /**
     * Cleans up resources used by the manager.
     */
    fun destroy() {
        // unregisterReceiver throws if the receiver is not registered, for example when destroy()
        // runs twice; catching it lets teardown still stop the service.
        try {
            context.unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
            // Receiver was not registered
        }
        hideFloatingTimer()
    }
}
