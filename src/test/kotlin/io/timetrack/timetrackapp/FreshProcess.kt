package io.timetrack.timetrackapp

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.core.content.FileProvider
import kotlin.coroutines.ContinuationInterceptor

/*
 * A phone starts the app in a fresh process; Robolectric runs every test in one JVM and gives each a new main looper,
 * Choreographer and data folder, while libraries keep what they made in statics. StartExample.Installed calls these
 * as each test's application starts. Test support only.
 */

/**
 * Points Compose's main-thread dispatcher at this test's Choreographer and main looper. The dispatcher, made once a
 * JVM, keeps the first test's (robolectric/robolectric#9043), so in a later test a screen would never recompose.
 */
fun useThisTestsChoreographer() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    val choreographer = Choreographer.getInstance()
    fun set(target: Any, name: String, value: Any) =
        target.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(target, value)
    set(dispatcher, "choreographer", choreographer)
    set(dispatcher.frameClock, "choreographer", choreographer)
    set(dispatcher, "handler", Handler.createAsync(Looper.getMainLooper()))
    set(dispatcher, "scheduledTrampolineDispatch", false)
    set(dispatcher, "scheduledFrameDispatch", false)
}

/** FileProvider caches its roots by authority, so a later test's files would fall outside the first test's folder. */
fun forgetFileProviderRoots() {
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}
