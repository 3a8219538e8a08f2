/*
 * Object with no members, so it holds no menu ids.
 */
package io.timetrack.timetrackapp.ui.other.about

object AboutMenuId
