/*
 * Exercises the type manager against a fixture database named types-manager-test.db, covering
 * renaming, grouping, archiving, group tags, deletion and lookup by guid. Each test builds types,
 * and where needed logs, through the fixture's type and log helpers, acts through the manager, and
 * then reads the result back through the manager's own query methods.
 */
package io.timetrack.timetrackapp.core.managers

import android.app.Application
import io.timetrack.timetrackapp.core.CoreFixture
import io.timetrack.timetrackapp.core.at
import io.timetrack.timetrackapp.core.model.Group
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Activity types: create, edit, group, archive. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TypeManagerTest {
    /**
     * Created on first access rather than at construction. JUnit makes a fresh test instance for
     * each test method, so each test gets its own fixture object.
     */
    private val f by lazy { CoreFixture("types-manager-test.db") }
    /**
     * A getter rather than a stored value, so every use asks the fixture for its type manager.
     */
    private val manager get() = f.typeManager

    @Test
    fun typesAreGroupedAndRenamed() {
        val work = f.type("Work", group = true)
        val email = f.type("Email", parent = work)

        email.name = "Mail"
        // The rename reaches the manager only through update; the checks below then read it back
        // through findRoot, findById and getFullPathName.
        manager.update(email)

        // single() fails unless Work is the only root, which also shows that Email is not listed
        // at root level once it has a parent.
        val root = manager.findRoot().single() as Group
        assertEquals(listOf("Mail"), root.children.map { it.name })
        assertEquals("Work/Mail", manager.getFullPathName(manager.findById(email.id)))
        // Asked about the group, getTypeIds gives the types inside it and not the group's own id.
        assertEquals(setOf(email.id), manager.getTypeIds(work.id))
    }

    @Test
    fun archivedTypeLeavesItsGroupUntilUnarchived() {
        val work = f.type("Work", group = true)
        val email = f.type("Email", parent = work)

        manager.archive(email)
        // After archiving, Email is no longer among Work's children, yet findArchived, queried by
        // the group's id, still lists it under Work.
        assertTrue((manager.findById(work.id) as Group).children.isEmpty())
        assertEquals(listOf(email.id), manager.findArchived(work.id).map { it.id })

        manager.unarchive(email)
        assertEquals(listOf(email.id), (manager.findById(work.id) as Group).children.map { it.id })
    }

    @Test
    fun groupTagsApplyToTheTypesInside() {
        val work = f.type("Work", group = true, tags = listOf("office"))
        val email = f.type("Email", parent = work)

        // The tag is set only on the group, yet the tag map lists both the group's id and its
        // child's id under it.
        assertEquals(setOf(work.id, email.id), manager.getTagToTypeIds()["office"])
    }

    @Test
    fun deletedTypeTakesItsLogsOutOfHistoryButStillResolves() {
        val old = f.type("Old")
        f.log(old, at(9), at(10))
        manager.delete(old)

        // After delete, findAll omits the type and its log no longer shows in the history, but
        // findById still returns the type, marked isDeleted.
        assertTrue(manager.findAll().none { it.id == old.id })
        assertTrue(f.activityManager.findHistory(at(0), at(23)).isEmpty())
        assertTrue(manager.findById(old.id).isDeleted)
    }

    @Test
    fun typeCreatedAfterALookupIsFoundByGuid() {
        // A lookup for a guid no type has, made before Work exists; the checks below show this
        // miss does not stop the later lookup from finding the new type.
        manager.findByGuid("none")
        val work = f.type("Work")

        assertNotNull(manager.findByGuid(work.guid))
        assertEquals(listOf(work.id), manager.idsFromGuids(listOf(work.guid)))
    }
}
