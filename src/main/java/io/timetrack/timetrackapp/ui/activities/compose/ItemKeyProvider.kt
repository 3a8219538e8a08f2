package io.timetrack.timetrackapp.ui.activities.compose

/*
 * Provides a key for the item at an index of a list
 */
class ItemKeyProvider(private val key: (Any?) -> Any?, private val items: List<Any?>) :
    (Int) -> Any? {
    /**
     * The index must be in range, or items[index] throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
