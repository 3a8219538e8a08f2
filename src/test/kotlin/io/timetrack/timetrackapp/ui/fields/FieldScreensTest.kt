/*
 * Follows one new field through several activities, each built from the intent the screen before
 * it started. The fields screen's button opens the field editor, where the name is typed, the
 * type's row tapped and 0 entered before saving. The log editor is then opened for the stored log
 * and the field's value set through the value dialog. After the user is made premium plus, the
 * details and history screens are opened and their shown views read.
 */
package io.timetrack.timetrackapp.ui.fields

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.clickNode
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.core.model.User.AccountType
import io.timetrack.timetrackapp.savedLog
import io.timetrack.timetrackapp.shownViews
import io.timetrack.timetrackapp.started
import io.timetrack.timetrackapp.texts
import io.timetrack.timetrackapp.ui.MainActivity
import io.timetrack.timetrackapp.ui.activities.EditLogActivity
import io.timetrack.timetrackapp.waitUntil
import java.util.Calendar
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * A field made from More's fields screen for a type, given a value on a log of that type in the log editor, shows
 * that value as its total in the field's details and in its history's summary and on the log's row there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class FieldScreensTest {

    @Test
    fun aLogsValueOfANewFieldShowsInTheFieldsDetailsAndHistory() {
        // The activity is never launched here; it only receives injection so the test can use the
        // app's managers.
        val managers = FieldHistoryActivity().also { MainApplication.inject(it) }
        val type = Type().apply { guid = UUID.randomUUID().toString(); name = "Running"; imageId = "cat_1" }
        managers.typeManager.save(type)
        // The log runs from 01:00 to 02:00 today, which places it in the current week's summary
        // and list.
        val log = savedLog(managers.activityManager, type, today(1), today(2))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.menu_more).performClick()
        clickNode(main) { main.getString(R.string.menu_title_fields) in it.texts() }
        val fields = Robolectric.buildActivity(FieldsActivity::class.java, started(main, FieldsActivity::class.java)).setup().get()
        fields.findViewById<View>(R.id.fab).performClick()
        val edit = Robolectric.buildActivity(EditFieldActivity::class.java, started(fields, EditFieldActivity::class.java)).setup().get()
        edit.findViewById<EditText>(R.id.edittext_name).setText("Kilometres")
        // Tapping the type's row ties the field to that type and shows the value dialog that
        // enterValue fills next.
        row(edit.findViewById(R.id.recycler_view), "Running").performClick()
        enterValue("0")
        edit.findViewById<View>(R.id.button_save).performClick()

        // The log's value, entered in the log editor as the program opens it for a log.
        val logEditor = Robolectric.buildActivity(EditLogActivity::class.java,
            Intent(main, EditLogActivity::class.java).putExtra("activity_id", log.id)).setup().get()
        clickNode(logEditor) { "Kilometres" in it.texts() }
        enterValue("7.5")
        logEditor.findViewById<View>(R.id.save_button).performClick()

        // The history is a paid screen; the test grants it.
        val users = FieldDetailsActivity().also { MainApplication.inject(it) }.userManager
        // The higher account is saved only after the field and its value exist, just before the
        // paid details and history screens are opened.
        users.save(users.currentUser().apply { accountType = AccountType.PREMIUM_PLUS })

        ShadowLooper.idleMainLooper()
        row(fields.findViewById(R.id.recycler_view), "Kilometres").performClick()
        val details = Robolectric.buildActivity(FieldDetailsActivity::class.java,
            started(fields, FieldDetailsActivity::class.java)).setup().get()
        // The entered 7.5 is shown with two decimals, so the total reads "7.50".
        waitUntil("the field's total") { details.findViewById<TextView>(R.id.total).text.toString() == "7.50" }

        details.findViewById<View>(R.id.historyButton).performClick()
        val history = Robolectric.buildActivity(FieldHistoryActivity::class.java,
            started(details, FieldHistoryActivity::class.java)).setup().get()
        ShadowLooper.idleMainLooper()
        // The week's chart and summary come first, in the field's own units; the logs are below it.
        val summary = shownViews(history.window.decorView) { it.id == R.id.stats_total || it.id == R.id.stats_daily_average }
        // Both summary views must read 7.50. Sorting makes the check independent of their order in
        // the layout.
        assertEquals(listOf("7.50", "7.50"), summary.map { (it as TextView).text.toString() }.sorted())
        // Scrolling the list down by 1000 pixels brings the log rows below the chart into view,
        // where shownViews can find them.
        history.findViewById<RecyclerView>(R.id.recyclerview).scrollBy(0, 1000)
        val values = shownViews(history.window.decorView) { it.id == R.id.activity_item_field }.map { (it as TextView).text.toString() }
        // Exactly one log row shows a field value: the 7.50 of the single log.
        assertEquals(listOf("7.50"), values)
    }

    private fun today(hour: Int): Date = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

    private fun row(list: RecyclerView, name: String): View {
        // Idles first so the list has laid out its rows. A row without a name view reads as null
        // and is skipped.
        ShadowLooper.idleMainLooper()
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.name)?.text == name }
    }

    /** The value picker, shown by the tap before: the value typed and OK pressed. */
    private fun enterValue(value: String) {
        // Idles so the dialog opened by the previous tap exists before it is taken as the latest
        // dialog.
        ShadowLooper.idleMainLooper()
        // This is the framework AlertDialog, as imported here, not the AppCompat one the tracking
        // tab's test casts to.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (shownViews(dialog.window!!.decorView) { it is EditText }.single() as EditText).setText(value)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idles after OK so the dialog's result is handled before the test goes on.
        ShadowLooper.idleMainLooper()
    }
}
