/*
 * Starts a countdown for a type lasting durationMinutes; the EMPTY default ignores the call and
 * starts nothing.
 */
package io.timetrack.timetrackapp.ui.activities.compose.actions

import io.timetrack.timetrackapp.core.model.Type

interface CountdownActions {
    fun onCountdownStart(type: Type, durationMinutes: Long)

    companion object {
        val EMPTY = object : CountdownActions {
            override fun onCountdownStart(type: Type, durationMinutes: Long) {}
        }
    }
}
