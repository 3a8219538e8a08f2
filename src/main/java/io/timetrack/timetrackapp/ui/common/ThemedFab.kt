/*
 * Draws a floating action button with an add icon, picking its container and icon colours from the
 * theme type in LocalAppThemeType. It therefore depends on TimeTrackTheme being above it in the
 * composition; without that it shows the LIGHT colours.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.foundation.layout.size
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import io.timetrack.timetrackapp.R

@Composable
fun ThemedFab(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentDescription: String? = null
) {
    val themeType = LocalAppThemeType.current

    // Get minimalist FAB colors based on theme
    val containerColor = when (themeType) {
        AppThemeType.LIGHT -> Color(0xFFD6CACE)  // Light gray
        AppThemeType.CLASSIC -> Color(0xFF0B73D4)  // Blue
        AppThemeType.DARK -> Color(0xFF595B61)    // Gray
        AppThemeType.BLACK -> Color(0xFF3A3A3D)   // Dark gray
    }

    val contentColor = when (themeType) {
        AppThemeType.LIGHT -> Color(0xFF000000)  // Black icon on light background
        AppThemeType.CLASSIC -> Color(0xFFFFFFFF)  // White icon on blue background
        AppThemeType.DARK -> Color(0xFFFFFFFF)    // White icon on gray background
        AppThemeType.BLACK -> Color(0xFFFFFFFF)   // White icon on background
    }

    // The alpha is chained onto the caller's modifier, so the whole button, icon included, draws
    // at 70% opacity. Zero default and pressed elevation leaves no shadow in either state.
    FloatingActionButton(
        onClick = onClick,
        modifier = modifier.alpha(0.7f),  // Semi-transparent
        containerColor = containerColor,
        contentColor = contentColor,
        elevation = FloatingActionButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp
        )
    ) {
        // The icon has a fixed 24dp size. With a null contentDescription, accessibility services
        // do not announce the icon.
        Icon(
            painter = painterResource(R.drawable.ic_add),
            contentDescription = contentDescription,
            modifier = Modifier.size(24.dp)
        )
    }
}
