/*
 * Draws a vertical bar chart in Compose in which each bar is a stack of coloured segments, with
 * optional Y and X axes and a popup for a selected bar. BarChart converts single-value bars into
 * stacked bars and delegates to StackedBarChart. StackedBarChart picks the value scale and the bar
 * width from the measured container, and owns the selection and popup state. StackedBarsArea draws
 * the bars on a Canvas and maps touches and drags to a bar index. YAxis and XAxisAuto lay out
 * labels beside and below the bar area using the same scale and slot layout.
 */
package io.timetrack.timetrackapp.ui.common

import android.content.res.Configuration
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

/**
 * Bar chart component — a thin wrapper around [StackedBarChart]
 * that converts each [BarData] into a [StackedBarData].
 */
@Composable
fun BarChart(
    bars: List<BarData>,
    modifier: Modifier = Modifier,
    config: BarChartConfig = BarChartConfig(),
    maxValue: Float? = null,
    color: Color = MaterialTheme.colorScheme.onBackground,
    content: (@Composable (Int, BarData) -> Unit)? = null
) {
    // Each BarData becomes one StackedBarData with the same label and display value, so both chart
    // kinds share one drawing and hit-testing path.
    val stackedBars = bars.map { bar ->
        StackedBarData(
            segments = bar.toSegments(),
            label = bar.label,
            displayValue = bar.displayValue
        )
    }
    // The caller's content lambda is wrapped so it receives the original BarData looked up by
    // index, not the converted StackedBarData.
    StackedBarChart(
        bars = stackedBars,
        modifier = modifier,
        config = config,
        maxValue = maxValue,
        color = color,
        content = content?.let { { index, _ -> it(index, bars[index]) } }
    )
}

/**
 * Popover content for a selected bar — a title, a bold subtitle and optional additional info.
 **/
@Composable
fun BarChartPopover(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    additionalInfo: String? = null
) {
    Card(
        modifier = modifier.wrapContentSize(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp
                )
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = subtitle,
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            )
            // The third line is composed only when additionalInfo is non-null, and it is dimmed to
            // 70% alpha under the bold subtitle.
            additionalInfo?.let { info ->
                Spacer(Modifier.height(2.dp))
                Text(
                    text = info,
                    style = TextStyle(
                        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
                        fontSize = 10.sp
                    )
                )
            }
        }
    }
}

// ============ Previews ============

@Preview(name = "Bar Chart - Light", widthDp = 360, heightDp = 200, showBackground = true)
@Composable
private fun BarChartPreviewLight() {
    // The previews wrap sample charts in the app theme so light, dark, empty, monthly and popover
    // layouts can be checked side by side.
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        PreviewThirtyDayBarChart()
    }
}

@Preview(name = "Bar Chart - Dark", widthDp = 360, heightDp = 200, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun BarChartPreviewDark() {
    TimeTrackTheme(themeType = AppThemeType.DARK) {
        PreviewWeekBarChart()
    }
}

@Preview(name = "Bar Chart - No Data", widthDp = 360, heightDp = 200, showBackground = true)
@Composable
private fun BarChartPreviewEmpty() {
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        PreviewEmptyBarChart()
    }
}

@Preview(name = "Bar Chart - Monthly", widthDp = 360, heightDp = 200, showBackground = true)
@Composable
private fun BarChartPreviewMonthly() {
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        PreviewMonthInitialsBarChart()
    }
}

@Preview(name = "Bar Chart - With Popover", widthDp = 360, heightDp = 250, showBackground = true)
@Composable
private fun BarChartWithPopoverPreview() {
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        PreviewBarChartWithPopover()
    }
}

/**
 * Stacked bar chart component for displaying stacked series.
 **/
