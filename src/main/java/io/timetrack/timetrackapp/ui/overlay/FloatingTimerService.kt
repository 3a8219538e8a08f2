/*
 * Runs the floating timer as a foreground service that hosts a Compose view in an overlay window.
 * Each start intent, built by the companion's start, is unpacked into a TimerState held in Compose
 * state, so the single overlay recomposes instead of being rebuilt. The service acts as its own
 * lifecycle and saved-state owner, which the ComposeView needs outside an activity, and moves that
 * lifecycle through created, resumed and destroyed from onCreate, onStartCommand and onDestroy.
 * Button taps leave the service as package-scoped broadcasts, and onDestroy removes the window.
 */
package io.timetrack.timetrackapp.ui.overlay

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.os.IBinder
import android.view.Gravity
import android.view.WindowManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.NotificationCompat
import androidx.core.content.IntentCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.themeStringToAppThemeType

/**
 * Foreground service that keeps the floating timer over other apps while an activity runs. Its
 * buttons broadcast the actions FloatingTimerManager listens for; a tap on the icon or title opens
 * the app.
 */
class FloatingTimerService : Service(), LifecycleOwner, SavedStateRegistryOwner {

    /**
     * What the overlay shows; a new start replaces it.
     */
    private data class TimerState(
        val elapsedSeconds: Long,
        val startTimeMillis: Long,
        val title: String,
        val color: Int,
        val bitmap: Bitmap?,
        val isRunning: Boolean,
        val theme: String?,
    )

    /**
     * Backs the lifecycle property that the overlay's view tree reads; its events are pushed by
     * hand from the service callbacks.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    private val savedStateController = SavedStateRegistryController.create(this)
    override val lifecycle: Lifecycle get() = lifecycleRegistry
    override val savedStateRegistry: SavedStateRegistry get() = savedStateController.savedStateRegistry

    /**
     * Compose state, so assigning a new TimerState in onStartCommand redraws the overlay; while it
     * is null the overlay draws nothing.
     */
    private var state by mutableStateOf<TimerState?>(null)
    /**
     * Non-null while the window is attached; onStartCommand checks it so repeated starts add only
     * one window.
     */
    private var overlay: ComposeView? = null
    private var windowManager: WindowManager? = null

    override fun onCreate() {
        super.onCreate()
        // Restores with null before ON_CREATE, while the lifecycle is still in its initial state.
        savedStateController.performRestore(null)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent keeps the previous state, so the notification and overlay go on showing
        // it.
        if (intent != null) {
            state = TimerState(
                elapsedSeconds = intent.getLongExtra(EXTRA_ELAPSED, 0L),
                startTimeMillis = intent.getLongExtra(EXTRA_START, System.currentTimeMillis()),
                title = intent.getStringExtra(EXTRA_TITLE) ?: "",
                color = intent.getIntExtra(EXTRA_COLOR, 0),
                bitmap = IntentCompat.getParcelableExtra(intent, EXTRA_ICON, Bitmap::class.java),
                isRunning = intent.getBooleanExtra(EXTRA_RUNNING, true),
                theme = intent.getStringExtra(EXTRA_THEME),
            )
        }
        // Called on every start, which a service begun through startForegroundService must do
        // promptly; rebuilding also refreshes the notification title from the new state.
        startForeground(NOTIFICATION_ID, buildNotification())
        if (overlay == null) {
            showOverlay()
        }
        // Sent on each start; LifecycleRegistry ignores a move to the state it is already in.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // The manager starts the timer again when it is needed; the system need not.
        return START_NOT_STICKY
    }

