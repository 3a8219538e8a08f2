/*
 * Grants a paid account, saves a type tagged client and a log with the same tag through managers
 * injected into bare activities and fragments, then walks from MainActivity's More tab to the tags
 * list, the tag's details and its editor. After the rename is saved, the type and log are read
 * back by id. The test then polls until the list rebinds and opens the history, polling its
 * compose nodes for the log's comment. rows and names idle the main looper first, so pending
 * layout is done before children are read.
 */
package io.timetrack.timetrackapp.ui.tags

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.clickNode
import io.timetrack.timetrackapp.clickPopupItem
import io.timetrack.timetrackapp.composeNodes
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.core.model.User.AccountType
import io.timetrack.timetrackapp.savedLog
import io.timetrack.timetrackapp.started
import io.timetrack.timetrackapp.texts
import io.timetrack.timetrackapp.ui.MainActivity
import io.timetrack.timetrackapp.ui.types.TypesFragment
import io.timetrack.timetrackapp.waitUntil
import java.util.Calendar
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * A tag of a type and of its log is listed on More's tags screen; renamed from the tag's details it is renamed on
 * the type, the log and the list, and the tag's history then lists the log.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class TagScreensTest {

    @Test
    fun aTagRenamedFromItsDetailsIsRenamedWhereUsedAndItsHistoryListsTheLog() {
        // Never started; it only receives injected typeManager and activityManager.
        val managers = TagsActivity().also { MainApplication.inject(it) }
        // Renaming a tag and its history are paid; the test grants them.
        val users = TypesFragment().also { MainApplication.inject(it) }.userManager
        users.save(users.currentUser().apply { accountType = AccountType.PREMIUM_PLUS })
        val type = Type().apply { guid = UUID.randomUUID().toString(); name = "Work"; imageId = "cat_1"; tags = listOf("client") }
        managers.typeManager.save(type)
        // The log runs from 01:00 to 02:00 today; its comment is what the history check later
        // looks for.
        val log = savedLog(managers.activityManager, type, today(1), today(2)) { tags = listOf("client"); comment = "Kick-off" }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.menu_more).performClick()
        clickNode(main) { main.getString(R.string.menu_title_tags) in it.texts() }
        val tags = Robolectric.buildActivity(TagsActivity::class.java, started(main, TagsActivity::class.java)).setup().get()
        // The tag is on both the type and the log, yet it is listed as a single row.
        assertEquals(listOf("client"), names(tags))
        // single fails if the list shows anything but exactly one row.
        rows(tags).single().performClick()
        val details = Robolectric.buildActivity(TagDetailsActivity::class.java, started(tags, TagDetailsActivity::class.java)).setup().get()

        details.findViewById<View>(R.id.moreButton).performClick()
        // The popup item is matched by its text from the string resource.
        clickPopupItem(details.getString(R.string.tag_edit))
        val edit = Robolectric.buildActivity(EditTagActivity::class.java, started(details, EditTagActivity::class.java)).setup().get()
        edit.findViewById<EditText>(R.id.edittext_name).setText("client B")
        edit.findViewById<View>(R.id.button_save).performClick()

        // Both objects are read back by id, so this checks stored data rather than the in-memory
        // objects; !! fails fast if either is gone.
        assertEquals(listOf("client B"), managers.typeManager.findById(type.id)!!.tags)
        assertEquals(listOf("client B"), managers.activityManager.findById(log.id)!!.tags)
        // The list animates the change in the background.
        waitUntil("the renamed tag in the list") { names(tags) == listOf("client B") }
        // The details screen already on display shows the new name without being rebuilt.
        assertEquals("client B", details.findViewById<TextView>(R.id.tagDetailsTitle).text.toString())

        details.findViewById<View>(R.id.historyButton).performClick()
        val history = Robolectric.buildActivity(TagHistoryActivity::class.java, started(details, TagHistoryActivity::class.java)).setup().get()
        // The comment is what identifies the tagged log among the history's nodes.
        waitUntil("the tagged log in the history") { composeNodes(history).any { "Kick-off" in it.texts() } }
    }

    /**
     * Today at the given hour with minutes, seconds and milliseconds zeroed; hour 1 gives 01:00.
     */
    private fun today(hour: Int): Date = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

    private fun rows(tags: TagsActivity): List<View> {
        ShadowLooper.idleMainLooper()
        val list = tags.findViewById<RecyclerView>(R.id.rvTags)
        // Only attached children are returned, so a row off screen is not counted.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Each row's name is the text of its R.id.text view.
     */
    private fun names(tags: TagsActivity) = rows(tags).map { it.findViewById<TextView>(R.id.text).text.toString() }
}
