/*
 * Renders a form for editing a type from an immutable EditTypeData snapshot and reports each user
 * action through callbacks instead of changing the data itself. EditTypeScreen builds one
 * scrolling card of sections separated by dividers: a group checkbox, an optional occurrence
 * checkbox, the name field, color and symbol pickers side by side, tags, and an optional calendar
 * row. Private helpers give the sections a shared label style, dividers, tag chips and trailing
 * chevrons. The only local state is the name text, which is seeded from data.name. The preview
 * functions render the screen under each theme with sample data.
 */
package io.timetrack.timetrackapp.ui.types.edit

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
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
 * Stateless apart from the name text. The checkboxes, color, symbol, tags and calendar show only
 * what is in data, so a caller must pass an updated EditTypeData after onGroupChange or
 * onOccurrenceChange. If it does not, the checkbox snaps back on the next recomposition. The four
 * click callbacks only signal a tap; the screen never opens a picker itself.
 */
@Composable
fun EditTypeScreen(
    data: EditTypeData,
    onNameChange: (String) -> Unit,
    onGroupChange: (Boolean) -> Unit,
    onOccurrenceChange: (Boolean) -> Unit,
    onColorClick: () -> Unit,
    onIconClick: () -> Unit,
    onTagsClick: () -> Unit,
    onCalendarClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val backgroundColor = MaterialTheme.colorScheme.background
    val surfaceColor = MaterialTheme.colorScheme.surface
    val onBackgroundColor = MaterialTheme.colorScheme.onBackground
    val cs = cardStyle
    val appTheme = LocalAppThemeType.current
    // The CLASSIC theme gets no horizontal padding, so the card runs edge to edge. Every other
    // theme gets an 8 dp inset on both sides.
    val horizontalPadding = if (appTheme == AppThemeType.CLASSIC) 0.dp else 8.dp
    val scrollState = rememberScrollState()
    // Keyed on data.name. Typing updates this copy at once so the field stays responsive. When the
    // caller supplies a different name, the remember block reruns and replaces the local text with
    // the new value.
    var name by remember(data.name) { mutableStateOf(data.name) }
    val nameFocusRequester = remember { FocusRequester() }

    // Padding comes after verticalScroll, so the inset lies inside the scrolled content and
    // scrolls with it rather than framing the viewport.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
            .verticalScroll(scrollState)
            .padding(horizontal = horizontalPadding, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .bottomBorder(cs),
            shape = cs.shape,
            colors = CardDefaults.cardColors(containerColor = surfaceColor),
            elevation = CardDefaults.cardElevation(defaultElevation = cs.elevation),
        ) {
            Column(
                modifier = Modifier
                    .padding(8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 1. Checkbox „Gruppe / Kategorie"
                val isGroupEnabled = data.isNewType && !data.isOccurrenceType
                // Together with the occurrence rule below, this makes the two flags lock each
                // other for a new type. If isOccurrenceType is true, group is disabled and greyed
                // to 40% alpha. If isGroup is true, occurrence is disabled. For an existing type,
                // both are disabled whatever their values.
                val groupLabelColor = if (isGroupEnabled) onBackgroundColor else onBackgroundColor.copy(alpha = 0.4f)
                // The whole 50 dp row toggles the flag, so a tap on the label works too. It sends
                // the negated current value, for example isGroup = false sends true. The guard
                // inside the lambda repeats the enabled check.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .clickable(enabled = isGroupEnabled) { if (isGroupEnabled) onGroupChange(!data.isGroup) },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This handler and the row's click both call onGroupChange, so the flag
                    // changes through either path. The value passed here is the checkbox's
                    // requested new state.
                    Checkbox(
                        checked = data.isGroup,
                        onCheckedChange = { if (isGroupEnabled) onGroupChange(it) },
                        enabled = isGroupEnabled,
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                    Text(
                        text = stringResource(R.string.label_group_category),
                        modifier = Modifier.weight(1f),
                        color = groupLabelColor,
                        fontSize = 20.sp,
                    )
                }

                // 2. Checkbox „Eintragshäufigkeit" (aktiv nur bei neuem Eintrag, nicht Kategorie)
                if (data.showOccurrenceRow) {
                    SectionDivider()
                    // The description text below follows the same flag. A disabled row dims both
                    // the title and the explanation.
                    val isOccurrenceEnabled = data.isNewType && !data.isGroup
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // Mirrors the group row. A tap anywhere on it sends the negation of
                        // data.isOccurrenceType, and only when the row is enabled.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.dp)
                                .clickable(enabled = isOccurrenceEnabled) { if (isOccurrenceEnabled) onOccurrenceChange(!data.isOccurrenceType) },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Checkbox(
                                checked = data.isOccurrenceType,
                                onCheckedChange = { if (isOccurrenceEnabled) onOccurrenceChange(it) },
                                enabled = isOccurrenceEnabled,
                            )
                            Spacer(modifier = Modifier.width(16.dp))
                            Text(
                                text = stringResource(R.string.label_occurrence),
                                modifier = Modifier.weight(1f),
                                color = if (isOccurrenceEnabled) onBackgroundColor else onBackgroundColor.copy(alpha = 0.4f),
                                fontSize = 20.sp,
                            )
                        }
                        // Secondary text is dimmer than the title: 0.6 alpha when enabled and 0.3
                        // when disabled, against 1.0 and 0.4 for the title.
                        Text(
                            text = stringResource(R.string.label_occurrence_description),
                            modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
                            color = onBackgroundColor.copy(alpha = if (isOccurrenceEnabled) 0.6f else 0.3f),
                            fontSize = 12.sp,
                        )
                    }
                }

                SectionDivider()

                // 3. Name
                FieldSection(
                    label = stringResource(R.string.label_type_name),
                ) {
                    // onValueChange writes the local state first and then notifies the caller. The
                    // field therefore shows each keystroke even if the caller is slow to send back
                    // a new data.name.
                    BasicTextField(
                        value = name,
                        onValueChange = { name = it; onNameChange(it) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(nameFocusRequester),
                        textStyle = TextStyle(
                            color = onBackgroundColor,
                            fontSize = 18.sp,
                        ),
                        singleLine = true,
                        cursorBrush = SolidColor(onBackgroundColor),
                        decorationBox = { innerTextField ->
                            Box(contentAlignment = Alignment.TopStart) {
                                // The hint reuses the section label and appears only while the
                                // text is empty. It is placed before innerTextField in the Box, so
                                // the cursor and typed text are drawn on top of it.
                                if (name.isEmpty()) {
                                    Text(
                                        text = stringResource(R.string.label_type_name),
                                        color = onBackgroundColor.copy(alpha = 0.4f),
                                        fontSize = 18.sp,
                                    )
                                }
                                innerTextField()
                            }
                        },
                    )
                }

                SectionDivider()

                // 4. Farbe + Symbol nebeneinander
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each picker column takes weight 1f, so color and symbol split the width left
                    // after the 16 dp spacer equally. The whole column, label included, is the tap
                    // target.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clickable(onClick = onColorClick),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.label_type_color),
                            color = onBackgroundColor.copy(alpha = 0.7f),
                            fontSize = 12.sp,
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Row(
                            modifier = Modifier.height(40.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // data.color is an ARGB Int; the previews pass 0xFF4CAF50.toInt(), an
                            // opaque color because the top byte is FF. The swatch is a plain 30 dp
                            // square with no clip or border.
                            Box(
                                modifier = Modifier
                                    .size(30.dp)
                                    .background(Color(data.color)),
                            )
                            // The weighted spacer pushes the chevron to the right edge of the
                            // column, whatever the swatch width.
                            Spacer(modifier = Modifier.weight(1f))
                            ChevronIcon()
                        }
                    }

                    Spacer(modifier = Modifier.width(16.dp))

                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clickable(onClick = onIconClick),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.label_type_symbol),
                            color = onBackgroundColor.copy(alpha = 0.7f),
                            fontSize = 12.sp,
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Row(
                            modifier = Modifier.height(40.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Copied to a local val so the null check smart-casts. Drawing a
                            // recycled Android Bitmap fails at runtime, so a recycled bitmap falls
                            // through to the placeholder just like a null one.
                            val bitmap = data.iconBitmap
                            if (bitmap != null && !bitmap.isRecycled) {
                                // ContentScale.Inside only scales down. A bitmap smaller than 35
                                // dp keeps its size and is centered, and a larger one is shrunk to
                                // fit.
                                Image(
                                    bitmap = bitmap.asImageBitmap(),
                                    contentDescription = stringResource(R.string.label_type_symbol),
                                    modifier = Modifier.size(35.dp),
                                    contentScale = ContentScale.Inside,
                                )
                            } else {
                                // The placeholder matches the 35 dp bitmap size, so the row layout
                                // does not shift when an icon is picked or cleared.
                                Box(
                                    modifier = Modifier
                                        .size(35.dp)
                                        .clip(RoundedCornerShape(6.dp))
                                        .background(MaterialTheme.colorScheme.surfaceVariant),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Icon(
                                        painter = painterResource(R.drawable.ic_image_placeholder),
                                        contentDescription = null,
                                        modifier = Modifier.size(24.dp),
                                        tint = onBackgroundColor.copy(alpha = 0.5f),
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.weight(1f))
                            ChevronIcon()
                        }
                    }
                }

                SectionDivider()

                // 5. Tags
                ClickableFieldSection(
                    label = stringResource(R.string.label_tags),
                    onClick = onTagsClick,
                ) {
                    Row(
                        modifier = Modifier.height(40.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With no tags, a fixed message fills the space. Otherwise each tag string
                        // becomes a chip, in list order, and the chips wrap onto new lines when
                        // they exceed the width.
                        if (data.tags.isEmpty()) {
                            Text(
                                stringResource(R.string.label_no_tags_assigned),
                                modifier = Modifier.weight(1f),
                                color = onBackgroundColor,
                                fontSize = 20.sp,
                            )
                        } else {
                            FlowRow(
                                modifier = Modifier.weight(1f),
                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                                verticalArrangement = Arrangement.spacedBy(4.dp)
                            ) {
                                data.tags.forEach { tag -> TagChip(tag) }
                            }
                        }
                        // Drawn after either branch, so the chevron is always the last item in the
                        // tags row.
                        ChevronIcon()
                    }
                }

                // 6. Kalender
                if (data.showCalendarRow) {
                    // The divider sits inside the condition, so hiding the calendar row leaves no
                    // trailing divider under the tags section.
                    SectionDivider()
                    ClickableFieldSection(
                        label = stringResource(R.string.label_type_calendar),
                        onClick = onCalendarClick,
                    ) {
                        Row(
                            modifier = Modifier
                                .height(40.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A null calendarName shows the "no calendar" string. A non-null name
                            // is shown as given, even if it is empty.
                            Text(
                                text = data.calendarName ?: stringResource(R.string.label_no_calendar),
                                modifier = Modifier.weight(1f),
                                color = onBackgroundColor,
                                fontSize = 20.sp,
                            )
                            ChevronIcon()
                        }
                    }
                }
            }
        }
    }
}

/**
 * Used for the sections that open something else, such as tags and calendar. The label and the
 * content share one click target. Unlike FieldSection, the content is not boxed to a fixed height,
 * so each caller supplies its own 40 dp row.
 */
@Composable
private fun ClickableFieldSection(
    label: String,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    val onBackgroundColor = MaterialTheme.colorScheme.onBackground
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            color = onBackgroundColor.copy(alpha = 0.7f),
            fontSize = 12.sp,
        )
        Spacer(modifier = Modifier.height(4.dp))
        content()
    }
}

