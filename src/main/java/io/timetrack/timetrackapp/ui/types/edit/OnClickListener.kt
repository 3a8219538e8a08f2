/*
 * Callback with no arguments that the edit screen uses to report a row tap.
 */
package io.timetrack.timetrackapp.ui.types.edit

interface OnClickListener {
    fun onClick()
}
