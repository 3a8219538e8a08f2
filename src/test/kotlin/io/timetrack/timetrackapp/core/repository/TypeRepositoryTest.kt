package io.timetrack.timetrackapp.core.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import io.timetrack.timetrackapp.core.model.Type
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TypeRepositoryTest {

    @Test
    fun savedTypeIsReadBackWithItsTags() {
        val repository = TypeRepository(DatabaseHelper(ApplicationProvider.getApplicationContext(), "types-test.db"))
        val type = Type()
        type.guid = "type-1"
        type.name = "Work"
        type.color = 0xFF2196F3.toInt()
        type.tags = listOf("office", "client")

        repository.save(type)

        val found = repository.findById(type.id)
        assertEquals("Work", found.name)
        assertEquals(0xFF2196F3.toInt(), found.color)
        assertEquals(setOf("office", "client"), found.tags.toSet())
    }
}
