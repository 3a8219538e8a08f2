package io.timetrack.timetrackapp.ui.activities.compose

import androidx.compose.foundation.lazy.LazyListState

/*
 * Scroll to top of the list
 */
suspend fun scrollToTop(listState: LazyListState) {
    // Suspends until the animation ends, so call it from a coroutine scope.
    listState.animateScrollToItem(0)
}
