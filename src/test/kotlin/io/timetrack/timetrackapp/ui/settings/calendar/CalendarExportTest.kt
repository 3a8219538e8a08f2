/*
 * DeviceCalendar answers calendar uris from an in-memory SQLite database. The first path segment
 * of each uri picks the table or view, so a lookup covers both the Events and Instances queries.
 * The test registers it under CalendarContract.AUTHORITY and grants the calendar permissions. It
 * then walks from the calendar list to one calendar's settings and the type picker, handing the
 * picker's result back by hand. After starting and stopping a run on the compose tracking tab, it
 * polls the provider until an event row exists. Last, it opens that event from the events screens.
 * row finds list rows by text, and isStop finds the stop node by content description.
 */
package io.timetrack.timetrackapp.ui.settings.calendar

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.clickNode
import io.timetrack.timetrackapp.composeNodes
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.ui.MainActivity
import io.timetrack.timetrackapp.ui.events.EditEventActivity
import io.timetrack.timetrackapp.ui.events.EventsActivity
import io.timetrack.timetrackapp.ui.types.SelectTypesActivity
import io.timetrack.timetrackapp.started
import io.timetrack.timetrackapp.texts
import io.timetrack.timetrackapp.waitFor
import io.timetrack.timetrackapp.waitUntil
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * With calendar access granted and a calendar set to receive a type, a run of that type tracked on the main screen
 * becomes an event in the device calendar, which the events screens then read back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class CalendarExportTest {

    /** The phone's calendar provider, which Robolectric lacks: one calendar, its events and their instances. */
    class DeviceCalendar : ContentProvider() {
        /**
         * create(null) gives an in-memory database, so every provider instance starts empty.
         */
        private val db: SQLiteDatabase = SQLiteDatabase.create(null)

        override fun onCreate(): Boolean {
            db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY, calendar_displayName TEXT, calendar_color INTEGER)")
            // The one calendar has id 7 and the name Personal; the test later expects both.
            db.execSQL("INSERT INTO Calendars VALUES (7, 'Personal', -16776961)")
            db.execSQL("CREATE TABLE EventRows (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, description TEXT, " +
                "dtstart INTEGER, dtend INTEGER, eventTimezone TEXT, rrule TEXT, duration TEXT, deleted INTEGER DEFAULT 0)")
            // The view joins each event to its calendar, so event queries can project the
            // calendar's name and color.
            db.execSQL("CREATE VIEW Events AS SELECT e.*, c.calendar_displayName, c.calendar_color " +
                "FROM EventRows e JOIN Calendars c ON c._id = e.calendar_id")
            // Each live event becomes exactly one instance whose event_id equals its own _id;
            // begin and end are quoted because both are SQL keywords.
            db.execSQL("CREATE VIEW Instances AS SELECT _id, _id AS event_id, title, dtstart AS \"begin\", dtend AS \"end\", " +
                "calendar_id, calendar_displayName, calendar_color FROM Events WHERE deleted = 0")
            return true
        }

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val path = uri.pathSegments
            // A null selection becomes "1", which is always true, so it can still be wrapped in
            // parentheses below.
            var where = selection ?: "1"
            var whereArgs: Array<String> = args ?: arrayOf()
            // Instances uris carry the range as instances/when/{begin}/{end}, so segment 2 is the
            // range start and segment 3 its end.
            if (path[0] == "instances") {
                where = "($where) AND \"begin\" < ? AND \"end\" > ?"
                // The arguments follow the placeholders: the range end for "begin" < ?, then the
                // range start for "end" > ?.
                whereArgs = arrayOf(*whereArgs, path[3], path[2])
            }
            // SQLite names are case-insensitive, so a path segment such as events matches the
            // Events view.
            db.query(path[0], null, where, whereArgs, null, null, sort).use { c ->
                val columns = projection ?: c.columnNames
                val result = MatrixCursor(columns)
                while (c.moveToNext()) {
                    // Rows are copied into a MatrixCursor so the result outlives closing c. Absent
                    // or null columns become null, integer columns become Long, and all others
                    // become String.
                    result.addRow(columns.map { c.getColumnIndex(it).takeIf { i -> i >= 0 && !c.isNull(i) }?.let { i ->
                        if (c.getType(i) == Cursor.FIELD_TYPE_INTEGER) c.getLong(i) else c.getString(i) } })
                }
                return result
            }
        }

        /**
         * Every insert goes into EventRows whatever the uri, and the new row id is appended to the
         * uri; insertOrThrow throws on a failed insert.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri =
            ContentUris.withAppendedId(uri, db.insertOrThrow("EventRows", null, values))

        /**
         * The selection is ignored; the row is the id in the uri's last segment, and the count of
         * changed rows is returned.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) =
            db.update("EventRows", values, "_id = ?", arrayOf(uri.lastPathSegment))

        /**
         * As with update, the row to delete is the uri's last path segment, not the selection.
         */
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) =
            db.delete("EventRows", "_id = ?", arrayOf(uri.lastPathSegment))

        override fun getType(uri: Uri): String? = null
    }

    @Test
    fun aTrackedRunOfAnExportedTypeBecomesACalendarEvent() {
        // Registered before any screen queries calendars, so the app's resolver reaches this
        // provider.
        Robolectric.setupContentProvider(DeviceCalendar::class.java, CalendarContract.AUTHORITY)
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

        val calendars = Robolectric.buildActivity(CalendarsSettingsActivity::class.java).setup().get()
        // The list's fixed first row names no calendar, so a tap on it opens nothing.
        row(calendars.findViewById(R.id.recyclerView), R.id.name, "").performClick()
        // peek leaves the queue untouched, so nothing is consumed if an activity had been started.
        assertNull(shadowOf(calendars).peekNextStartedActivity())
        row(calendars.findViewById(R.id.recyclerView), R.id.name, "Personal").performClick()
        val settingsIntent = started(calendars, CalendarSettingsActivity::class.java)
        val settings = Robolectric.buildActivity(CalendarSettingsActivity::class.java, settingsIntent).setup().get()
        val type = Type()
        type.guid = UUID.randomUUID().toString()
        type.name = "Reading"
        type.imageId = "cat_1"
        // The type is saved only now; the picker that lists it is opened after this.
        settings.typeManager.save(type)

        settings.findViewById<View>(R.id.types_row).performClick()
        val typesIntent = started(settings, SelectTypesActivity::class.java)
        val types = Robolectric.buildActivity(SelectTypesActivity::class.java, typesIntent).setup().get()
        row(types.findViewById(R.id.rc_select_types), R.id.st_name, "Reading").performClick()
        types.findViewById<View>(R.id.ib_save).performClick()
        // The two activities are built separately, so the picker's result code and intent are
        // delivered to settings by hand.
        shadowOf(settings).receiveResult(typesIntent, shadowOf(types).resultCode, shadowOf(types).resultIntent)
        settings.findViewById<View>(R.id.post_activities_checkbox).performClick()
        settings.findViewById<View>(R.id.save_button).performClick()
        // The label counts the selected types, "1 types" for one.
        assertEquals("1 types", settings.findViewById<TextView>(R.id.types_label).text.toString())
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)

        // Start and stop a run of the type on the tracking tab.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.menu_tracking).performClick()
        clickNode(main) { "Reading" in it.texts() }
        // The run has started once a clickable node described as Stop is shown.
        waitUntil("the run") { composeNodes(main).any { it.isStop() } }
        clickNode(main) { it.isStop() }
        // The first event row is polled for until one exists, then read as its title and calendar
        // id.
        val event = waitFor("the calendar event") {
            app.contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf("title", "calendar_id"), null, null, null)!!
                .use { c -> if (c.moveToFirst()) c.getString(0) to c.getLong(1) else null }
        }
        // Calendar id 7 is the provider's only calendar, Personal.
        assertEquals("Reading" to 7L, event)

        // The events screen lists it and opens it with the type the app recorded for it.
        val events = Robolectric.buildActivity(EventsActivity::class.java).setup().get()
        row(events.findViewById(R.id.events_recycler_view), R.id.events_row_text, "Reading").performClick()
        val edit = Robolectric.buildActivity(EditEventActivity::class.java, started(events, EditEventActivity::class.java)).setup().get()
        assertEquals("Reading", edit.findViewById<TextView>(R.id.edit_event_name).text.toString())
        assertEquals("Personal", edit.findViewById<TextView>(R.id.edit_event_calendar).text.toString())
        assertEquals("Reading", edit.findViewById<TextView>(R.id.edit_event_type).text.toString())
    }

    private fun row(list: RecyclerView, textId: Int, text: String): View {
        shadowOf(Looper.getMainLooper()).idle()
        // Idling first lets pending layout bind the rows; only attached children are searched, and
        // first throws when none matches.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(textId)?.text?.toString() == text }
    }

    /**
     * ContentDescription is a list, so "Stop" must equal one of its entries; a node with no
     * description counts as not matching.
     */
    private fun SemanticsNode.isStop() =
        "Stop" in config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() && SemanticsActions.OnClick in config
}
