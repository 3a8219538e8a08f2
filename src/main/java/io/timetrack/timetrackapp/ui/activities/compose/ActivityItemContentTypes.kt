/*
 * Gives null for every index, and items[p1] throws on an index out of range.
 */
package io.timetrack.timetrackapp.ui.activities.compose

class ActivityItemContentTypes(
    private  val items: List<ActivityItem>
) : (Int) -> Any?{
    override fun invoke(p1: Int): Any? {
        items[p1]
        return null
    }
}
