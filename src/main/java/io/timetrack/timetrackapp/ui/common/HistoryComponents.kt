/*
 * Compose building blocks for a history list: a day header, item icons, a full row for interval or
 * single-occurrence items, an indented row for nested occurrences, tag chips, an occurrence dot
 * badge, a count label and light/dark previews. HistoryItemRow and NestedOccurrenceRow both read a
 * HistoryItem and choose an icon the same way: a bitmap looked up by typeId wins, then the item's
 * emoji, then the first letter of the type name. Each row keeps its own remembered menu state. A
 * long press records the press point in dp and opens a DropdownMenu there, but only when an edit
 * or delete callback was supplied. HistoryItemRow draws its tags with HistoryTagChip, and
 * NestedOccurrenceRow uses the smaller HistorySmallTagChip.
 */
package io.timetrack.timetrackapp.ui.common

import android.content.res.Configuration
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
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
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * ヘッダーコンポーネント
 */
@Composable
fun DaySectionHeader(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    highlighted: Boolean = false
) {
    // Title and subtitle share one color, onBackground at 60% alpha, so only the title's Medium
    // weight tells them apart.
    val onBackground = MaterialTheme.colorScheme.onBackground
    val textColor = onBackground.copy(alpha = 0.6f)

    // The caller's modifier comes first in both branches. A highlighted header adds a
    // surfaceVariant band and widens the horizontal padding from 4dp to 16dp, so its text sits
    // further in than an unhighlighted header's.
    val baseModifier = if (highlighted) {
        modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .padding(horizontal = 16.dp, vertical = 2.dp)
    } else {
        modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp, vertical = 2.dp)
    }

    // SpaceBetween pushes the title to the start edge and the subtitle to the end edge. Top
    // alignment keeps both texts on one top line if one of them wraps.
    Row(
        modifier = baseModifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = title,
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        Text(
            text = subtitle,
            color = textColor,
            fontSize = 14.sp
        )
    }
}

/**
 * 履歴アイテムのアイコン表示
 * - 画像アイコンがあればそれを表示
 * - 絵文字アイコンがあれば絵文字を表示
 * - 未設定の場合は種別名の頭文字を表示
 *
 * @param typeId 種別ID（指定されている場合、iconLookupから最新のアイコンを取得）
 * @param iconLookup アイコン取得関数（typeIdからBitmapを取得）
 */
