package io.timetrack.timetrackapp.ui.todo

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.clickNode
import io.timetrack.timetrackapp.composeNodes
import io.timetrack.timetrackapp.core.model.Todo
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.ui.MainActivity
import io.timetrack.timetrackapp.shownViews
import io.timetrack.timetrackapp.started
import io.timetrack.timetrackapp.texts
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The tracking tab's todo mode and its add button open the todo editor; a todo given a type and a text there is
 * stored as today's open todo.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class EditTodoTest {

    @Test
    fun aTodoMadeFromTheTrackingTabIsStored() {
        val managers = EditTodoActivity().also { MainApplication.inject(it) }
        val type = Type().apply { guid = UUID.randomUUID().toString(); name = "Reading"; imageId = "cat_1" }
        managers.typeManager.save(type)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.menu_tracking).performClick()
        clickNode(main) { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains("Todo") }
        // Only shown views with the fab id are searched; first throws if none is showing.
        shownViews(main.window.decorView) { it.id == R.id.fab }.first().performClick()
        val edit = Robolectric.buildActivity(EditTodoActivity::class.java, started(main, EditTodoActivity::class.java)).setup().get()

        clickNode(edit) { edit.getString(R.string.select_type) in it.texts() }
        clickNode(edit) { "Reading" in it.texts() }
        // The first node with a SetText action takes the text, the same action a keyboard's input
        // would trigger.
        composeNodes(edit).first { SemanticsActions.SetText in it.config }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Chapter 3"))
        edit.findViewById<View>(R.id.button_save).performClick()

        assertEquals(true, edit.isFinishing)
        val todo = managers.todoManager.findUncompletedToday().single()
        assertEquals(type.id, todo.typeId)
        assertEquals("Chapter 3", todo.description)
        assertEquals(Todo.KIND_CLASSIC, todo.kind)
    }
}
