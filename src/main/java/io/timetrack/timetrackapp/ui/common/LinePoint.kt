/*
 * One chart sample: a float value with an optional label and formatted text for display.
 */
package io.timetrack.timetrackapp.ui.common

data class LinePoint(
  val value: Float,
  val label: String = "",
  val displayValue: String = "",
)
