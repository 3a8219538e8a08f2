package io.timetrack.timetrackapp.ui.activities.compose

/*
 * Callback when the pause button of an activity is clicked in the list
 */
class OnPauseClickCallback(
    private val onPauseClick: (ActivityItem) -> Unit,
    private val activity: ActivityItem
) : () -> Unit {
    /**
     * The activity is fixed at construction, so invoking takes no argument.
     */
    override fun invoke() {
        onPauseClick(activity)
    }
}
