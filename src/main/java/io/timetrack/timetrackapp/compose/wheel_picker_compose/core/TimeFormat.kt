package io.timetrack.timetrackapp.compose.wheel_picker_compose.core

/** How the hour wheel counts: HOUR_24 shows the hours 00 to 23. */
enum class TimeFormat {
    HOUR_24
}
