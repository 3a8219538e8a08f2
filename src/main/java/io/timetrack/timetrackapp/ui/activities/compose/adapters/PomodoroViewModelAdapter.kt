/*
 * Bridges PomodoroViewModel.Listener events to lambdas supplied at construction, so a Compose
 * screen can react to view model events without implementing the interface itself. Each override
 * forwards to exactly one lambda and returns its result.
 */
package io.timetrack.timetrackapp.ui.activities.compose.adapters

import androidx.compose.runtime.internal.StabilityInferred
import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.ui.activities.PomodoroViewModel

/**
 * Adapter for PomodoroViewModel.Listener that forwards listener events
 * to Compose callback functions.
 */
@StabilityInferred(parameters = 1)
class PomodoroViewModelAdapter(
    private val onViewModelChanged: () -> Unit,
    private val onShowResumeAlert: () -> Unit,
    private val onShowResetAlert: () -> Unit,
    private val onShowBreakAlert: (Type?) -> Unit,
    private val onShowQuitAlert: () -> Unit,
    private val onShowWarning: (String) -> Unit,
    private val onRequestShowBreakTypeSelector: () -> Unit,
    private val onRequestShowWorkTypeSelector: () -> Unit,
    private val onShowEdit: (ActivityLog) -> Unit,
) : PomodoroViewModel.Listener {
    /**
     * The model argument is dropped, so the callback must read state through its own reference to
     * the view model.
     */
    override fun viewModelChanged(model: PomodoroViewModel) = onViewModelChanged()
    override fun showResumeAlert() = onShowResumeAlert()
    override fun showResetAlert() = onShowResetAlert()
    /**
     * The typeGuids list is not forwarded; only the request to show the break type selector
     * reaches the callback.
     */
    override fun showBreakModal(typeGuids: ArrayList<String>) = onRequestShowBreakTypeSelector()
    override fun showQuitAlert() = onShowQuitAlert()
    override fun showWarning(warning: String) = onShowWarning(warning)
    /**
     * As with showBreakModal, typeGuids is dropped and only the request for the work type selector
     * is forwarded.
     */
    override fun showPomodoroModal(typeGuids: ArrayList<String>) = onRequestShowWorkTypeSelector()
    override fun showEdit(activityLog: ActivityLog) = onShowEdit(activityLog)
}
