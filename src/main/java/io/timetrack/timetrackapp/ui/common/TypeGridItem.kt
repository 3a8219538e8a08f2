/*
 * Draws one type entry from a TypeGridItemData, either as a grid tile with the icon above a
 * one-line label or as a list row with icon, label and a count badge. Both layouts share the same
 * choice: a back-button entry shows an arrow and the localized go-back text, and any other entry
 * shows its image through AsyncTypeImage. Groups that are not back buttons also get a childCount
 * badge. Badge colors come from LocalAppThemeType. getIconSizeForTypesPerRow scales the 50x40 icon
 * size that TypeGridItem uses by default.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.R

/**
 * Width and height are dp values for the icon slot; requiredSize forces that size even if the
 * parent offers less room, so tiles stay the same size across entries.
 */
@Composable
fun TypeGridItem(
    data: TypeGridItemData,
    onClick: () -> Unit,
    width: Float = 50f,
    height: Float = 40f,
    modifier: Modifier = Modifier,
) {
    val textColor = MaterialTheme.colorScheme.onBackground
    val themeType = LocalAppThemeType.current

    // CLASSIC gives a light grey circle with no border, LIGHT a near-white 12dp rounded rectangle
    // with a grey border, and any other theme a dark grey circle; all three backgrounds use alpha
    // 0.75.
    val (badgeBg, badgeBorder, badgeShape) = when (themeType) {
        AppThemeType.CLASSIC -> Triple(
            Color(0xFFEDEDED).copy(alpha = 0.75f), null, CircleShape
        )
        AppThemeType.LIGHT -> Triple(
            Color(0xFFFCFCFC).copy(alpha = 0.75f), Color(0xFFDFDFDF), RoundedCornerShape(12.dp)
        )
        else -> Triple(
            Color(0xFF525258).copy(alpha = 0.75f), null, CircleShape
        )
    }
    // Black text sits on the two light badge backgrounds and white on the dark one.
    val badgeTextColor = when (themeType) {
        AppThemeType.CLASSIC, AppThemeType.LIGHT -> Color.Black
        else -> Color.White
    }

    // Clipping before clickable keeps the press ripple inside the rounded corners, and padding
    // after clickable leaves the padding inside the touch area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 3.dp, vertical = 3.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 2.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The arrow gets a box of the same required size as the image, so a back tile lines up
            // with its neighbours.
            if (data.isBackButton) {
                Box(
                    modifier = Modifier.requiredSize(width.dp, height.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(text = "←", color = textColor, fontSize = 24.sp)
                }
            } else {
                AsyncTypeImage(
                    typeId = data.id, name = data.name,
                    bitmap = data.imageBitmap, iconRes = data.imageResId, tintColor = data.imageColor,
                    fontSize = 18.sp, modifier = Modifier.requiredSize(width.dp, height.dp),
                    scale = ContentScale.Inside,
                )
            }

            // The badge is skipped for the back button even if it is also flagged as a group.
            if (data.isGroup && !data.isBackButton) {
                // The offset moves the badge 10dp right and 6dp up from the top-end corner, into
                // the surrounding 10dp padding, so it overlaps the icon's corner. Only the LIGHT
                // theme has a non-null border, so only it adds the border modifier.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 10.dp, y = (-6).dp)
                        .then(
                            if (badgeBorder != null)
                                Modifier.border(1.dp, badgeBorder, badgeShape)
                            else Modifier
                        )
                        .background(badgeBg, badgeShape)
                        .padding(horizontal = 7.dp, vertical = 2.dp)
                    ,
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = data.childCount.toString(),
                        color = badgeTextColor,
                        fontSize = 12.sp
                    )
                }
            }
        }
        val displayName = if (data.isBackButton) stringResource(R.string.action_go_back) else data.name
        // The fixed 18dp height matches the 18sp line height with one line, so every label row has
        // the same height. The text shrinks in 1sp steps from 13sp to 11sp before it is
        // ellipsized.
        BasicText(
            text = displayName,
            modifier = Modifier.height(18.dp),
            style = TextStyle(color = textColor, fontSize = 13.sp, lineHeight = 18.sp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            autoSize = TextAutoSize.StepBased(minFontSize = 11.sp, maxFontSize = 13.sp, stepSize = 1.sp)
        )
    }
}

/**
 * A fixed 30dp icon slot replaces the width and height parameters of the grid version.
 */
@Composable
fun TypeListItem(
    data: TypeGridItemData,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val textColor = MaterialTheme.colorScheme.onBackground
    val themeType = LocalAppThemeType.current

    // The colors are the same as the grid badge, but this badge has no border and always uses a
    // circle, so only color pairs are chosen here.
    val (legacyBadgeBg, legacyBadgeTextColor) = when (themeType) {
        AppThemeType.CLASSIC -> Pair(
            Color(0xFFEDEDED).copy(alpha = 0.75f), Color.Black
        )
        AppThemeType.LIGHT -> Pair(
            Color(0xFFFCFCFC).copy(alpha = 0.75f), Color.Black
        )
        else -> Pair(
            Color(0xFF525258).copy(alpha = 0.75f), Color.White
        )
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 3.dp, vertical = 3.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .padding(start = 10.dp, end = 10.dp)
                .size(30.dp),
            contentAlignment = Alignment.Center,
        ) {
            if (data.isBackButton) {
                Text(text = "←", color = textColor, fontSize = 20.sp)
            } else {
                AsyncTypeImage(
                    typeId = data.id, name = data.name,
                    bitmap = data.imageBitmap, iconRes = data.imageResId, tintColor = data.imageColor,
                    fontSize = 14.sp, modifier = Modifier.fillMaxSize(),
                    scale = ContentScale.Inside,
                )
            }
        }

        val displayName = if (data.isBackButton) stringResource(R.string.action_go_back) else data.name
        // Weight 1f gives the label all the width left over, which pushes the badge to the end of
        // the row. The label wraps to at most two lines and shrinks from 18sp to 14sp.
        BasicText(
            text = displayName,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = TextStyle(color = textColor, fontSize = 18.sp),
            autoSize = TextAutoSize.StepBased(minFontSize = 14.sp, maxFontSize = 18.sp, stepSize = 1.sp)
        )

        if (data.isGroup && !data.isBackButton) {
            Box(
                modifier = Modifier
                    .background(legacyBadgeBg, CircleShape)
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = data.childCount.toString(),
                    color = legacyBadgeTextColor,
                    fontSize = 12.sp
                )
            }
            // This gap after the badge mirrors the 10dp padding before the icon and is added only
            // when a badge is shown.
            Spacer(Modifier.width(10.dp))
        }
    }
}

/**
 * Returns the width and height, in dp, for TypeGridItem's icon slot, keeping the 5:4 ratio of the
 * 50x40 base. Counts without a case, such as 1 or 7, fall back to scale 1.0 and give 50x40.
 */
fun getIconSizeForTypesPerRow(typesPerRow: Int): Pair<Float, Float> {
    val scale = when (typesPerRow) {
        2 -> 1.4f    // 70x56
        3 -> 1.2f    // 60x48
        4 -> 1.0f    // 50x40
        5 -> 0.9f    // 45x36
        6 -> 0.8f    // 40x32
        else -> 1.0f
    }
    val icoWidth = 50f * scale
    val icoHeight = scale * 40f
    return Pair(icoWidth, icoHeight)
}
