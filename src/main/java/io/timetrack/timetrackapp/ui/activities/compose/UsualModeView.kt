/*
 * Three composables draw circular control badges for resume, pause and stop. Each puts a 20dp
 * tinted icon in a 36dp circle filled with the same colour at 20% alpha. Two private LazyItemScope
 * helpers add 8dp vertical spacers.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import io.timetrack.timetrackapp.R

@Composable
internal fun ResumeIcon() {
    // The box is clipped to a circle before the background is drawn, so the translucent fill stays
    // inside the circle. Drawing the background before the clip would paint a square.
    Box(
        modifier = Modifier
            .size(36.dp)
            .clip(CircleShape)
            .background(Color(0xFF4CAF50).copy(alpha = 0.2f)),
        contentAlignment = Alignment.Center,
    ) {
        // With the 20dp icon centred in the 36dp box, 8dp of tinted fill shows on each side.
        Icon(
            painter = painterResource(R.drawable.resume),
            contentDescription = "Resume",
            modifier = Modifier.size(20.dp),
            tint = Color(0xFF4CAF50),
        )
    }
}

/**
 * The extension receiver limits calls to lazy list item content, though the body never uses the
 * scope.
 */
@Composable
private fun LazyItemScope.LazyItemSpacerFirst() {
    Spacer(modifier = Modifier.height(8.dp))
}

@Composable
private fun LazyItemScope.LazyItemSpacerSecond() {
    Spacer(modifier = Modifier.height(8.dp))
}

@Composable
internal fun PauseIcon() {
    // Same layout as ResumeIcon with a different colour, so size changes here must be mirrored in
    // the other badges.
    Box(
        modifier = Modifier
            .size(36.dp)
            .clip(CircleShape)
            .background(Color(0xFF4A90D9).copy(alpha = 0.2f)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(R.drawable.pause),
            contentDescription = "Pause",
            modifier = Modifier.size(20.dp),
            tint = Color(0xFF4A90D9),
        )
    }
}

@Composable
internal fun StopIcon() {
    Box(
        modifier = Modifier
            .size(36.dp)
            .clip(CircleShape)
            .background(Color(0xFFE57373).copy(alpha = 0.2f)),
        contentAlignment = Alignment.Center,
    ) {
        // The contentDescription string is what accessibility services read aloud for this icon.
        Icon(
            painter = painterResource(R.drawable.stop),
            contentDescription = "Stop",
            modifier = Modifier.size(20.dp),
            tint = Color(0xFFE57373),
        )
    }
}
