/*
 * Three states an edited log can be in; EditLogData defaults to STOPPED.
 */
package io.timetrack.timetrackapp.ui.activities.compose

enum class EditLogState { RUNNING, PAUSED, STOPPED }
