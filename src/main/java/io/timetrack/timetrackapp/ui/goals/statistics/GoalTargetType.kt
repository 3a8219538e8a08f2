package io.timetrack.timetrackapp.ui.goals.statistics

/**
 * Whether a goal is met by reaching its duration or by staying within it.
 */
enum class GoalTargetType { REACH_DURATION, LIMIT_DURATION }
