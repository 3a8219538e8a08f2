/*
 * Computes live display values for a goal row from its stored totals plus the time elapsed on a
 * running timer. The caller supplies the current clock in milliseconds. The elapsed seconds adjust
 * both time left and time spent. Progress and text use counts or durations depending on
 * isOccurrenceGoal.
 */
package io.timetrack.timetrackapp.ui.goals.statistics

import kotlin.math.abs

// Seconds elapsed since the running timer started, or 0 when the goal isn't running.
fun GoalListItemData.runningElapsedSeconds(currentTimeMillis: Long): Long {
    // An unset start time, zero or below, also yields 0.
    if (!isRunning || startTimeMillis <= 0L) return 0L
    // Integer division drops partial seconds: 2500 ms gives 2.
    return (currentTimeMillis - startTimeMillis) / 1000
}

fun GoalListItemData.currentLeftSeconds(currentTimeMillis: Long): Long {
    // This goes negative once running time passes the time left.
    return leftTimeSeconds - runningElapsedSeconds(currentTimeMillis)
}

fun GoalListItemData.currentSpentSeconds(currentTimeMillis: Long): Long {
    return spentTimeSeconds + runningElapsedSeconds(currentTimeMillis)
}

fun formatDurationHms(seconds: Long): String {
    // The sign is dropped, so -65 and 65 both give 00:01:05, and hours don't wrap: 90000 gives
    // 25:00:00.
    val absSeconds = abs(seconds)
    val h = absSeconds / 3600
    val m = (absSeconds % 3600) / 60
    val s = absSeconds % 60
    return String.format("%02d:%02d:%02d", h, m, s)
}

/**
 * The result isn't clamped, so it exceeds 1 past the target, and a target of zero or less gives 0.
 */
fun GoalListItemData.progressFraction(currentTimeMillis: Long): Float {
    return if (isOccurrenceGoal) {
        if (targetOccurrences <= 0) 0f else currentOccurrences.toFloat() / targetOccurrences
    } else {
        if (targetDurationSeconds <= 0L) 0f else currentSpentSeconds(
            currentTimeMillis
        ).toFloat() / targetDurationSeconds
    }
}

fun GoalListItemData.remainingDisplay(currentTimeMillis: Long): String {
    return if (isOccurrenceGoal) {
        "$currentOccurrences / $targetOccurrences"
    } else {
        // Because of abs, an overrun shows like remaining time: -30 seconds left shows as
        // 00:00:30.
        formatDurationHms(abs(currentLeftSeconds(currentTimeMillis)))
    }
}

fun GoalListItemData.spentDisplay(currentTimeMillis: Long): String {
    // Occurrence goals have no spent text.
    return if (isOccurrenceGoal) "" else formatDurationHms(
        currentSpentSeconds(
            currentTimeMillis
        )
    )
}