/**
 * Used for the name, which is edited in place and so is not clickable. The content is boxed to 40
 * dp and centered vertically at the start. The single-line text field then lines up with the 40 dp
 * rows of the other sections.
 */
@Composable
private fun FieldSection(
    label: String,
    content: @Composable () -> Unit,
) {
    val onBackgroundColor = MaterialTheme.colorScheme.onBackground
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            color = onBackgroundColor.copy(alpha = 0.7f),
            fontSize = 12.sp,
        )
        Spacer(modifier = Modifier.height(4.dp))
        Box(
            modifier = Modifier.height(40.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            content()
        }
    }
}

/**
 * Drawn at 10% alpha of onBackground, so the line follows the theme's text color instead of using
 * a fixed gray.
 */
@Composable
private fun SectionDivider() {
    HorizontalDivider(
        thickness = 1.dp,
        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f),
    )
}

/**
 * Reads the app's own theme type, not the Material color scheme. DARK and BLACK give a translucent
 * white chip with light text. Every other theme, including LIGHT and CLASSIC, uses the fixed
 * light-gray chip with dark text.
 */
@Composable
private fun TagChip(label: String) {
    val isDark = LocalAppThemeType.current.let { it == AppThemeType.DARK || it == AppThemeType.BLACK }
    val chipBg = if (isDark) Color.White.copy(alpha = 0.12f) else Color(0xFFEDEDED)
    val chipText = if (isDark) Color(0xFFE0E0E0) else Color(0xFF333333)
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(chipBg)
            .padding(horizontal = 8.dp, vertical = 3.dp),
    ) {
        Text(
            text = label,
            color = chipText,
            fontSize = 12.sp,
        )
    }
}

