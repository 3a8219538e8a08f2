/*
 * Turns an index into a key by handing it and its item to key.
 */
package io.timetrack.timetrackapp.ui.activities.compose

class ActivityItemKeys(
    private val key: (Int, ActivityItem) -> Any,
    private val items: List<ActivityItem>
) : (Int) -> Any{
    override fun invoke(p1: Int): Any {
        return  key(p1, items[p1])
    }
}
