/*
 * Turns a list index into the key derived from that item.
 */
package io.timetrack.timetrackapp.ui.common

internal class ItemKeyAt(private val key: (String) -> Any?, private val items: List<String>) :
    Function1<Int, Any?> {

    override fun invoke(index: Int): Any? = key(items[index])
}
