package io.timetrack.timetrackapp.ui.activities.compose

import androidx.compose.runtime.Stable
import io.timetrack.timetrackapp.ui.common.TypeItemData

/**
 * Immutable data class holding all state for the Countdown screen.
 * Marked @Stable so Compose can skip recomposition of parts that are unchanged.
 */
@Stable
data class CountdownData(
    val state: CountdownState = CountdownState.IDLE,
    val selectedType: TypeItem? = null,
    val durationMs: Long = 0L,
    val timeRemainingMs: Long = 0L,
    val timeElapsedMs: Long = 0L,
    val types: List<TypeItemData> = emptyList(),
    /** When true the screen should open the type selector */
    val requestShowTypeSelector: Boolean = false,
)
