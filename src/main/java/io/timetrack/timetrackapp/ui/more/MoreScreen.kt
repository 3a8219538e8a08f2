/*
 * Renders a scrollable menu from a flat list of MoreMenuItem entries. MoreScreen groups the items
 * by section number, sorts the groups in ascending order and draws each group as one block of
 * MoreRow entries with thin dividers between them. The current LocalAppThemeType picks the block
 * container: a full-width surface column under the classic theme, or a padded Card, shaped and
 * raised by getCardStyle, under the others. A tap leaves the screen only through onItemClick,
 * which receives the tapped item's id, and the only remembered state is the scroll position.
 */
package io.timetrack.timetrackapp.ui.more

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.CardStyle
import io.timetrack.timetrackapp.ui.common.LocalAppThemeType
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.bottomBorder
import io.timetrack.timetrackapp.ui.common.getCardStyle

/**
 * Draws one tappable row: a leading icon, the title, and a dimmed chevron at the end. Because
 * clickable comes before padding in the modifier chain, the click target and ripple cover the
 * padding as well as the content.
 */
@Composable
private fun MoreRow(
    item: MoreMenuItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Read once so that the icon fallback tint, the title and the chevron all share the theme's
    // onBackground color.
    val onBackground = MaterialTheme.colorScheme.onBackground

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Use custom icon if provided, otherwise use a default icon
        if (item.iconResId != 0) {
            Icon(
                painter = painterResource(id = item.iconResId),
                contentDescription = item.title,
                modifier = Modifier.size(24.dp),
                tint = if (item.iconTintColor != 0) {
                    // iconTintColor is a packed ARGB Int that goes to Color(Int). A value of 0
                    // never reaches this call, because 0 means no override and selects
                    // onBackground instead.
                    androidx.compose.ui.graphics.Color(item.iconTintColor)
                } else {
                    onBackground
                }
            )
        } else {
            // The generic ic_more_item drawable is used here, and iconTintColor is ignored on this
            // path, so a tint without an icon has no effect.
            Icon(
                painter = painterResource(id = R.drawable.ic_more_item),
                contentDescription = item.title,
                modifier = Modifier.size(24.dp),
                tint = onBackground
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        // weight(1f) gives the title all the width the fixed 24dp icons and the 16dp spacer leave
        // over, which keeps the chevron pinned to the end edge for short and long titles.
        Text(
            text = item.title,
            modifier = Modifier.weight(1f),
            color = onBackground,
            fontSize = 16.sp
        )

        // This icon is decorative, so it has no content description. Half alpha sets it apart from
        // the title.
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_right),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = onBackground.copy(alpha = 0.5f)
        )
    }
}

/**
 * Lays out all sections top to bottom and forwards each row tap as the item's id, so callers match
 * taps on id, not on title or position.
 */
@Composable
fun MoreScreen(
    data: MoreScreenData,
    onItemClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = MaterialTheme.colorScheme
    val backgroundColor = colors.background
    val primaryTextColor = colors.onBackground
    val surfaceColor = colors.surface
    val cardStyle = getCardStyle()
    val isClassicTheme = LocalAppThemeType.current == AppThemeType.CLASSIC
    // This value is read only in the non-classic Card branch, so cards are always inset by 12dp
    // and classic sections always run edge to edge.
    val horizontalPadding = if (isClassicTheme) 0.dp else 12.dp

    val scrollState = rememberScrollState()

    // groupBy keeps input order inside each group, and toSortedMap orders the groups by section
    // key however the items arrive. With the dark preview data this gives [[Account], [Reports,
    // Pomodoro, Tags], [Settings, Help, About]]. Gaps in the section numbers do not matter, and an
    // empty item list yields no sections, so only the top and bottom spacers are drawn.
    val sections = data.items
        .groupBy { it.section }
        .toSortedMap()
        .values
        .toList()

    // verticalScroll measures the column at its full content height, so a long menu scrolls inside
    // the screen instead of being clipped.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(8.dp))

        sections.forEachIndexed { sectionIndex, sectionItems ->
            if (isClassicTheme) {
                // The classic branch puts items on a plain full-width surface with the card
                // style's bottom border. It has no shape and no elevation.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(surfaceColor)
                        .bottomBorder(cardStyle),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    sectionItems.forEachIndexed { index, item ->
                        MoreRow(
                            item = item,
                            onClick = { onItemClick(item.id) },
                        )

                        // A divider goes only between rows, so an n-item section gets n-1 dividers
                        // and a single-item section gets none.
                        if (index < sectionItems.lastIndex) {
                            HorizontalDivider(
                                thickness = 1.dp,
                                color = primaryTextColor.copy(alpha = 0.1f)
                            )
                        }
                    }
                }
            } else {
                // For the non-classic themes, shape and elevation come from cardStyle, the same
                // style the bottom border uses.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = horizontalPadding)
                        .bottomBorder(cardStyle),
                    shape = cardStyle.shape,
                    colors = CardDefaults.cardColors(
                        containerColor = surfaceColor,
                    ),
                    elevation = CardDefaults.cardElevation(
                        defaultElevation = cardStyle.elevation,
                    )
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        sectionItems.forEachIndexed { index, item ->
                            MoreRow(
                                item = item,
                                onClick = { onItemClick(item.id) },
                            )

                            // This is the same between-rows divider rule as in the classic branch,
                            // at 10% of the text color.
                            if (index < sectionItems.lastIndex) {
                                HorizontalDivider(
                                    thickness = 1.dp,
                                    color = primaryTextColor.copy(alpha = 0.1f)
                                )
                            }
                        }
                    }
                }
            }

            // The 12dp gap goes only between sections, so the last section is followed only by the
            // 16dp bottom spacer.
            if (sectionIndex < sections.lastIndex) {
                Spacer(modifier = Modifier.height(12.dp))
            }
        }

        // Bottom breathing room so the last block does not sit flush against the end of the scroll
        // area.
        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Preview(name = "More Screen - Classic", showBackground = true, widthDp = 360, heightDp = 640, uiMode = android.content.res.Configuration.UI_MODE_NIGHT_NO)
