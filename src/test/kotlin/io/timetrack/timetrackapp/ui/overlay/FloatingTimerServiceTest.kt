/*
 * Checks that a started log shows the floating timer and that the timer's stop button stops the
 * log. The test allows drawing over other apps, enables the timer through the injected manager and
 * starts a "Reading" log. It polls for FloatingTimerService to be started and builds that service
 * from the same intent. It then checks the foreground notification's title. Next it finds the
 * single overlay view added to the window manager, walks it for Compose roots and invokes the
 * OnClick of the node labelled "Stop". The test ends by checking that the log is now stopped.
 */
package io.timetrack.timetrackapp.ui.overlay

import android.app.Notification
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.core.model.ActivityLog.ActivityLogState
import io.timetrack.timetrackapp.service.graph
import io.timetrack.timetrackapp.service.type
import io.timetrack.timetrackapp.service.waitUntil
import io.timetrack.timetrackapp.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * The floating timer: switched on in the settings, with drawing over other apps allowed, a started log makes
 * FloatingTimerManager start FloatingTimerService; its overlay's stop button stops the log.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class FloatingTimerServiceTest {

    @Test
    fun aStartedLogShowsTheTimerWhoseStopButtonStopsIt() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        // Set before the manager is enabled and before the log starts, so the permission check
        // passes when the service is requested.
        ShadowSettings.setCanDrawOverlays(true) // the user allowed it
        // The settings activity is never started; it only supplies the injected
        // floatingTimerManager.
        SettingsActivity().also { MainApplication.inject(it) }.floatingTimerManager.setEnabled(true)
        val graph = graph()
        val log = graph.activityManager.start(type(graph, "Reading").id, null)

        var intent: Intent? = null
        // nextStartedService removes each intent it returns, so intents for other services are
        // dropped while polling for this one.
        waitUntil {
            intent = shadowOf(app).nextStartedService?.takeIf { it.component?.className == FloatingTimerService::class.java.name }
            intent != null
        }
        // Calls onCreate, then onStartCommand with flags 0 and startId 1.
        val service = Robolectric.buildService(FloatingTimerService::class.java, intent).create().startCommand(0, 1).get()
        assertEquals("Reading", shadowOf(service).lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))

        ShadowLooper.idleMainLooper()
        // single requires exactly one view to have been added through the service's window
        // manager.
        val overlay = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(WindowManager::class.java)).views.single()
        val roots = mutableListOf<ViewRootForTest>()
        // Recurses through the overlay, because the Compose root can sit below other view groups.
        fun walk(view: View) {
            if (view is ViewRootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(overlay)
        // Merged semantics let a button's label and its click action sit on the same node.
        roots.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
            .first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Stop") == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Idling lets the stop run before the log's state is read.
        ShadowLooper.idleMainLooper()

        assertEquals(ActivityLogState.STOPPED, graph.activityManager.findById(log.id).state)
    }
}
