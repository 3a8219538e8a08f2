package io.timetrack.timetrackapp.ui.settings.compose

/**
 * One choice of a list setting: the value stored in the preferences and the label shown for it.
 */
data class ListPreferenceOption(val value: String, val label: String)