/**
 * A purely visual cue that the row opens something. A null contentDescription keeps it out of
 * accessibility output, and the tap is handled by the enclosing row or column.
 */
@Composable
private fun ChevronIcon() {
    val onBackgroundColor = MaterialTheme.colorScheme.onBackground
    Icon(
        painter = painterResource(R.drawable.chevron_right_24px),
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = onBackgroundColor.copy(alpha = 0.3f),
    )
}

// region Previews

@Preview(name = "Edit Type - New - Light", showBackground = true, widthDp = 360, heightDp = 700)
@Composable
private fun EditTypeScreenNewLightPreview() {
    // Only name, isNewType, color and tags are set; every other field takes its EditTypeData
    // default. With isNewType true, the group checkbox is enabled unless the default marks the
    // type as an occurrence type.
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        EditTypeScreen(
            data = EditTypeData(
                name = "",
                isNewType = true,
            color = 0xFF4CAF50.toInt(),
                tags = emptyList(),
            ),
            onNameChange = {},
            onGroupChange = {},
            onOccurrenceChange = {},
            onColorClick = {},
            onIconClick = {},
            onTagsClick = {},
            onCalendarClick = {},
        )
    }
}

/**
 * isNewType false disables both checkboxes. The two tags exercise the FlowRow chip path, and the
 * calendar name replaces the fallback text when that row is shown.
 */
