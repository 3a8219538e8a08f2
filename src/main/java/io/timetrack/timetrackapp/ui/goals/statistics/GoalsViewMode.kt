/*
 * Chooses whether goals show as a list or as statistics.
 */
package io.timetrack.timetrackapp.ui.goals.statistics

enum class GoalsViewMode { LIST, STATISTICS }
