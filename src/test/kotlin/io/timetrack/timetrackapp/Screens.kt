package io.timetrack.timetrackapp

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import io.timetrack.timetrackapp.core.managers.ActivityManager
import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.ActivityLogInterval
import io.timetrack.timetrackapp.core.model.Type
import java.time.Duration
import java.util.Date
import java.util.UUID
import org.robolectric.Shadows.shadowOf

/*
 * Test support for the screen tests: what a user sees and taps, and the screens a tap opens. Test support only.
 */

/**
 * The Compose nodes of the activity's window and of the dialogs and sheets it shows, laid out as a compose test rule
 * does (these windows draw no frames).
 */
fun composeNodes(activity: Activity): List<SemanticsNode> {
    shadowOf(Looper.getMainLooper()).idle()
    val roots = mutableListOf<ViewRootForTest>()
    fun walk(view: View) {
        if (view is ViewRootForTest) roots += view
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    fun owner(context: Context): Context =
        if (context is ContextWrapper && context !is Activity) owner(context.baseContext) else context
    walk(activity.window.decorView)
    WindowManagerGlobal.getInstance().windowViews.filter { owner(it.context) == activity }.forEach(::walk)
    roots.forEach { it.measureAndLayoutForTest() }
    return roots.filter { it.view.isShown }.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
}

fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

/** Clicks the first clickable node that [which] picks. */
fun clickNode(activity: Activity, which: (SemanticsNode) -> Boolean) =
    composeNodes(activity).first { which(it) && SemanticsActions.OnClick in it.config }
        .config[SemanticsActions.OnClick].action!!.invoke()

/** The intent with which [from] started [screen]. */
fun started(from: Activity, screen: Class<*>): Intent {
    while (true) {
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("${screen.simpleName} not started")
        if (intent.component?.className == screen.name) return intent
    }
}

/** The views under [view] that [which] picks, shown ones only. */
fun shownViews(view: View, which: (View) -> Boolean): List<View> =
    (if (view.isShown && which(view)) listOf(view) else emptyList()) +
        ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { shownViews(group.getChildAt(it), which) } } ?: emptyList())

/** Taps the item with this title in the popup menu that is showing (a window of its own). */
fun clickPopupItem(title: String) {
    shadowOf(Looper.getMainLooper()).idle()
    var item = WindowManagerGlobal.getInstance().windowViews
        .flatMap { shownViews(it) { view -> view is TextView && view.text.toString() == title } }.first()
    while (item.parent !is ListView) item = item.parent as View
    val list = item.parent as ListView
    list.performItemClick(item, list.getPositionForView(item), 0)
}

/**
 * What [value] gives once it gives something, running the main looper and its clock while the app's threads work
 * (a minute at most: sign-in and sync wait on the sync server, a process of its own).
 */
fun <T> waitFor(what: String, value: () -> T?): T {
    val deadline = System.currentTimeMillis() + 60_000
    while (true) {
        value()?.let { return it }
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}

fun waitUntil(what: String, condition: () -> Boolean) {
    waitFor(what) { condition().takeIf { it } }
}

/** A stopped log of [type] from [from] to [to], saved; [more] gives it a comment or tags. */
fun savedLog(activities: ActivityManager, type: Type, from: Date, to: Date, more: ActivityLog.() -> Unit = {}): ActivityLog =
    ActivityLog().apply {
        guid = UUID.randomUUID().toString()
        typeId = type.id
        state = ActivityLog.ActivityLogState.STOPPED
        pomodoroType = ActivityLogInterval.PomodoroType.None
        tags = emptyList()
        intervals = mutableListOf(ActivityLogInterval(from, to).apply { guid = UUID.randomUUID().toString() })
        more()
    }.also { activities.save(it) }
