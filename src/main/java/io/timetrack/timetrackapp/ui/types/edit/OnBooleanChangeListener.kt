/*
 * Callback through which the edit screen reports a switched boolean value to its host.
 */
package io.timetrack.timetrackapp.ui.types.edit

interface OnBooleanChangeListener {
    fun onBooleanChange(value: Boolean)
}
