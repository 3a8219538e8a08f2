package io.timetrack.timetrackapp.ui.common

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal

/**
 * Property forms of the theme values in Theme.kt and AsyncTypeImage.kt, as the screens read them.
 */
val cardStyle: CardStyle
    @Composable get() = getCardStyle()

val goalStatusColors: GoalStatusColors
    @Composable get() = getGoalStatusColors()

val localAppThemeType: ProvidableCompositionLocal<AppThemeType> get() = LocalAppThemeType

val localBitmapLoader: ProvidableCompositionLocal<((Long) -> Bitmap?)?> get() = LocalBitmapLoader
