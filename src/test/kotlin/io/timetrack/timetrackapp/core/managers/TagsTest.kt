/*
 * Checks how tags are stored on logs and types, and how the activity manager filters and searches
 * by them. Types and logs get tags through the fixture helpers. The tests cover deleting a tag,
 * the tag filter on findHistory, and searchHistory, whose query matches type names as well as
 * tags.
 */
package io.timetrack.timetrackapp.core.managers

import android.app.Application
import io.timetrack.timetrackapp.core.CoreFixture
import io.timetrack.timetrackapp.core.at
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Tags on logs and types. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TagsTest {
    private val f by lazy { CoreFixture("tags-test.db") }
    private val manager get() = f.activityManager

    @Test
    fun deletedTagLeavesLogsAndTypes() {
        val work = f.type("Work", tags = listOf("client"))
        f.log(work, at(9), at(10), tags = listOf("client"))
        // The tag-to-type map is loaded once before the delete, so the later check shows that the
        // deleted tag is gone from it too.
        f.typeManager.getTagToTypeIds()

        manager.deleteTag("client")

        // deleteTag removes the tag from the tag list and from the tag-to-type map.
        assertEquals(emptyList<String>(), manager.findTags())
        assertFalse(f.typeManager.getTagToTypeIds().containsKey("client"))
    }

    @Test
    fun tagFilterTakesTaggedLogsAndLogsOfTaggedTypes() {
        val work = f.type("Work", tags = listOf("office"))
        val home = f.type("Home")
        f.log(work, at(9), at(10))
        f.log(home, at(11), at(12), tags = listOf("office"))
        f.log(home, at(13), at(14))

        // The null type filter lets every type through; the tag list narrows the results.
        val found = manager.findHistory(at(0), at(23), null, listOf("office"))

        // The office tag on the Home log and the office tag on the Work type both match, newest
        // first. The untagged Home log is left out.
        assertEquals(listOf(at(11), at(9)), found.map { it.from })
    }

    @Test
    fun searchFindsByTypeNameAndByTag() {
        f.log(f.type("Writer"), at(9), at(10))
        f.log(f.type("Home"), at(11), at(12), tags = listOf("write"))
        f.log(f.type("Sport"), at(13), at(14))

        // "write" matches the type name "Writer" and the tag "write", but nothing on the Sport
        // log.
        assertEquals(setOf(at(9), at(11)), manager.searchHistory("write").map { it.from }.toSet())
    }
}
