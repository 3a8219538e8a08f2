/*
 * Text labels for a settings title and for dialog buttons. The OK and cancel labels use Android
 * framework strings, so they follow the system locale. Their RowScope receiver means they can only
 * be called inside a Row scope.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import io.timetrack.timetrackapp.R

@Composable
fun renderTextLabel() {
    Text(stringResource(R.string.settings))
}

@Composable
fun RowScope.renderOkLabel() {
    Text(stringResource(android.R.string.ok))
}

@Composable
fun RowScope.renderCancelLabel() {
    Text(stringResource(android.R.string.cancel))
}