@Preview(name = "Edit Type - Existing - Light", showBackground = true, widthDp = 360, heightDp = 700)
@Composable
private fun EditTypeScreenExistingLightPreview() {
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        EditTypeScreen(
            data = EditTypeData(
                name = "Entwickeln",
                isNewType = false,
                isGroup = false,
                color = 0xFF2196F3.toInt(),
                tags = listOf("android", "freelance"),
                calendarName = "Arbeit",
            ),
            onNameChange = {},
            onGroupChange = {},
            onOccurrenceChange = {},
            onColorClick = {},
            onIconClick = {},
            onTagsClick = {},
            onCalendarClick = {},
        )
    }
}

/**
 * The DARK theme selects the translucent chip colors for the single tag. calendarName is null, so
 * the calendar row, when shown, displays the fallback string.
 */
@Preview(name = "Edit Type - Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, widthDp = 360, heightDp = 700)
@Composable
private fun EditTypeScreenDarkPreview() {
    TimeTrackTheme(themeType = AppThemeType.DARK) {
        EditTypeScreen(
            data = EditTypeData(
                name = "Dunkles Design",
                isNewType = false,
                isGroup = false,
                color = 0xFF9C27B0.toInt(),
                tags = listOf("test"),
                calendarName = null,
            ),
            onNameChange = {},
            onGroupChange = {},
            onOccurrenceChange = {},
            onColorClick = {},
            onIconClick = {},
            onTagsClick = {},
            onCalendarClick = {},
        )
    }
}

/**
 * The BLACK theme counts as dark for TagChip. The empty tag list shows the "no tags" message
 * instead of chips.
 */
@Preview(name = "Edit Type - Black", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, widthDp = 360, heightDp = 700)
@Composable
private fun EditTypeScreenBlackPreview() {
    TimeTrackTheme(themeType = AppThemeType.BLACK) {
        EditTypeScreen(
            data = EditTypeData(
                name = "Schwarzes Design",
                isNewType = false,
                isGroup = false,
                color = 0xFF009688.toInt(),
                tags = emptyList(),
                calendarName = "Freizeit",
            ),
            onNameChange = {},
            onGroupChange = {},
            onOccurrenceChange = {},
            onColorClick = {},
            onIconClick = {},
            onTagsClick = {},
            onCalendarClick = {},
        )
    }
}

/**
 * The CLASSIC theme removes the column's horizontal padding, so this preview shows the card
 * touching both edges of its 360 dp width.
 */
@Preview(name = "Edit Type - Classic", showBackground = true, widthDp = 360, heightDp = 700)
@Composable
private fun EditTypeScreenClassicPreview() {
    TimeTrackTheme(themeType = AppThemeType.CLASSIC) {
        EditTypeScreen(
            data = EditTypeData(
                name = "Klassisches Design",
                isNewType = false,
                isGroup = false,
                color = 0xFFFF5722.toInt(),
                tags = listOf("android"),
                calendarName = null,
            ),
            onNameChange = {},
            onGroupChange = {},
            onOccurrenceChange = {},
            onColorClick = {},
            onIconClick = {},
            onTagsClick = {},
            onCalendarClick = {},
        )
    }
}

// endregion
