package io.timetrack.timetrackapp.ui.activities.compose

/*
 * Callback when an activity is clicked in the list
 */
class OnActivityClickCallback(
    private val onActivityClick: (ActivityItem) -> Unit,
    private val activity: ActivityItem
) : () -> Unit {
    /**
     * The activity is fixed at construction, so invoking takes no argument.
     */
    override fun invoke() {
        onActivityClick(activity)
    }
}
