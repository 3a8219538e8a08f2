/*
 * Draws the About tab as one vertically scrolling column: a version row, then a group of tappable
 * rows, then an optional group of debug rows. Each group is drawn in one of two ways. For the
 * classic theme it is a flat, full-width column with a background. For other themes it is an inset
 * Material Card built from the shared card style. Taps are reported only as a string key passed to
 * onRowClick, and the caller decides what each key does. The private VersionRow and AboutRow use
 * the same 16/14 dp padding, so all rows line up.
 */
package io.timetrack.timetrackapp.ui.other.about

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.LocalAppThemeType
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.bottomBorder
import io.timetrack.timetrackapp.ui.common.cardStyle

/**
 * Compose screen for the About tab.
 */
@Composable
fun AboutScreen(
    data: AboutScreenData,
    onRowClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val colorScheme = MaterialTheme.colorScheme
    val backgroundColor = colorScheme.background
    val onBackgroundColor = colorScheme.onBackground
    val cardColor = colorScheme.surface
    // Reads the imported cardStyle once into a local of the same name, so every group below uses
    // the same value in this composition; from here on the name means the local.
    val cardStyle = cardStyle
    // The layout branch depends on the theme type supplied by LocalAppThemeType (set by
    // TimeTrackTheme in the previews), not on the color scheme.
    val isClassicStyle = LocalAppThemeType.current == AppThemeType.CLASSIC
    // Classic groups run edge to edge. Other themes inset each card by 12 dp per side, so on the
    // 360 dp preview width a card is 336 dp wide.
    val contentHorizontalPadding = if (isClassicStyle) 0.dp else 12.dp
    // The scroll state is remembered, so the scroll position survives recomposition;
    // verticalScroll lets the rows scroll when they are taller than the screen, for example with
    // the debug group shown.
    val scrollState = rememberScrollState()

    // background comes before verticalScroll, so the background fills the whole viewport rather
    // than only the scrolled content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(8.dp))

        // The version group has no divider or click handling. Only its container changes between
        // the classic and card styles.
        if (isClassicStyle) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(cardColor)
                    .bottomBorder(cardStyle),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                VersionRow(versionName = data.versionName)
            }
        } else {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = contentHorizontalPadding, vertical = 0.dp)
                    .bottomBorder(cardStyle),
                shape = cardStyle.shape,
                colors = CardDefaults.cardColors(containerColor = cardColor),
                elevation = CardDefaults.cardElevation(defaultElevation = cardStyle.elevation),
                border = null
            ) {
                VersionRow(versionName = data.versionName)
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Each entry pairs a stable key, which the caller matches on, with a string resource that
        // is resolved while drawing. With showRateButton true there are seven rows starting with
        // rate_app; with it false there are six starting with privacy_policy.
        val rows = buildList {
            if (data.showRateButton) {
                add("rate_app" to R.string.about_row_rate)
            }
            add("privacy_policy" to R.string.about_row_privacy)
            add("contact_support" to R.string.about_row_contact)
            add("import" to R.string.about_row_import)
            add("send_db" to R.string.about_row_send_db)
            add("send_logs" to R.string.about_row_send_logs)
            add("send_watch_logs" to R.string.about_row_send_watch_logs)
        }
        // Debug labels are plain literals rather than resources, so they show as written in every
        // locale. They use their own keys and the same onRowClick callback.
        val debugRows = if (data.showDebugMenu) {
            listOf(
                "debug_set_was_premium" to "Debug: Set was_premium_user",
                "debug_reset_expired_shown" to "Debug: Reset expired shown",
                "debug_show_expired_dialog" to "Debug: Show expired dialog"
            )
        } else {
            emptyList()
        }

        if (isClassicStyle) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(cardColor)
                    .bottomBorder(cardStyle),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Dividers go only between rows: index < lastIndex means seven rows get six
                // dividers and the last row gets none.
                rows.forEachIndexed { index, (key, labelRes) ->
                    AboutRow(label = stringResource(labelRes), onClick = { onRowClick(key) })
                    // The divider is onBackground at 10% alpha, so it stays faint in both light
                    // and dark schemes.
                    if (index < rows.lastIndex) {
                        HorizontalDivider(
                            thickness = 1.dp,
                            color = onBackgroundColor.copy(alpha = 0.1f)
                        )
                    }
                }
            }
        } else {
            // This card branch repeats the classic row loop exactly; any change to row order,
            // dividers or click handling has to be made in both branches.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = contentHorizontalPadding, vertical = 0.dp)
                    .bottomBorder(cardStyle),
                shape = cardStyle.shape,
                colors = CardDefaults.cardColors(containerColor = cardColor),
                elevation = CardDefaults.cardElevation(defaultElevation = cardStyle.elevation),
                border = null
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    rows.forEachIndexed { index, (key, labelRes) ->
                        AboutRow(label = stringResource(labelRes), onClick = { onRowClick(key) })
                        if (index < rows.lastIndex) {
                            HorizontalDivider(
                                thickness = 1.dp,
                                color = onBackgroundColor.copy(alpha = 0.1f)
                            )
                        }
                    }
                }
            }
        }

        // The debug group and its 12 dp spacer are composed only when showDebugMenu is on; with
        // the flag off, debugRows is empty and nothing extra appears.
        if (data.showDebugMenu && debugRows.isNotEmpty()) {
            Spacer(modifier = Modifier.height(12.dp))
            if (isClassicStyle) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(cardColor)
                        .bottomBorder(cardStyle),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Debug labels go straight to AboutRow without stringResource, since they are
                    // already strings.
                    debugRows.forEachIndexed { index, (key, label) ->
                        AboutRow(label = label, onClick = { onRowClick(key) })
                        if (index < debugRows.lastIndex) {
                            HorizontalDivider(
                                thickness = 1.dp,
                                color = onBackgroundColor.copy(alpha = 0.1f)
                            )
                        }
                    }
                }
            } else {
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = contentHorizontalPadding, vertical = 0.dp)
                        .bottomBorder(cardStyle),
                    shape = cardStyle.shape,
                    colors = CardDefaults.cardColors(containerColor = cardColor),
                    elevation = CardDefaults.cardElevation(defaultElevation = cardStyle.elevation),
                    border = null
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Same divider rule as the main rows: three debug rows give two dividers.
                        debugRows.forEachIndexed { index, (key, label) ->
                            AboutRow(label = label, onClick = { onRowClick(key) })
                            if (index < debugRows.lastIndex) {
                                HorizontalDivider(
                                    thickness = 1.dp,
                                    color = onBackgroundColor.copy(alpha = 0.1f)
                                )
                            }
                        }
                    }
                }
            }
        }

        // Trailing space below the last group, so the final card's edge is not flush with the
        // bottom when scrolled to the end.
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Shows the version label on the left, with weight(1f) taking all spare width and pushing
 * versionName to the right edge. The version text is dimmed to 70% alpha and medium weight to set
 * it apart from the label.
 */
