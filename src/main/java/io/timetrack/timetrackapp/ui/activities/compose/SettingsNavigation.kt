/*
 * Names the three screens a settings flow can switch between.
 */
package io.timetrack.timetrackapp.ui.activities.compose

private enum class SettingsNavigation { SETTINGS, WORK_TYPES, BREAK_TYPES }