@Composable
fun HistoryItemIcon(
    bitmap: Bitmap?,
    emoji: String?,
    typeName: String,
    occurrence: Boolean = false,
    size: Int = 40,
    typeId: Long? = null,
    iconLookup: ((Long) -> Bitmap?)? = null,
    modifier: Modifier = Modifier
) {
    // Only the initial-letter fallback uses this color; the emoji case takes the emoji's own glyph
    // colors.
    val onBackground = MaterialTheme.colorScheme.onBackground

    // 画像アイコンの取得ロジック
    // typeId と iconLookup が指定されている場合、iconLookup から最新のアイコンを取得する
    val effectiveBitmap = if (typeId != null && iconLookup != null) {
        // When both typeId and iconLookup are given, the lookup result is used even if it is null,
        // and the bitmap argument is then ignored. For example, typeId 5 with a lookup returning
        // null falls through to the emoji or initial, even when bitmap is non-null.
        iconLookup(typeId)
    } else {
        bitmap
    }

    Box(
        modifier = modifier.size(size.dp),
        contentAlignment = Alignment.Center
    ) {
        // Branches are tried in order: a drawable bitmap, then the emoji, then the initial. A
        // recycled bitmap can't be drawn, so it is skipped and treated like a missing one.
        when {
            // 画像アイコンがあれば表示（ビットマップがリサイクルされていないことを確認）
            effectiveBitmap != null && !effectiveBitmap.isRecycled -> {
                // ContentScale.Inside only scales down, so a bitmap larger than size dp is shrunk
                // to fit, while a smaller one keeps its pixel size, centered in the box.
                Image(
                    bitmap = effectiveBitmap.asImageBitmap(),
                    contentDescription = typeName,
                    modifier = Modifier.size(size.dp),
                    contentScale = androidx.compose.ui.layout.ContentScale.Inside
                )
            }
            // 絵文字アイコンがあれば表示
            emoji != null -> {
                // The emoji box has the same rounded surfaceVariant tile as the initial fallback.
                // The emoji's font size is half the box, so the default 40 gives 20sp.
                Box(
                    modifier = Modifier
                        .size(size.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(MaterialTheme.colorScheme.surfaceVariant),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = emoji,
                        fontSize = (size * 0.5f).sp
                    )
                }
            }
            // 未設定の場合は種別名の頭文字を表示
            else -> {
                Box(
                    modifier = Modifier
                        .size(size.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(MaterialTheme.colorScheme.surfaceVariant),
                    contentAlignment = Alignment.Center
                ) {
                    // firstOrNull gives null for an empty type name, and the elvis turns that into
                    // an empty label. Char.uppercase returns a String, so one character may become
                    // more than one letter. The font size is 45% of the box, so 40 gives 18sp.
                    Text(
                        text = typeName.firstOrNull()?.uppercase() ?: "",
                        color = onBackground,
                        fontSize = (size * 0.45f).sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}

/**
 * Renders one history entry as a tappable row with an icon, type name, time, a trailing check mark
 * or duration, then optional tags and a comment indented under the text column. A tap calls
 * onClick. A long press opens an edit/delete menu at the press point.
 */
@Composable
fun HistoryItemRow(
    item: HistoryItem,
    onClick: () -> Unit = {},
    onEditClick: (() -> Unit)? = null,
    onDeleteClick: (() -> Unit)? = null,
    iconLookup: ((Long) -> Bitmap?)? = null,
    modifier: Modifier = Modifier
) {
    val surface = MaterialTheme.colorScheme.surface
    val onBackground = MaterialTheme.colorScheme.onBackground
    val onSurface = MaterialTheme.colorScheme.onSurface
    // Density is captured here because the long-press offset arrives in pixels, but DropdownMenu
    // takes its offset in dp.
    val density = LocalDensity.current
    // Both values are remembered per row and survive recomposition. showMenu drives the menu and
    // also the row's shaded background.
    var showMenu by remember { mutableStateOf(false) }
    var longPressOffset by remember { mutableStateOf(DpOffset.Zero) }

    // The menu is a sibling of the row's Column inside this Box, so it anchors to the row.
    // longPressOffset then moves it toward the finger.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(if (showMenu) onSurface.copy(alpha = 0.08f) else surface)
                .pointerInput(onClick, onEditClick, onDeleteClick) {
                    // The pointerInput keys are the three callbacks, so the gesture block
                    // restarts when a row gets another onClick or either menu callback switches
                    // between null and non-null.
                    detectTapGestures(
                        onTap = { onClick() },
                        onLongPress = { offset ->
                            if (onEditClick != null || onDeleteClick != null) {
                                // pxをdpに変換
                                longPressOffset = with(density) {
                                    // The pixel offset is turned into dp with the captured
                                    // density. At density 2.0, a press at x = 300px becomes 150dp.
                                    DpOffset(offset.x.toDp(), offset.y.toDp())
                                }
                                // The flag is set only when an edit or delete callback exists.
                                // Because detectTapGestures is given an onLongPress handler, a
                                // long press doesn't also fire onTap.
                                showMenu = true
                            }
                        }
                    )
                }
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Left to right: the 40dp icon, a 12dp gap, a text column weighted to take the
            // leftover width, and a trailing element that keeps its natural width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // アイコン
                HistoryItemIcon(
                    bitmap = item.imageBitmap,
                    emoji = item.iconEmoji,
                    typeName = item.typeName,
                    occurrence = item.isOccurrence,
                    typeId = item.typeId,
                    iconLookup = iconLookup
                )

                Spacer(modifier = Modifier.width(12.dp))

                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = item.typeName,
                            color = onBackground.copy(alpha = 0.6f),
                            fontSize = 12.sp,
                            style = NoFontPaddingStyle
                        )
                    }
                    // 時間表示：単発の場合は時刻のみ、区間の場合は開始-終了
                    Text(
                        text = if (item.isOccurrence) {
                            // A single occurrence has no end, so only its start time is shown.
                            item.startTime
                        } else {
                            // A precomputed formattedInterval is preferred. Otherwise start and
                            // end are joined, for example "09:00 - 10:30".
                            item.formattedInterval ?: "${item.startTime} - ${item.endTime}"
                        },
                        color = onBackground,
                        fontSize = 15.sp,
                        style = NoFontPaddingTabularStyle
                    )
                }
                // 単発の場合はチェックマークを表示
                if (item.isOccurrence) {
                    // The check mark marks a single occurrence. Its contentDescription is null, so
                    // accessibility services skip it.
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = onBackground.copy(alpha = 0.7f)
                    )
                } else {
                    // 区間の場合は右寄せで時間を表示
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Tabular digits give every number the same width, so durations line up
                        // down the list, for example "1:05" and "2:30".
                        Text(
                            text = item.duration,
                            color = onBackground,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Normal,
                            style = TabularNumbersStyle
                        )

                        // The seconds part is drawn only when secondsDuration is non-null, smaller
                        // and dimmer, 2dp after the main duration.
                        item.secondsDuration?.let { seconds ->
                            Text(
                                text = seconds,
                                modifier = Modifier.padding(start = 2.dp, top = 1.dp),
                                color = onBackground.copy(alpha = 0.6f),
                                fontSize = 12.sp,
                                style = TabularNumbersStyle
                            )
                        }
                    }
                }
            }
            // タグ表示
            if (item.tags.isNotEmpty()) {
                // Tags render only for a non-empty list, so an untagged row adds no spacer or
                // height.
                Spacer(modifier = Modifier.height(2.dp))
                // The start padding of 40 + 12 dp equals the icon's default size plus the spacer,
                // so tags line up under the type name rather than under the icon.
                FlowRow(
                    modifier = Modifier.padding(start = (40 + 12).dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    item.tags.forEach { tag ->
                        HistoryTagChip(tag)
                    }
                }
            }
            // コメント表示
            if (!item.comment.isNullOrEmpty()) {
                Spacer(modifier = Modifier.height(2.dp))
                // This branch runs only when the comment is neither null nor empty. It uses the
                // same 52dp indent as the tags so both align with the text column.
                Text(
                    text = item.comment,
                    modifier = Modifier.padding(start = (40 + 12).dp),
                    color = onBackground.copy(alpha = 0.5f),
                    fontSize = 11.sp,
                    fontStyle = FontStyle.Italic,
                    lineHeight = 13.sp
                )
            }
        }

        // 長押しメニュー
        DropdownMenu(
            expanded = showMenu,
            onDismissRequest = { showMenu = false },
            offset = longPressOffset
        ) {
            // Each menu item exists only if its callback is non-null. It closes the menu before
            // running the callback, so the menu is already dismissed if the callback changes or
            // removes this row.
            if (onEditClick != null) {
                DropdownMenuItem(
                    text = { Text("編集") },
                    onClick = {
                        showMenu = false
                        onEditClick()
                    }
                )
            }
            if (onDeleteClick != null) {
                DropdownMenuItem(
                    text = { Text("削除") },
                    onClick = {
                        showMenu = false
                        onDeleteClick()
                    }
                )
            }
        }
    }
}

