/*
 * Callback through which the edit screen reports changes to the name text to its host.
 */
package io.timetrack.timetrackapp.ui.types.edit

interface OnNameChangeListener {
    fun onNameChange(name: String)
}
