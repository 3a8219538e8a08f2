/*
 * Defines four colour schemes and turns the stored theme string into an AppThemeType, which
 * selects one of them. TimeTrackTheme applies the chosen scheme through MaterialTheme and also
 * publishes the theme type through LocalAppThemeType. getCardStyle, getGoalStatusColors and
 * ThemedFab read that local, so they only follow the user's theme when called inside
 * TimeTrackTheme. Outside it they see the LIGHT default. bottomBorder is a Modifier helper that
 * draws a card's divider when its CardStyle asks for one.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import io.timetrack.timetrackapp.utils.ContextUtils

val AppClassicColorScheme = lightColorScheme(
    primary = Color(0xFF2196F3),
    onPrimary = Color.White,
    background = Color.White,
    onBackground = Color(0xFF333333),
    surface = Color.White,
    surfaceVariant = Color(0xFFEEEEEE)
)

val AppLightColorScheme = lightColorScheme(
    primary = Color(0xFF333333),
    onPrimary = Color.White,
    background = Color(0xFFF8F1F1),
    onBackground = Color(0xFF333333),
    surface = Color(0xFFFCFCFC),
    surfaceVariant = Color(0xFFEEEEEE)
)

val AppDarkColorScheme = darkColorScheme(
    primary = Color.White,
    onPrimary = Color(0xFF333333),
    background = Color(0xFF303030),
    onBackground = Color(0xFFEEEEEE),
    surface = Color(0xFF424242),
    surfaceVariant = Color(0xFF4F5F68)
)

val AppBlackColorScheme = darkColorScheme(
    primary = Color.White,
    onPrimary = Color(0xFF1C1C1E),
    background = Color(0xFF000000),
    onBackground = Color(0xFFEEEEEE),
    surface = Color(0xFF1C1C1E),
    surfaceVariant = Color(0xFF2C2C2E)
)

/**
 * LIGHT is what readers get when no TimeTrackTheme provider sits above them in the composition.
 */
val LocalAppThemeType = compositionLocalOf { AppThemeType.LIGHT }

@Composable
fun resolveAppThemeType(): AppThemeType {
    val context = LocalContext.current
    val theme = ContextUtils.getEffectiveTheme(context)
    return themeStringToAppThemeType(theme)
}

/**
 * Matching ignores case, so "Dark" gives DARK. Both "light_old" and "classic" give CLASSIC. A null
 * string or any unknown string falls back to LIGHT.
 */
fun themeStringToAppThemeType(theme: String?): AppThemeType = when (theme?.lowercase()) {
    "dark" -> AppThemeType.DARK
    "black" -> AppThemeType.BLACK
    "light" -> AppThemeType.LIGHT
    "light_old" -> AppThemeType.CLASSIC
    "classic" -> AppThemeType.CLASSIC
    else -> AppThemeType.LIGHT
}

@Composable
fun TimeTrackTheme(
    themeType: AppThemeType = resolveAppThemeType(),
    content: @Composable () -> Unit
) {
    // The when has no else branch, so adding an AppThemeType value will not compile until this
    // mapping covers it.
    val colorScheme = when (themeType) {
        AppThemeType.CLASSIC -> AppClassicColorScheme
        AppThemeType.LIGHT -> AppLightColorScheme
        AppThemeType.DARK -> AppDarkColorScheme
        AppThemeType.BLACK -> AppBlackColorScheme
    }
    // The provider wraps MaterialTheme, so content can read both the Material colour scheme and
    // the theme type.
    CompositionLocalProvider(LocalAppThemeType provides themeType) {
        MaterialTheme(
            colorScheme = colorScheme,
            content = content
        )
    }
}

@Composable
fun getCardStyle(): CardStyle {
    // Only CLASSIC gets the classic card style; LIGHT, DARK and BLACK all share the modern style.
    return when (LocalAppThemeType.current) {
        AppThemeType.CLASSIC -> CardStyleDefaults.classicStyle
        else -> CardStyleDefaults.modernStyle
    }
}

@Composable
fun getGoalStatusColors(): GoalStatusColors {
    // Unlike the card style, each theme type gets its own set of goal status colours.
    return when (LocalAppThemeType.current) {
        AppThemeType.CLASSIC -> GoalStatusDefaults.getClassicColors()
        AppThemeType.LIGHT -> GoalStatusDefaults.getLightColors()
        AppThemeType.DARK -> GoalStatusDefaults.getDarkColors()
        AppThemeType.BLACK -> GoalStatusDefaults.getBlackColors()
    }
}

/**
 * When the style has no bottom border, the receiver is returned unchanged and adds no drawing
 * step.
 */
fun Modifier.bottomBorder(cardStyle: CardStyle): Modifier = if (cardStyle.useBottomBorder) {
    this.drawWithContent {
        // The content is drawn first so the line sits on top of it. The line runs along y =
        // size.height, the bottom edge. Its 1dp width becomes pixels at the current density, for
        // example 2px at density 2.
        drawContent()
        drawLine(
            color = cardStyle.borderColor,
            start = Offset(0f, size.height),
            end = Offset(size.width, size.height),
            strokeWidth = 1.dp.toPx()
        )
    }
} else this
