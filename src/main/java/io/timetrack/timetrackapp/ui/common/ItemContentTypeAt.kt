/*
 * Maps a list index to the content type computed for that item's string.
 */
package io.timetrack.timetrackapp.ui.common

internal class ItemContentTypeAt(private val contentType: (String) -> Any?, private val items: List<String>) :
    Function1<Int, Any?> {

    override fun invoke(index: Int): Any? = contentType(items[index])
}
