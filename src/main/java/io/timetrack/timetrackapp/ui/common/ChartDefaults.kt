/*
 * Declares ChartDefaults as a singleton object with no members.
 */
package io.timetrack.timetrackapp.ui.common

object ChartDefaults
