/*
 * Supplies a key function that ignores its argument and always returns null.
 */
package io.timetrack.timetrackapp.ui.history

@Suppress("NOTHING_TO_INLINE")
internal inline val HistoryListDefaultKey: (Any) -> Any?
  get() = { null }
