/*
 * Drives one refresh cycle by setting isRefreshing around an optional onRefresh call.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

suspend fun refreshActivitiesScreen(
    isRefreshEnabled: Boolean,
    onRefresh: () -> Unit,
    isRefreshing: MutableState<Boolean>
) {
    isRefreshing.value = true

    if (isRefreshEnabled) {
        onRefresh.invoke()
    }

    // Keeps the indicator visible for 300 ms, even when onRefresh is skipped or returns at once.
    delay(300)
    isRefreshing.value = false
}
