/*
 * Draws a row of icon-only segments inside a rounded, coloured container and reports taps by
 * index, leaving the selection state to the caller. SegmentedControl is stateless: it compares
 * each segment's position with selectedIndex to pick fill and tint from a SegmentedControlColors,
 * and on click it passes that position to onSegmentSelected, which must store it and feed it back
 * as selectedIndex for the highlight to move. getSegmentedControlColors picks the palette from the
 * theme type and, for the classic theme, from whether the control sits on a toolbar. Each preview
 * wires the two together with a remembered int state.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.timetrack.timetrackapp.R

/**
 * selectedIndex is not range-checked: a value outside 0 until icons.size, such as -1, leaves every
 * segment unselected, and an empty icons list draws only the padded container. Tapping the segment
 * that is already selected still calls onSegmentSelected with the same index.
 */
@Composable
fun SegmentedControl(
    icons: List<IconSegment>,
    selectedIndex: Int,
    onSegmentSelected: (Int) -> Unit,
    colors: SegmentedControlColors,
    modifier: Modifier = Modifier,
    outerCornerRadius: Dp = 24.dp,
    segmentCornerRadius: Dp = 20.dp,
    iconSize: Dp = 24.dp,
    horizontalPadding: Dp = 16.dp,
    verticalPadding: Dp = 2.dp,
    contentPadding: Dp = 3.dp,
) {
    // Clipping before background makes the fill follow outerCornerRadius, and padding applied
    // after the background sits inside it, so contentPadding shows as a container-coloured rim
    // around the segments. With the defaults, a segment is 24 + 2×2 = 28dp high and 24 + 16×2 =
    // 56dp wide, so three segments give a control 3×56 + 2×3 = 174dp wide and 28 + 2×3 = 34dp
    // high.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(outerCornerRadius))
            .background(colors.backgroundColor)
            .padding(contentPadding)
    ) {
        // Zero spacing lets neighbouring segments touch, so the only gaps are the rounded segment
        // corners.
        Row(
            horizontalArrangement = Arrangement.spacedBy(0.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The list position is both what decides the selected look and what the callback
            // reports, so reordering icons changes which index each segment means.
            icons.forEachIndexed { index, segment ->
                val isSelected = index == selectedIndex
                val segmentColor = if (isSelected) {
                    colors.selectedSegmentColor
                } else {
                    colors.unselectedSegmentColor
                }
                val iconTint = if (isSelected) {
                    colors.selectedIconTint
                } else {
                    colors.unselectedIconTint
                }
                // The order clip, background, clickable, padding clips the fill and the ripple to
                // the rounded segment. Padding comes after clickable, so the padding area is part
                // of the touch target.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(segmentCornerRadius))
                        .background(segmentColor)
                        .clickable { onSegmentSelected(index) }
                        .padding(horizontal = horizontalPadding, vertical = verticalPadding),
                    contentAlignment = Alignment.Center,
                ) {
                    // The segments have no text, so contentDescription is their only accessibility
                    // label.
                    Icon(
                        painter = painterResource(segment.icon),
                        contentDescription = segment.contentDescription,
                        modifier = Modifier.size(iconSize),
                        tint = iconTint,
                    )
                }
            }
        }
    }
}

@Preview(name = "Light Theme", showBackground = true)
@Composable
private fun SegmentedControlLightPreview() {
    val icons = listOf(
        IconSegment(R.drawable.ic_tab_usual, "Usual"),
        IconSegment(R.drawable.ic_tab_pomodoro, "Pomodoro"),
        IconSegment(R.drawable.ic_tab_timer, "Countdown"),
    )
    // remember keeps the index across recompositions, and the callback writes to it, so taps in an
    // interactive preview move the highlight. The previews start on different segments: 1 for
    // light, 2 for dark, 0 for both classic ones.
    val selectedIndex = remember { mutableIntStateOf(1) }
    TimeTrackTheme(AppThemeType.LIGHT) {
        Box(modifier = Modifier.padding(16.dp)) {
            SegmentedControl(
                icons = icons,
                selectedIndex = selectedIndex.intValue,
                onSegmentSelected = { selectedIndex.intValue = it },
                colors = getSegmentedControlColors(),
            )
        }
    }
}