/**
 * includeFontPadding = false drops the extra space Android adds above and below a font's glyphs,
 * so stacked small labels sit tighter.
 */
private val NoFontPaddingStyle = TextStyle(
    platformStyle = PlatformTextStyle(
        includeFontPadding = false
    )
)

/**
 * "tnum" turns on the OpenType tabular-figures feature, which gives every digit the same advance
 * width.
 */
private val TabularNumbersStyle = TextStyle(
    fontFeatureSettings = "tnum"
)

/**
 * Combines tabular digits with removed font padding, for the time line that sits directly under
 * the type name.
 */
private val NoFontPaddingTabularStyle = TextStyle(
    fontFeatureSettings = "tnum",
    platformStyle = PlatformTextStyle(
        includeFontPadding = false
    )
)

/**
 * Compact tag chip used by NestedOccurrenceRow. It has a 4dp corner, 8% background and 1dp
 * vertical padding, against HistoryTagChip's 6dp corner, 10% background and 3dp padding.
 */
@Composable
fun HistorySmallTagChip(
    text: String,
    modifier: Modifier = Modifier
) {
    val onBackground = MaterialTheme.colorScheme.onBackground
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(onBackground.copy(alpha = 0.08f))
            .padding(horizontal = 6.dp, vertical = 1.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = text,
            color = onBackground.copy(alpha = 0.6f),
            fontSize = 11.sp,
            style = NoFontPaddingStyle
        )
    }
}

/**
 * Tag chip for HistoryItemRow. It draws a slightly stronger background and text than
 * HistorySmallTagChip.
 */
