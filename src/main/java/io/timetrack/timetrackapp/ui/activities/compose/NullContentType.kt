package io.timetrack.timetrackapp.ui.activities.compose

/*
 * Default content type for items in a composable list: always null.
 */
object NullContentType : (Any?) -> Any? {
    /**
     * Every item gets the same null type, so any item's composition can be reused.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