@Composable
fun StackedBarChart(
    bars: List<StackedBarData>,
    modifier: Modifier = Modifier,
    config: BarChartConfig = BarChartConfig(),
    maxValue: Float? = null,
    color: Color = MaterialTheme.colorScheme.onBackground,
    content: (@Composable (Int, StackedBarData) -> Unit)? = null,
) {
    // With no bars the function returns before composing anything, so neither axes nor the bar
    // area appear.
    if (bars.isEmpty()) return

    // The scale is the larger of the caller's maxValue and the tallest bar total; for example,
    // maxValue 10 with totals 4 and 7 gives 10, so a fixed scale can be kept across charts.
    val actualMaxValue = maxOf(maxValue ?: 0f, bars.maxOf { it.totalValue })
    // When every total is zero and no maxValue is given, the scale falls back to 1, which keeps
    // the YAxis label division and the bar heights finite.
    val effectiveMaxValue = actualMaxValue.takeIf { it > 0f } ?: 1f

    // The selected index and the popup anchor in pixels are set from touch callbacks and cleared
    // when the popup is dismissed.
    var selectedBarIndex by remember { mutableStateOf<Int?>(null) }
    var popupPosition by remember { mutableStateOf(IntOffset.Zero) }
    // This starts at zero and is filled in by onSizeChanged, so the first composition uses the
    // 24dp/4dp fallback and a second one uses the measured width.
    var containerSize by remember { mutableStateOf(IntSize.Zero) }

    val density = LocalDensity.current

    // Derive bar width/spacing from the measured width unless both are configured
    val calculatedBarWidth: Dp
    val calculatedBarSpacing: Dp
    if (config.barWidth != null && config.barSpacing != null) {
        calculatedBarWidth = config.barWidth
        calculatedBarSpacing = config.barSpacing
    } else {
        val totalWidth = with(density) { containerSize.width.toDp() }
        val count = bars.size
        if (count > 0 && totalWidth > 0.dp) {
            // The width is split into n bar widths plus n-1 gaps of 0.2 bar width each; for
            // example, 5 bars in 300dp give 5.8 units, a bar width of about 51.7dp and a spacing
            // of about 10.3dp.
            val units = count * 1.2f - 0.2f
            // A bar width or spacing set in config still overrides its computed counterpart when
            // only one of the two is configured.
            calculatedBarWidth = config.barWidth ?: (totalWidth / units.coerceAtLeast(1f))
            calculatedBarSpacing = config.barSpacing ?: (calculatedBarWidth * 0.2f)
        } else {
            calculatedBarWidth = config.barWidth ?: 24.dp
            calculatedBarSpacing = config.barSpacing ?: 4.dp
        }
    }

    // The Y axis sits to the left, and the bars and X axis share the remaining width through
    // weight(1f).
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Y-axis
        if (config.showYAxis) {
            // The bottom padding matches the X axis height so the zero label lines up with the
            // bottom of the bar area rather than the bottom of the labels.
            YAxis(
                maxValue = effectiveMaxValue,
                labelCount = config.yAxisLabelCount,
                width = config.yAxisWidth,
                bottomPadding = if (config.showXAxis) config.xAxisHeight else 0.dp,
                color = color,
                formatValue = config.yAxisFormatter,
            )
        }

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .onSizeChanged {
                        // Storing the measured size triggers recomposition, which recomputes the
                        // bar width and feeds the popup offset.
                        containerSize = it
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                StackedBarsArea(
                    bars = bars,
                    maxValue = effectiveMaxValue,
                    config = config,
                    barWidth = calculatedBarWidth,
                    barSpacing = calculatedBarSpacing,
                    color = color.copy(alpha = 0.3f),
                    onBarSelected = if (content != null) { index, x, y ->
                        selectedBarIndex = index
                        // The popup anchor is the touched bar's centre X and top Y, in pixels
                        // inside the bar area.
                        popupPosition = IntOffset(x.toInt(), y.toInt())
                    } else null
                )

                // Popup overlay
                val selected = selectedBarIndex?.takeIf { it < bars.size }
                if (content != null && selected != null) {
                    // With BottomStart alignment, subtracting the container height moves the
                    // anchor to the top of the area, and adding the bar top Y then places it on
                    // the bar; for example, a height of 400 and a top Y of 150 give a Y offset of
                    // -320, so the popup ends 70px above the bar, and it is shifted 60px left.
                    Popup(
                        alignment = Alignment.BottomStart,
                        offset = IntOffset(
                            popupPosition.x - 60,
                            popupPosition.y - containerSize.height - 70
                        ),
                        onDismissRequest = { selectedBarIndex = null },
                        properties = PopupProperties(focusable = false),
                    ) {
                        content(selected, bars[selected])
                    }
                }
            }
            if (config.showXAxis) {
                XAxisAuto(bars.map { it.label }, config.xAxisHeight, bars.size, color)
            }
        }
    }
}

