package io.timetrack.timetrackapp.ui.activities.compose

/*
 * Callback when the resume button of an activity is clicked in the list
 */
class OnResumeClickCallback(
    private val onResumeClick: (ActivityItem) -> Unit,
    private val activity: ActivityItem
) : () -> Unit {
    /**
     * The activity is fixed at construction, so invoking takes no argument.
     */
    override fun invoke() {
        onResumeClick(activity)
    }
}
