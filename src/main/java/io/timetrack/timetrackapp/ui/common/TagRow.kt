/*
 * Draws one tag as full-width text. The caller supplies its colour and the action to run on a
 * click.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * One tag of the tag picker; the whole row is the click target.
 */
@Composable
fun TagRow(tag: String, textColor: Color, onClick: () -> Unit) {
    // Padding comes after clickable, so the padded area around the text also takes the click.
    Text(
        text = tag,
        color = textColor,
        fontSize = 16.sp,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp)
    )
}
