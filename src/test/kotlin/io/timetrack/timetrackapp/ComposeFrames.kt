package io.timetrack.timetrackapp

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor

/**
 * Points Compose's main-thread dispatcher at this test's Choreographer and main looper. Robolectric makes new ones for
 * each test, while the dispatcher, made once a JVM, keeps the first test's (robolectric/robolectric#9043), so in a
 * later test a screen would never recompose after a change. Test support only: the first call in a test that waits
 * for a Compose screen to show what changed.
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
