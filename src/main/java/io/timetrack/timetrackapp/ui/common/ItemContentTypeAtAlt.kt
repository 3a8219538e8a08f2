/*
 * Looks up the string at an index and returns contentType applied to it.
 */
package io.timetrack.timetrackapp.ui.common

internal class ItemContentTypeAtAlt(
    private val contentType: (String) -> Any?,
    private val items: List<String>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? = contentType(items[index])
}