@Composable
fun HistoryTagChip(
    text: String,
    modifier: Modifier = Modifier
) {
    val onBackground = MaterialTheme.colorScheme.onBackground
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .background(onBackground.copy(alpha = 0.1f))
            .padding(horizontal = 6.dp, vertical = 3.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = text,
            color = onBackground.copy(alpha = 0.7f),
            fontSize = 10.sp,
            style = NoFontPaddingStyle
        )
    }
}

/**
 * ネストされた単発イベント行
 *
 * @param iconLookup アイコン取得関数（typeIdからBitmapを取得）
 */
@Composable
fun NestedOccurrenceRow(
    item: HistoryItem,
    onClick: () -> Unit = {},
    onEditClick: (() -> Unit)? = null,
    onDeleteClick: (() -> Unit)? = null,
    iconLookup: ((Long) -> Bitmap?)? = null,
    modifier: Modifier = Modifier
) {
    // The menu state, long-press handling and shaded background work the same way as in
    // HistoryItemRow.
    val surface = MaterialTheme.colorScheme.surface
    val onBackground = MaterialTheme.colorScheme.onBackground
    val onSurface = MaterialTheme.colorScheme.onSurface
    val density = LocalDensity.current
    var showMenu by remember { mutableStateOf(false) }
    var longPressOffset by remember { mutableStateOf(DpOffset.Zero) }

    // The connector lines use the outline color at 30% alpha so they stay faint against the
    // surface.
    val lineColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f)

    // typeIdを使用して最新アイコンを取得
    val effectiveBitmap = if (item.typeId != null && iconLookup != null) {
        // Same rule as HistoryItemIcon: with both typeId and iconLookup present, the lookup result
        // replaces imageBitmap, even when that result is null.
        iconLookup(item.typeId)
    } else {
        item.imageBitmap
    }

    // Like HistoryItemRow, the menu shares this Box with the row, so its offset is measured from
    // the row's corner.
    Box(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(if (showMenu) onSurface.copy(alpha = 0.08f) else surface)
                .pointerInput(onClick, onEditClick, onDeleteClick) {
                    detectTapGestures(
                        onTap = { onClick() },
                        onLongPress = { offset ->
                            if (onEditClick != null || onDeleteClick != null) {
                                longPressOffset = with(density) {
                                    DpOffset(offset.x.toDp(), offset.y.toDp())
                                }
                                showMenu = true
                            }
                        }
                    )
                }
                .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 8.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // アイコン領域（40dp幅、縦線背景付き）
            Box(
                modifier = Modifier
                    .width(40.dp)
                    .height(40.dp),
                contentAlignment = Alignment.Center
            ) {
                // 縦線（上半分のみ）
                Box(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .width(2.dp)
                        .height(20.dp)
                        .background(lineColor)
                )
                // 横線
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .width(16.dp)
                        .height(2.dp)
                        .background(lineColor)
                )
            }

            // The 40dp box before this spacer draws two lines. A 2dp vertical line fills its top
            // half at the center, and a 16dp horizontal line runs from the middle to its right
            // edge, forming a connector into this row. The box is 40dp wide, matching
            // HistoryItemIcon's default size.
            Spacer(modifier = Modifier.width(12.dp))

            // アイコン本体（32dp）
            Box(
                modifier = Modifier
                    .size(32.dp),
                contentAlignment = Alignment.Center
            ) {
                // The icon uses the same fallback order as HistoryItemIcon, but in a 32dp box with
                // no tile background. The emoji is a fixed 16sp, and the initial is 12sp in the
                // primary color.
                when {
                    effectiveBitmap != null && !effectiveBitmap.isRecycled -> {
                        Image(
                            bitmap = effectiveBitmap.asImageBitmap(),
                            contentDescription = item.typeName,
                            modifier = Modifier.size(32.dp),
                            contentScale = androidx.compose.ui.layout.ContentScale.Inside
                        )
                    }
                    item.iconEmoji != null -> {
                        Text(
                            text = item.iconEmoji,
                            fontSize = 16.sp
                        )
                    }
                    else -> {
                        Text(
                            text = item.typeName.firstOrNull()?.uppercase() ?: "",
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }

            // This spacer is 10dp, narrower than the 12dp gap in HistoryItemRow, because the icon
            // here is smaller.
            Spacer(modifier = Modifier.width(10.dp))

            // 種別名と時間
            Column(
                modifier = Modifier.weight(1f)
            ) {
                // The type name sits at 80% alpha and the start time below it at 50%, so the name
                // reads first.
                Text(
                    text = item.typeName,
                    color = onBackground.copy(alpha = 0.8f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                )
                // Nested rows always show only the start time, with no interval or duration,
                // because they represent single occurrences.
                Text(
                    text = item.startTime,
                    color = onBackground.copy(alpha = 0.5f),
                    fontSize = 12.sp
                )
                // タグ表示
                if (item.tags.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(4.dp))
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalArrangement = Arrangement.spacedBy(2.dp)
                    ) {
                        item.tags.forEach { tag ->
                            HistorySmallTagChip(tag)
                        }
                    }
                }
                // コメント表示
                if (!item.comment.isNullOrEmpty()) {
                    Spacer(modifier = Modifier.height(2.dp))
                    // The comment is dimmer here than in HistoryItemRow, 40% against 50% alpha,
                    // with the same italic 11sp text and 13sp line height.
                    Text(
                        text = item.comment,
                        color = onBackground.copy(alpha = 0.4f),
                        fontSize = 11.sp,
                        fontStyle = FontStyle.Italic,
                        lineHeight = 13.sp
                    )
                }
            }

            // チェックマーク
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = onBackground.copy(alpha = 0.5f)
            )
        }

        // 長押しメニュー
        DropdownMenu(
            expanded = showMenu,
            onDismissRequest = { showMenu = false },
            offset = longPressOffset
        ) {
            // Menu items behave as in HistoryItemRow. Each appears only for a non-null callback
            // and closes the menu before calling it.
            if (onEditClick != null) {
                DropdownMenuItem(
                    text = { Text("編集") },
                    onClick = {
                        showMenu = false
                        onEditClick()
                    }
                )
            }
            if (onDeleteClick != null) {
                DropdownMenuItem(
                    text = { Text("削除") },
                    onClick = {
                        showMenu = false
                        onDeleteClick()
                    }
                )
            }
        }
    }
}

