/*
 * Drives SettingsActivity through its own rows with tap and pick. It then checks the effect
 * through managers the activity holds (dateManager, formatManager) or through a userManager
 * injected into a bare fragment. tap clicks the node whose texts contain a title and idles the
 * looper, so dialogs and started activities are recorded. pick then clicks the dialog entry whose
 * text equals the wanted choice. The CSV step builds CSVFormatActivity from the intent the
 * settings screen started and saves it, before formatting a date.
 */
package io.timetrack.timetrackapp.ui.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.preference.CheckBoxPreference
import androidx.test.core.app.ApplicationProvider
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.clickNode
import io.timetrack.timetrackapp.core.model.User.AccountType
import io.timetrack.timetrackapp.texts
import java.text.DateFormatSymbols
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Settings picked on the settings screen reach the code that reads them: the week start the date ranges use and the
 * custom CSV date format the export writes; the pomodoro settings' box turns the pomodoro mode on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class SettingsTest {

    @Test
    fun pickedSettingsReachTheirReaders() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        val controller = Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)).setup()

        // The choice is the default locale's weekday name at index Calendar.MONDAY (2), and it
        // must equal a dialog entry's text exactly.
        pick(controller, R.string.first_day_of_week_title, DateFormatSymbols().weekdays[Calendar.MONDAY])
        // Month 2 is March, so the date is Thursday 7 March 2024; with a Monday week start the
        // range should begin on Monday 4 March.
        val week = controller.get().dateManager.createWeekRange(Calendar.getInstance().apply { set(2024, 2, 7) }.time)
        assertEquals(Calendar.MONDAY, Calendar.getInstance().apply { time = week.from }.get(Calendar.DAY_OF_WEEK))

        // The custom format is a Premium Plus right, granted here.
        val userManager = PomodoroSettingsFragment().also { MainApplication.inject(it) }.userManager
        // Only the account type is changed on the current user before it is saved back.
        userManager.save(userManager.currentUser().apply { accountType = AccountType.PREMIUM_PLUS })
        tap(controller, "Custom CSV")
        // The tap on Custom CSV started the format screen, and its intent is handed to a new
        // controller.
        val csv = Robolectric.buildActivity(CSVFormatActivity::class.java, shadowOf(controller.get()).nextStartedActivity)
            .setup().get()
        csv.findViewById<CheckBox>(R.id.enabled_checkbox).isChecked = true
        csv.findViewById<EditText>(R.id.edit_text).setText("dd.MM.yyyy")
        csv.findViewById<View>(R.id.toolbar_save).performClick()
        // isFinishing after save means the screen accepted the format and closed.
        assertTrue(csv.isFinishing)
        // ExportManager writes each interval's times with this call of the app's one FormatManager.
        val date = Calendar.getInstance().apply { set(2024, 2, 7, 9, 30) }.time
        assertTrue(controller.get().formatManager.formatCSVDateTime(date).startsWith("07.03.2024 "))
    }

    @Test
    fun thePomodoroBoxTurnsThePomodoroModeOn() {
        val screen = Robolectric.buildActivity(PomodoroSettingsActivity::class.java).setup().get()
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.container) as PomodoroSettingsFragment
        // performClick toggles the box, so this expects it to start unchecked.
        fragment.findPreference<CheckBoxPreference>("pomodoro_enabled")!!.performClick()
        assertTrue(fragment.userManager.currentUser().settings.isPomodoroMode)
    }

    /** Taps a list row and picks one of the choices its dialog offers. */
    private fun pick(controller: ActivityController<SettingsActivity>, title: Int, choice: String) {
        // Tapping the row opens its list dialog, which is then read as the newest dialog.
        tap(controller, controller.get().getString(title))
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Entries are compared by their toString; first throws if none equals the choice.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == choice }
        // The position is also passed as the item id.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        // Idling lets the click's handling finish before the caller reads the setting.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tap(controller: ActivityController<SettingsActivity>, title: String) {
        clickNode(controller.get()) { title in it.texts() }
        // Without this idle, the dialog or started activity from the click may not exist yet.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
