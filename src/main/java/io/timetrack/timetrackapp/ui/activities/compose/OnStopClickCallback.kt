package io.timetrack.timetrackapp.ui.activities.compose

/*
 * Callback when the stop button of an activity is clicked in the list
 */
class OnStopClickCallback(
    private val onStopClick: (ActivityItem) -> Unit,
    private val activity: ActivityItem
) : () -> Unit {
    /**
     * The activity is fixed at construction, so invoking takes no argument.
     */
    override fun invoke() {
        onStopClick(activity)
    }
}