/**
 * A fixed small dot in the primary color on a primaryContainer pill. It takes no data and looks
 * the same wherever it is placed.
 */
@Composable
fun OccurrenceBadge(
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(MaterialTheme.colorScheme.primaryContainer)
            .padding(horizontal = 6.dp, vertical = 2.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = "●",
            color = MaterialTheme.colorScheme.primary,
            fontSize = 8.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Shows a dim "×" followed by the count in larger Medium text. A count of 3 reads "×3", and zero
 * or negative values are printed unchanged.
 */
@Composable
fun OccurrenceCount(
    count: Int,
    modifier: Modifier = Modifier
) {
    val onBackground = MaterialTheme.colorScheme.onBackground
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = "×",
            color = onBackground.copy(alpha = 0.5f),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal
        )
        Text(
            text = "$count",
            color = onBackground,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

// region Previews

@Preview(
    showBackground = true,
    widthDp = 360,
    name = "History Item Row - Dark",
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
/**
 * Dark preview. It sets night uiMode and also passes AppThemeType.DARK to TimeTrackTheme, so the
 * content renders with the dark theme.
 */
@Composable
private fun HistoryItemRowPreviewDark() {
    TimeTrackTheme(AppThemeType.DARK) {
        HistoryItemRowPreviewContentDark()
    }
}

/**
 * Light preview at 360dp width, wrapped in TimeTrackTheme with AppThemeType.LIGHT.
 */
@Preview(showBackground = true, widthDp = 360, name = "History Item Row - Light")
@Composable
private fun HistoryItemRowPreviewLight() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        HistoryItemRowPreviewContentLight()
    }
}

/**
 * Preview of a row with no tags, under the light theme.
 */
@Preview(showBackground = true, widthDp = 360, name = "History Item Row - No Tags")
@Composable
private fun HistoryItemRowPreviewNoTags() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        HistoryItemRowPreviewContentNoTags()
    }
}

/**
 * Preview of a single-occurrence row, under the light theme.
 */
@Preview(showBackground = true, widthDp = 360, name = "History Item Row - Occurrence")
@Composable
private fun HistoryItemRowPreviewOccurrence() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        HistoryItemRowPreviewContentOccurrence()
    }
}

/**
 * Preview of a row with a seconds part, under the light theme.
 */
@Preview(showBackground = true, widthDp = 360, name = "History Item Row - With Seconds")
@Composable
private fun HistoryItemRowPreviewWithSeconds() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        HistoryItemRowPreviewContentWithSeconds()
    }
}

// endregion
