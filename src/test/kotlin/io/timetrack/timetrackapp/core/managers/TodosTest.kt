package io.timetrack.timetrackapp.core.managers

import android.app.Application
import io.timetrack.timetrackapp.core.CoreFixture
import io.timetrack.timetrackapp.core.managers.impl.DefaultTodoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TodosTest {
    private val f by lazy { CoreFixture("todos-test.db") }
    private val todos get() = f.todoManager
    /**
     * A getter, so the bit is worked out from the day of the week at each use.
     */
    private val todayBit get() = DefaultTodoManager.dayOfWeekToBit(Calendar.getInstance().get(Calendar.DAY_OF_WEEK))

    @Test
    fun startingAClassicTodoCompletesItAndDeletingItsLogReopensIt() {
        val work = f.type("Work")
        // The date is given in whole seconds, taken from the current time in milliseconds.
        val todo = todos.createClassicTodo(work.id, System.currentTimeMillis() / 1000, "Write report")
        assertEquals(listOf(todo.id), todos.findUncompletedToday().map { it.id })

        val log = f.activityManager.startWithTodo(work.id, todo.description, todo.id)
        todos.completeClassic(todo)
        assertEquals(listOf("Write report"), todos.findCompletedToday().map { it.description })
        assertTrue(todos.findUncompletedToday().isEmpty())

        f.activityManager.stop(log, null)
        f.activityManager.delete(log)

        assertEquals(listOf(todo.id), todos.findUncompletedToday().map { it.id })
    }

    @Test
    fun recurringTodoIsDoneOncePerDayOnItsDaysOnly() {
        val work = f.type("Work")
        val daily = todos.createRecurringTodo(work.id, todayBit, "Stand-up")
        todos.createRecurringTodo(work.id, 127 and todayBit.inv(), "Other days")
        assertEquals(listOf("Stand-up"), todos.findUncompletedToday().map { it.description })

        todos.completeRecurringToday(daily)
        todos.completeRecurringToday(daily)

        assertEquals(listOf(daily.id), todos.findCompletedToday().map { it.id })
        assertTrue(todos.findUncompletedToday().isEmpty())
    }
}