@Composable
private fun StackedBarsArea(
    bars: List<StackedBarData>,
    maxValue: Float,
    config: BarChartConfig,
    barWidth: Dp,
    barSpacing: Dp,
    color: Color,
    onBarSelected: ((Int, Float, Float) -> Unit)? = null,
) {
    val density = LocalDensity.current
    // Sizes are converted to pixels because the Canvas and the pointer handlers work in pixel
    // units.
    val barWidthPx = with(density) { barWidth.toPx() }
    val barSpacingPx = with(density) { barSpacing.toPx() }

    /** Compute bar index, center X, and top Y from a pointer/drag position. */
    fun getBarInfoAtX(
        bars: List<StackedBarData>,
        maxValue: Float,
        x: Float,
        width: Int,
        height: Int,
    ): Triple<Int, Float, Float>? {
        val barCount = bars.size
        // A zero width, as before layout, yields no hit instead of a division by zero.
        if (barCount == 0 || width == 0) return null
        // The width is split into equal slots, one per bar, matching the groupWidth used when
        // drawing; for example, a width of 300 with 5 bars gives 60px slots, and x=130 maps to
        // index 2 with centre 150.
        val totalSpacing = width.toFloat() / barCount
        // Clamping makes drags past either edge select the first or last bar instead of an
        // out-of-range index.
        val index = (x / totalSpacing).toInt().coerceIn(0, barCount - 1)
        val barCenterX = index * totalSpacing + totalSpacing / 2
        val bar = bars[index]
        // For example, a bar total of 5 with a max of 10 in a height of 200 gives a bar height of
        // 100, so the top Y is 100.
        val barHeight = if (maxValue > 0f) (bar.totalValue / maxValue) * height else 0f
        val barTopY = height - barHeight
        return Triple(index, barCenterX, barTopY)
    }

    var modifier = Modifier.fillMaxSize()

    // Hit detection via pointerInput — press and drag behave the same
    if (onBarSelected != null) {
        // The keys restart gesture detection when the bars or the bar dimensions change; a press
        // selects a bar at once, before any tap or drag is recognised.
        modifier = modifier.pointerInput(bars, barWidth, barSpacing) {
            detectTapGestures(
                onPress = { offset ->
                    val info = getBarInfoAtX(bars, maxValue, offset.x, size.width, size.height)
                    if (info != null) onBarSelected(info.first, info.second, info.third)
                },
            )
        }.pointerInput(bars, barWidth, barSpacing) {
            // A separate handler tracks drags, so sliding a finger across the chart re-selects the
            // bar under it continuously.
            detectDragGestures(
                onDragStart = { offset ->
                    val info = getBarInfoAtX(bars, maxValue, offset.x, this.size.width, this.size.height)
                    if (info != null) onBarSelected(info.first, info.second, info.third)
                },
                onDrag = { change, _ ->
                    change.consume()
                    val info = getBarInfoAtX(bars, maxValue, change.position.x, this.size.width, this.size.height)
                    if (info != null) onBarSelected(info.first, info.second, info.third)
                },
                onDragEnd = { },
                onDragCancel = { },
            )
        }
    }

    Canvas(modifier = modifier) {
        val cornerRadiusPx = config.barCornerRadius.toPx()
        val chartHeight = size.height
        val width = size.width

        val barCount = bars.size

        // Y-axis line
        drawLine(
            color = color,
            start = Offset(0f, 0f),
            end = Offset(0f, chartHeight),
            strokeWidth = 1f
        )

        // X-axis line
        drawLine(
            color = color,
            start = Offset(0f, chartHeight),
            end = Offset(width, chartHeight),
            strokeWidth = 1f
        )

        // The axis lines above are drawn even when there are no bars.
        if (barCount == 0) return@Canvas

        val groupWidth = width / barCount
        // The drawn width is capped at 80% of the slot, so with 5 bars in 300px the slot is 60px
        // and a computed bar width of 51.7px is drawn at 48px, centred by barX.
        val barW = minOf(0.8f * groupWidth, barWidthPx)
        val barX = (groupWidth - barW) / 2

        bars.forEachIndexed { index, bar ->
            val left = index * groupWidth + barX

            // Find the top-most (visually) segment with positive value for corner radius
            val topSegmentIndex = bar.segments.indexOfLast { it.value > 0f }

            // Bottom-aligned stacking: first segment starts at bottom
            var currentTop = chartHeight
            // Segments with zero or negative value produce no height and are skipped without
            // moving currentTop.
            bar.segments.forEachIndexed { idx, segment ->
                val segmentHeight = if (maxValue > 0f) (segment.value / maxValue) * chartHeight else 0f
                if (segmentHeight > 0f) {
                    currentTop -= segmentHeight
                    val isTopSegment = idx == topSegmentIndex
                    // A zero corner radius draws every segment as a plain rectangle.
                    if (isTopSegment && cornerRadiusPx > 0f) {
                        val r = cornerRadiusPx
                        // Top corners rounded, bottom corners square
                        drawRoundRect(
                            color = segment.color,
                            topLeft = Offset(left, currentTop),
                            size = Size(barW, segmentHeight),
                            cornerRadius = CornerRadius(r, r),
                        )
                        // Re-draw bottom portion as rectangle to fill square bottom corners
                        if (segmentHeight > cornerRadiusPx) {
                            // drawRoundRect rounds all four corners, so repainting the bottom
                            // radius-high strip squares off the bottom; a segment no taller than
                            // the radius keeps its rounded bottom.
                            drawRect(
                                color = segment.color,
                                topLeft = Offset(left, currentTop + segmentHeight - cornerRadiusPx),
                                size = Size(barW, cornerRadiusPx),
                            )
                        }
                    } else {
                        drawRect(
                            color = segment.color,
                            topLeft = Offset(left, currentTop),
                            size = Size(barW, segmentHeight),
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun XAxisAuto(
    labels: List<String>,
    height: Dp,
    barCount: Int,
    color: Color,
) {
    // Each label gets an equal-weight slot, which matches the equal per-bar slots in
    // StackedBarsArea, so labels sit under their bars.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(height),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        labels.forEach { label ->
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                contentAlignment = Alignment.TopCenter
            ) {
                Text(
                    text = label,
                    style = TextStyle(
                        color = color.copy(alpha = 0.6f),
                        fontSize = 10.sp,
                        textAlign = TextAlign.Center
                    ),
                    modifier = Modifier.wrapContentWidth(unbounded = true).padding(top = 4.dp),
                    overflow = TextOverflow.Visible,
                    maxLines = 1,
                    softWrap = false
                )
            }
        }
    }
}

@Composable
private fun YAxis(
    maxValue: Float,
    labelCount: Int,
    width: Dp,
    bottomPadding: Dp,
    color: Color,
    formatValue: (Float) -> String,
) {
    Column(
        modifier = Modifier
            .width(width)
            .fillMaxHeight()
            .padding(bottom = bottomPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        val lastIndex = labelCount - 1
        // Labels are emitted from the top down, so the first child in the Column shows the maximum
        // and the last shows zero.
        for (i in lastIndex downTo 0) {
            // Values are evenly spaced; for example, labelCount 5 and maxValue 8 give 8, 6, 4, 2
            // and 0, and clamping the divisor to at least 1 makes labelCount 1 yield a single 0.
            val value = i * maxValue / (lastIndex).coerceAtLeast(1)
            // In equal-weight boxes, the top label hugs the top edge, the bottom one the bottom
            // edge and the others the middle, so the ends line up with the top and base of the bar
            // area.
            val alignment = when (i) {
                lastIndex -> Alignment.TopEnd
                0 -> Alignment.BottomEnd
                else -> Alignment.CenterEnd
            }

            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = alignment
            ) {
                Text(
                    text = formatValue(value),
                    style = TextStyle(
                        color = color.copy(alpha = 0.6f),
                        fontSize = 10.sp
                    ),
                    modifier = Modifier.padding(end = 4.dp)
                )
            }
        }
    }
}

@Preview(name = "Stacked Bar Chart", widthDp = 360, heightDp = 200, showBackground = true)
@Composable
private fun StackedBarChartPreview() {
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        // The stacked chart preview renders sample multi-segment data in the light theme.
        PreviewStackedBarChart()
    }
}
