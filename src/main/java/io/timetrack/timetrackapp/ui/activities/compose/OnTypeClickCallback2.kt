package io.timetrack.timetrackapp.ui.activities.compose

/*
 * Callback when the type is clicked in the list
 */
class OnTypeClickCallback2(
    private val onTypeClick: (TypeItem) -> Unit,
    private val type: TypeItem
) : () -> Unit {
    /**
     * The type is fixed at construction, so invoking takes no argument.
     */
    override fun invoke() {
        onTypeClick(type)
    }
}
