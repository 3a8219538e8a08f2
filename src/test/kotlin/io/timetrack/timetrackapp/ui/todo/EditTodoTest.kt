package io.timetrack.timetrackapp.ui.todo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.core.model.Todo
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.ui.MainActivity
import io.timetrack.timetrackapp.started
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        click(main) { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains("Todo") }
        shown(main.window.decorView, R.id.fab)!!.performClick()
        val edit = Robolectric.buildActivity(EditTodoActivity::class.java, started(main, EditTodoActivity::class.java)).setup().get()

        click(edit) { edit.getString(R.string.select_type) in it.texts() }
        click(edit) { "Reading" in it.texts() }
        nodes(edit).first { SemanticsActions.SetText in it.config }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Chapter 3"))
        edit.findViewById<View>(R.id.button_save).performClick()

        assertEquals(true, edit.isFinishing)
        val todo = managers.todoManager.findUncompletedToday().single()
        assertEquals(type.id, todo.typeId)
        assertEquals("Chapter 3", todo.description)
        assertEquals(Todo.KIND_CLASSIC, todo.kind)
    }

    private fun shown(view: View, id: Int): View? =
        if (view.id == id && view.isShown) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { shown(group.getChildAt(it), id) } }

    private fun click(activity: Activity, which: (SemanticsNode) -> Boolean) =
        nodes(activity).first { which(it) && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()

    private fun nodes(activity: Activity): List<SemanticsNode> {
        shadowOf(Looper.getMainLooper()).idle()
        val roots = mutableListOf<ViewRootForTest>()
        fun walk(view: View) {
            if (view is ViewRootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return roots.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
}
