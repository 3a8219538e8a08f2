package io.timetrack.timetrackapp.ui.goals.statistics

// Data models
enum class DayStatus {
    NOT_TRACKED, // Day without tracked data
    COMPLETED,   // Successful day (no failed goals)
    NOT_COMPLETED, // Day with failed goals (no successful goals)
    PARTIAL      // Day with mixed results (both success and failure)
}
