/*
 * Holds two small composables: a label in a row showing the checkout preference string, and an
 * empty slot that draws nothing.
 */
package io.timetrack.timetrackapp.ui.settings.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.timetrack.timetrackapp.R

@Composable
fun RowScope.renderLabelText() {
    Text(text = stringResource(R.string.prefs_checkout))
}

@Composable
fun renderEmptyContent() {
    // nothing to show...
}
