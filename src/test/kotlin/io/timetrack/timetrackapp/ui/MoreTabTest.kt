/*
 * Walks the More tab of the main screen. After the tab button is clicked, the test collects every
 * Compose node that has both a click action and some text, and invokes each click in turn. It
 * resolves the intent each click started to its declared activity, builds that activity, and
 * checks that the activity stays open. The opened classes are then compared, in order, with the
 * rows a free user sees.
 */
package io.timetrack.timetrackapp.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.composeNodes
import io.timetrack.timetrackapp.texts
import io.timetrack.timetrackapp.ui.fields.FieldsActivity
import io.timetrack.timetrackapp.ui.other.BackupActivity
import io.timetrack.timetrackapp.ui.other.IntroActivity
import io.timetrack.timetrackapp.ui.other.about.AboutActivity
import io.timetrack.timetrackapp.ui.pomodoro.PomodorosActivity
import io.timetrack.timetrackapp.ui.reports.ReportsActivity
import io.timetrack.timetrackapp.ui.settings.SettingsActivity
import io.timetrack.timetrackapp.ui.tags.TagsActivity
import io.timetrack.timetrackapp.ui.user.PremiumActivity
import io.timetrack.timetrackapp.ui.user.UserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Each row of the More tab, tapped in turn, opens its screen, one the manifest declares. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class MoreTabTest {

    @Test
    fun eachRowOpensItsScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.menu_more).performClick()

        // Rows are picked by semantics, not views; requiring text leaves out clickable nodes that
        // carry none, such as icon-only ones.
        val rows = composeNodes(main).filter { SemanticsActions.OnClick in it.config && it.texts().isNotEmpty() }
        val opened = rows.map { row ->
            row.config[SemanticsActions.OnClick].action!!.invoke()
            // nextStartedActivity takes the intent off the shadow's queue, so each row sees only
            // the intent its own click started. A null result means the row started nothing.
            val intent = shadowOf(main).nextStartedActivity ?: throw AssertionError("${row.texts()} starts nothing")
            // getActivityInfo throws for a component the package does not declare, which holds
            // each opened screen to the manifest.
            val info = main.packageManager.getActivityInfo(intent.component!!, 0)
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent).setup().get()
            // Idling runs what the new screen posted during setup, so a screen that finishes
            // itself there fails the next check.
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse("${row.texts()} opens", screen.isFinishing)
            screen.javaClass
        }

        // A free user: the upgrade row first, then account, tools and the app's own screens.
        assertEquals(listOf(PremiumActivity::class.java, UserActivity::class.java, ReportsActivity::class.java,
            PomodorosActivity::class.java, TagsActivity::class.java, FieldsActivity::class.java,
            SettingsActivity::class.java, IntroActivity::class.java, BackupActivity::class.java,
            AboutActivity::class.java), opened)
    }
}
