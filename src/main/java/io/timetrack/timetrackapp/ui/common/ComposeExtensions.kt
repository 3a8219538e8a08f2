package io.timetrack.timetrackapp.ui.common

import android.util.Log
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import io.timetrack.timetrackapp.BuildConfig
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Debug extensions for tracking Compose recompositions
 *
 * Usage:
 *
 * // For individual composables:
 * @Composable
 * fun MyComposable() {
 *     LogRecomposition("MyComposable")
 *
 *     val value = remember { Random.nextInt() }
 *     Text("Value: $value")
 * }
 *
 * // For specific state/values that might trigger recompositions
 * @Composable
 * fun MyDebugComposable() {
 *     val remembered = remember { Random.nextInt() }
 *     RecompositionCounter("MyComposable")
 *
 *     Text("Value: $remembered")
 * }
 */

/**
 * View Extensions for recomposition logging
 */
@Composable
fun LogRecomposition(name: String) {
    // BuildConfig.DEBUG is constant for a build, so the remember call below is always or never
    // made.
    if (BuildConfig.DEBUG) {
        val recompositionCount = remember { mutableIntStateOf(0) }
        // The first composition raises the count to 1 and logs nothing, so logging starts at the
        // second.
        SideEffect {
            recompositionCount.intValue++
            if (recompositionCount.intValue > 1) {
                Log.d("Recomposition", "$name recomposed ${recompositionCount.intValue} times")
            }
        }
    }
}

/**
 * Logs recompositions; values are the dependencies that could trigger them
 */
@Composable
fun RecompositionCounter(name: String, vararg values: Any?) {
    if (BuildConfig.DEBUG) {
        // Logs on every composition, including the first.
        SideEffect {
            Log.d("Recompose", "$name recomposed")
        }
    }
}

fun Modifier.animateItemPlacement() = composed {
    val scope = rememberCoroutineScope()
    val animatable = remember { Animatable(0f) }
    val previousY = remember { mutableStateOf<Float?>(null) }
    val compositionCounter = remember { mutableIntStateOf(0) }

    // Time of the last started animation, used for throttling
    val lastAnimationTime = remember { mutableLongStateOf(0L) }

    // previousY is updated on every pass, so each delta is measured against the last layout only.
    this.onGloballyPositioned { coordinates ->
        val currentY = coordinates.positionInParent().y
        val prevY = previousY.value
        previousY.value = currentY
        compositionCounter.intValue++

        // Skip the initial positionings
        if (prevY != null && compositionCounter.intValue > 2) {
            val deltaY = prevY - currentY

            // Only animate if the change is significant
            if (abs(deltaY) > 1f) {
                val currentTime = System.currentTimeMillis()

                // Throttle animations (only animate once per 50ms)
                if (currentTime - lastAnimationTime.longValue > 50) {
                    lastAnimationTime.longValue = currentTime

                    scope.launch {
                        // Draws the item back at its old spot, then springs to 0. Example: a move
                        // from y=200 to y=120 gives deltaY=80, so it starts 80 px lower. A new
                        // snapTo cancels any running animation.
                        animatable.snapTo(deltaY)
                        animatable.animateTo(
                            targetValue = 0f,
                            animationSpec = spring(
                                dampingRatio = Spring.DampingRatioNoBouncy,
                                stiffness = Spring.StiffnessMedium
                            )
                        )
                    }
                }
            }
        }
    }.graphicsLayer {
        // Read in the layer block, so offset changes only update the layer and cause no
        // recomposition.
        translationY = animatable.value
    }
}
