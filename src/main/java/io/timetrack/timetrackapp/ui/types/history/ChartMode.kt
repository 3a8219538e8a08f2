/*
 * Enumerates two chart display styles: bar and line.
 */
package io.timetrack.timetrackapp.ui.types.history

enum class ChartMode {
    BAR,
    LINE
}
