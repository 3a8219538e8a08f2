package io.timetrack.timetrackapp.ui.activities.compose

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.delay

private suspend fun bringCommentRowIntoView(requester: BringIntoViewRequester) {
    // Wait briefly, then scroll the comment row into view.
    delay(220)
    // The delay can be cancelled, and a cancelled call never scrolls.
    requester.bringIntoView()
}