@Composable
private fun VersionRow(versionName: String, modifier: Modifier = Modifier) {
    val colorScheme = MaterialTheme.colorScheme
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.about_row_version),
            modifier = Modifier.weight(1f),
            color = colorScheme.onBackground,
            fontSize = 16.sp
        )
        Text(
            text = versionName,
            color = colorScheme.onBackground.copy(alpha = 0.7f),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * One tappable row. heightIn keeps it at least 48 dp tall. The Button role tells accessibility
 * services it acts as a button. clickable comes before padding, so the whole row, padding
 * included, takes taps and shows the ripple. The chevron has a null contentDescription, so screen
 * readers announce only the label.
 */
@Composable
private fun AboutRow(label: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val colorScheme = MaterialTheme.colorScheme
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .semantics { role = Role.Button }
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = colorScheme.onBackground,
            fontSize = 16.sp
        )
        Icon(
            painter = painterResource(R.drawable.ic_chevron_right),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = colorScheme.onBackground.copy(alpha = 0.5f)
        )
    }
}

/**
 * Preview with fixed sample data and the debug group off. This one pins a non-night UI mode while
 * forcing the classic theme type.
 */
@Preview(name = "About Screen - Classic", showBackground = true, widthDp = 360, heightDp = 640, uiMode = android.content.res.Configuration.UI_MODE_NIGHT_NO)
@Composable
private fun AboutScreenClassicPreview() = TimeTrackTheme(AppThemeType.CLASSIC) {
    AboutScreen(
        data = AboutScreenData(
            versionName = "2.5",
            showRateButton = true,
            showDebugMenu = false
        ),
        onRowClick = {}
    )
}

/**
 * Same sample data as the classic preview, shown with the light theme type so the inset card
 * layout can be checked.
 */
@Preview(name = "About Screen - Light", showBackground = true, widthDp = 360, heightDp = 640)
@Composable
private fun AboutScreenLightPreview() = TimeTrackTheme(AppThemeType.LIGHT) {
    AboutScreen(
        data = AboutScreenData(
            versionName = "2.5",
            showRateButton = true,
            showDebugMenu = false
        ),
        onRowClick = {}
    )
}

/**
 * Differs from the light preview only in the theme type, for checking colors and divider contrast
 * on the dark scheme.
 */
@Preview(name = "About Screen - Dark", showBackground = true, widthDp = 360, heightDp = 640)
@Composable
private fun AboutScreenDarkPreview() = TimeTrackTheme(AppThemeType.DARK) {
    AboutScreen(
        data = AboutScreenData(
            versionName = "2.5",
            showRateButton = true,
            showDebugMenu = false
        ),
        onRowClick = {}
    )
}
