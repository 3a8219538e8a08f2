/*
 * Immutable value holding countdown timer lengths, type strings, an alert string and an enabled
 * flag.
 */
package io.timetrack.timetrackapp.core.model

data class CountdownSettings(val timers:List<Long>, val types:List<String>, val alert:String, val enabled:Boolean)