    private fun showOverlay() {
        // A wrap-content window that cannot take focus, so key input stays with the app below;
        // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply {
            // Anchored at top-start, so x and y are offsets from that corner and the timer opens
            // 200 pixels below the top.
            gravity = Gravity.TOP or Gravity.START
            x = 0
            y = 200
        }
        val view = ComposeView(this)
        // Both owners are set before setContent and addView, because the ComposeView looks them up
        // in its view tree once attached.
        view.setViewTreeLifecycleOwner(this)
        view.setViewTreeSavedStateRegistryOwner(this)
        view.setContent {
            // State is read inside the composition, so later assignments recompose this block.
            state?.let { current ->
                TimeTrackTheme(themeStringToAppThemeType(current.theme)) {
                    // onDrag adds each delta to the shared params and pushes them to the window
                    // manager, so a drag of (10, -5) from (0, 200) moves the window to (10, 195).
                    // onClose broadcasts first, then stops the service, whose onDestroy removes
                    // the window.
                    FloatingTimerView(
                        elapsedSeconds = current.elapsedSeconds,
                        startTimeMillis = current.startTimeMillis,
                        title = current.title,
                        reserved = current.color,
                        bitmap = current.bitmap,
                        isRunning = current.isRunning,
                        onPlayPause = { sendAction(ACTION_TOGGLE) },
                        onStop = { sendAction(ACTION_STOP) },
                        onClose = {
                            sendAction(ACTION_CLOSE)
                            stopSelf()
                        },
                        onOpen = {
                            startActivity(openAppIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        },
                        onDrag = { dx, dy ->
                            params.x += dx.toInt()
                            params.y += dy.toInt()
                            windowManager?.updateViewLayout(view, params)
                        },
                    )
                }
            }
        }
        windowManager?.addView(view, params)
        // Set only after addView returns, so onDestroy removes only a window that was added.
        overlay = view
    }

    /**
     * The manager's receiver is not exported, so the broadcast names this package.
     */
    private fun sendAction(action: String) {
        sendBroadcast(Intent(action).setPackage(packageName))
    }

    /**
     * The app's launcher entry, which leads on to the main screen.
     */
    private fun openAppIntent(): Intent =
        packageManager.getLaunchIntentForPackage(packageName) ?: Intent(Intent.ACTION_MAIN).setPackage(packageName)

    private fun buildNotification(): Notification {
        // Tapping the notification opens the app the same way onOpen does; the PendingIntent is
        // immutable because nothing fills it in later.
        val open = PendingIntent.getActivity(this, 0, openAppIntent(), PendingIntent.FLAG_IMMUTABLE)
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.goal_notif_icon)
            .setContentTitle(state?.title ?: getString(R.string.app_name))
            .setContentIntent(open)
            .setOngoing(true)
            .build()
    }

    override fun onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // Removing the window and clearing overlay undoes showOverlay; both stop and onClose end
        // here.
        overlay?.let { windowManager?.removeView(it) }
        overlay = null
        super.onDestroy()
    }

    companion object {
        /**
         * A fixed id, so each start updates the same notification instead of adding another.
         */
        private const val NOTIFICATION_ID = 4711
        /**
         * The app's status bar channel, made at start-up by MainApplication.
         */
        private const val CHANNEL_ID = "STATUS_BAR_CHANNEL_ID"
        private const val ACTION_TOGGLE = "io.timetrack.timetrackapp.TOGGLE_TIMER"
        private const val ACTION_STOP = "io.timetrack.timetrackapp.STOP_TIMER"
        private const val ACTION_CLOSE = "io.timetrack.timetrackapp.CLOSE_TIMER"
        /**
         * Extra keys written by start and read back by onStartCommand.
         */
        private const val EXTRA_ELAPSED = "elapsed_seconds"
        private const val EXTRA_START = "start_time"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_COLOR = "color"
        private const val EXTRA_ICON = "icon"
        private const val EXTRA_RUNNING = "running"
        private const val EXTRA_THEME = "theme"

        /**
         * Shows the timer, or updates the one showing.
         */
        @JvmStatic
        fun start(
            context: Context,
            elapsedSeconds: Long,
            startTimeMillis: Long,
            title: String,
            color: Int,
            icon: Bitmap?,
            isRunning: Boolean,
            theme: String?,
        ) {
            // Bitmap is Parcelable, so the icon travels inside the intent; a null icon reads back
            // as null.
            val intent = Intent(context, FloatingTimerService::class.java)
                .putExtra(EXTRA_ELAPSED, elapsedSeconds)
                .putExtra(EXTRA_START, startTimeMillis)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_COLOR, color)
                .putExtra(EXTRA_ICON, icon)
                .putExtra(EXTRA_RUNNING, isRunning)
                .putExtra(EXTRA_THEME, theme)
            // startForegroundService obliges the service to call startForeground soon, which
            // onStartCommand does on each start.
            context.startForegroundService(intent)
        }

        @JvmStatic
        fun stop(context: Context) {
            // stopService ends the service however many times it was started; onDestroy then
            // removes the overlay.
            context.stopService(Intent(context, FloatingTimerService::class.java))
        }
    }
}
