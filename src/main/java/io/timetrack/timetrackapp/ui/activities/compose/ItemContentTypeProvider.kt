package io.timetrack.timetrackapp.ui.activities.compose

/*
 * Provides a content type for the item at an index of a list
 */
class ItemContentTypeProvider(private val contentType: (Any?) -> Any?, private val items: List<Any?>) :
    (Int) -> Any? {
    /**
     * The index must be in range, or items[index] throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