@Preview(name = "Dark Theme", showBackground = true, backgroundColor = 0xFF1C1C1E)
@Composable
private fun SegmentedControlDarkPreview() {
    val icons = listOf(
        IconSegment(R.drawable.ic_tab_usual, "Usual"),
        IconSegment(R.drawable.ic_tab_pomodoro, "Pomodoro"),
        IconSegment(R.drawable.ic_tab_timer, "Countdown"),
    )
    val selectedIndex = remember { mutableIntStateOf(2) }
    TimeTrackTheme(AppThemeType.DARK) {
        Box(modifier = Modifier.padding(16.dp)) {
            SegmentedControl(
                icons = icons,
                selectedIndex = selectedIndex.intValue,
                onSegmentSelected = { selectedIndex.intValue = it },
                colors = getSegmentedControlColors(),
            )
        }
    }
}

@Preview(name = "Classic Theme - Content", showBackground = true)
@Composable
private fun SegmentedControlClassicContentPreview() {
    val icons = listOf(
        IconSegment(R.drawable.ic_tab_usual, "Usual"),
        IconSegment(R.drawable.ic_tab_pomodoro, "Pomodoro"),
        IconSegment(R.drawable.ic_tab_timer, "Countdown"),
    )
    val selectedIndex = remember { mutableIntStateOf(0) }
    TimeTrackTheme(AppThemeType.CLASSIC) {
        Box(modifier = Modifier.padding(16.dp)) {
            SegmentedControl(
                icons = icons,
                selectedIndex = selectedIndex.intValue,
                onSegmentSelected = { selectedIndex.intValue = it },
                colors = getSegmentedControlColors(withToolbar = false),
            )
        }
    }
}

/**
 * This preview background is the same colour as the classic toolbar container from
 * getSegmentedControlColors, so the control is shown blending into a toolbar.
 */
@Preview(name = "Classic Theme - Toolbar", showBackground = true, backgroundColor = 0xFF1177BD)
@Composable
private fun SegmentedControlClassicToolbarPreview() {
    val icons = listOf(
        IconSegment(R.drawable.ic_tab_usual, "Usual"),
        IconSegment(R.drawable.ic_tab_pomodoro, "Pomodoro"),
        IconSegment(R.drawable.ic_tab_timer, "Countdown"),
    )
    val selectedIndex = remember { mutableIntStateOf(0) }
    TimeTrackTheme(AppThemeType.CLASSIC) {
        Box(modifier = Modifier.padding(16.dp)) {
            SegmentedControl(
                icons = icons,
                selectedIndex = selectedIndex.intValue,
                onSegmentSelected = { selectedIndex.intValue = it },
                colors = getSegmentedControlColors(withToolbar = true),
            )
        }
    }
}

/**
 * themeType defaults to LocalAppThemeType.current, read during composition, so the palette follows
 * the enclosing theme unless the caller passes one. withToolbar is only read in the CLASSIC
 * branch.
 */
@Composable
fun getSegmentedControlColors(
    themeType: AppThemeType = LocalAppThemeType.current,
    withToolbar: Boolean = true
): SegmentedControlColors {
    // No branch sets unselectedSegmentColor, so it takes the default of SegmentedControlColors.
    // Any theme other than CLASSIC or LIGHT, DARK included, falls to the last branch, which uses
    // the Material surface colour as its background.
    return when (themeType) {
        // In the toolbar palette both tints are white, so the selected segment differs from the
        // others only by its fill.
        AppThemeType.CLASSIC -> if (withToolbar) {
            SegmentedControlColors(
                backgroundColor = Color(0xFF1177BD),
                selectedSegmentColor = Color(0xFF0089D6),
                selectedIconTint = Color.White,
                unselectedIconTint = Color.White,
            )
        } else {
            SegmentedControlColors(
                backgroundColor = Color(0xFFD6D6D6),
                selectedSegmentColor = Color(0xFFF0F0F0),
                selectedIconTint = Color(0xFF333333),
                unselectedIconTint = Color(0xFF666666),
            )
        }
        // Both tints here use onBackground from the current colour scheme, so the icons look the
        // same whether selected or not, and only the segment fill marks the selection.
        AppThemeType.LIGHT -> SegmentedControlColors(
            backgroundColor = Color(0xFFD6CACE),
            selectedSegmentColor = Color(0xFFF8F1F1),
            selectedIconTint = MaterialTheme.colorScheme.onBackground,
            unselectedIconTint = MaterialTheme.colorScheme.onBackground,
        )
        else -> SegmentedControlColors(
            backgroundColor = MaterialTheme.colorScheme.surface,
            selectedSegmentColor = Color(0xFF666666),
            selectedIconTint = MaterialTheme.colorScheme.onBackground,
            unselectedIconTint = MaterialTheme.colorScheme.onBackground,
        )
    }
}
