/*
 * Resolves an index to key(items[index]), so keys follow the item strings.
 */
package io.timetrack.timetrackapp.ui.common

internal class ItemKeyAtAlt(private val key: (String) -> Any?, private val items: List<String>) :
    Function1<Int, Any?> {

    override fun invoke(index: Int): Any? = key(items[index])
}