@Composable
private fun MoreScreenClassicPreview() {
    // Section 4 is the only group with two items, so it is the only block here that shows a
    // divider.
    val data = MoreScreenData(
        items = listOf(
            MoreMenuItem(id = "upgrade", title = "Upgrade to Premium", section = 1),
            MoreMenuItem(id = "account", title = "Account", section = 2),
            MoreMenuItem(id = "reports", title = "Reports", section = 3),
            MoreMenuItem(id = "settings", title = "Settings", section = 4),
            MoreMenuItem(id = "about", title = "About", section = 4),
        ),
    )

    // The classic theme type is requested so the preview shows the edge-to-edge branch.
    TimeTrackTheme(themeType = AppThemeType.CLASSIC) {
        MoreScreen(
            data = data,
            onItemClick = {},
        )
    }
}

@Preview(name = "More Screen - Dark", showBackground = true, widthDp = 360, heightDp = 640)
@Composable
private fun MoreScreenDarkPreview() {
    // Three sections, with two multi-row groups, to show the divider and gap spacing together.
    val data = MoreScreenData(
        items = listOf(
            MoreMenuItem(id = "account", title = "Account", section = 1),
            MoreMenuItem(id = "reports", title = "Reports", section = 2),
            MoreMenuItem(id = "pomodoro", title = "Pomodoro", section = 2),
            MoreMenuItem(id = "tags", title = "Tags", section = 2),
            MoreMenuItem(id = "settings", title = "Settings", section = 3),
            MoreMenuItem(id = "help", title = "Help", section = 3),
            MoreMenuItem(id = "about", title = "About", section = 3),
        ),
    )

    TimeTrackTheme(themeType = AppThemeType.DARK) {
        MoreScreen(
            data = data,
            onItemClick = {},
        )
    }
}

@Preview(name = "More Screen - Light", showBackground = true, widthDp = 360, heightDp = 640)
@Composable
private fun MoreScreenLightPreview() {
    // Ten rows across four sections, which is the longest of the three sample lists.
    val data = MoreScreenData(
        items = listOf(
            MoreMenuItem(id = "upgrade", title = "Upgrade to Premium", section = 1),
            MoreMenuItem(id = "account", title = "Account", section = 2),
            MoreMenuItem(id = "reports", title = "Reports", section = 3),
            MoreMenuItem(id = "pomodoro", title = "Pomodoro", section = 3),
            MoreMenuItem(id = "tags", title = "Tags", section = 3),
            MoreMenuItem(id = "fields", title = "Custom Fields", section = 3),
            MoreMenuItem(id = "settings", title = "Settings", section = 4),
            MoreMenuItem(id = "help", title = "Help", section = 4),
            MoreMenuItem(id = "backup", title = "Backup", section = 4),
            MoreMenuItem(id = "about", title = "About", section = 4),
        ),
    )

    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        MoreScreen(
            data = data,
            onItemClick = {},
        )
    }
}
