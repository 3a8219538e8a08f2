/*
 * Draws one or more line series against a shared value scale using a Compose Canvas, with optional
 * y-axis labels, x-axis labels, dashed grid lines and a popup for a touched point. LineChart wraps
 * a single series and hands it to MultiLineChart. MultiLineChart works out the common maximum,
 * lays out the axes around LinesArea and holds the hover state. LinesArea draws the series and, on
 * touch, asks getPointInfoAtX for the nearest point of the first series, then reports that point's
 * index and pixel position back so MultiLineChart can place a Popup with the caller's
 * pointContent. The two popover cards are ready-made content for that popup, and the previews show
 * typical configurations.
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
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
 * Single-series entry point that builds one LineSeries from its arguments and forwards everything
 * else unchanged to MultiLineChart.
 */
@Composable
fun LineChart(
    points: List<LinePoint>,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    config: LineChartConfig = LineChartConfig(),
    maxValue: Float? = null,
    labelColor: Color = MaterialTheme.colorScheme.onBackground,
    showPoints: Boolean = true,
    fillAlpha: Float = 0f,
    pointContent: @Composable ((index: Int, point: LinePoint) -> Unit)? = null
) {
    // The two-argument pointContent is adapted to the three-argument form by ignoring the series
    // index; when it is null the adapter is null too, which turns off touch handling further down.
    MultiLineChart(
        list = listOf(
            LineSeries(
                points = points,
                color = color,
                showPoints = showPoints,
                fillAlpha = fillAlpha
            )
        ),
        modifier = modifier,
        config = config,
        maxValue = maxValue,
        labelColor = labelColor,
        pointContent = pointContent?.let { content ->
            @Composable { index: Int, _: Int, point: LinePoint -> content(index, point) }
        }
    )
}

/**
 * Shared layout for any number of series: an optional y-axis column on the left, then a column
 * holding the plot box above an optional x-axis row; all series are scaled by the same actualMax.
 */
@Composable
fun MultiLineChart(
    list: List<LineSeries>,
    modifier: Modifier = Modifier,
    config: LineChartConfig = LineChartConfig(),
    maxValue: Float? = null,
    labelColor: Color = MaterialTheme.colorScheme.onBackground,
    pointContent: @Composable ((index: Int, seriesIndex: Int, point: LinePoint) -> Unit)? = null
) {
    // Nothing is composed, and the modifier is not applied, when the list is empty or every series
    // has no points, so callers get no axes and no reserved space in that case.
    if (list.none { it.points.isNotEmpty() }) return

    // Scale top is the largest value in any series, with empty series counting as 0; maxValue can
    // raise it but never lower it below the data, e.g. data max 8 with maxValue 10 gives 10, with
    // maxValue 4 gives 8; a result of 0 or below becomes 1 so later divisions by it stay finite.
    val actualMax = list.maxOf { series ->
        series.points.maxOfOrNull { it.value } ?: 0f
    }.let { dataMax ->
        maxValue?.let { maxOf(it, dataMax) } ?: dataMax
    }.let { if (it <= 0) 1f else it }

    // Axis labels come only from the first series; the other series are still spread over the full
    // width by their own point counts.
    val xAxisLabels = list.firstOrNull()?.points?.map { it.label } ?: emptyList()
    // Null means no popup; set by the LinesArea touch callback and cleared by the popup's dismiss
    // request.
    var hoveredPointIndex by remember { mutableStateOf<Int?>(null) }
    // Pixel position of the selected point, in the plot box's coordinates as reported by
    // getPointInfoAtX.
    var popoverOffset by remember { mutableStateOf(IntOffset.Zero) }
    // Measured plot box size, needed to turn the point's top-based y into an offset from the
    // popup's bottom alignment.
    var containerSize by remember { mutableStateOf(IntSize.Zero) }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The x-axis height is passed as bottom padding so the y labels span only the plot area
        // and line up with the baseline.
        if (config.showYAxis) {
            LineChartYAxis(
                maxValue = actualMax,
                labelCount = config.yAxisLabelCount,
                width = config.yAxisWidth,
                height = if (config.showXAxis) config.xAxisHeight else 0.dp,
                color = labelColor,
                formatter = config.yAxisFormatter
            )
        }

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Takes the height left over after the x-axis row; its measured size feeds
            // containerSize for the popup offset.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .onSizeChanged { containerSize = it },
                contentAlignment = Alignment.TopStart
            ) {
                // Axis lines are drawn in the label color at 30% alpha; a selection callback is
                // supplied only when pointContent exists, so without it no gesture detectors are
                // installed.
                LinesArea(
                    list = list,
                    maxValue = actualMax,
                    config = config,
                    color = labelColor.copy(alpha = 0.3f),
                    onPointSelected = pointContent?.let { _ ->
                        { index: Int, x: Float, y: Float ->
                            hoveredPointIndex = index
                            // Fractional pixels are truncated; the popup offset is integer pixels.
                            popoverOffset = IntOffset(x.toInt(), y.toInt())
                        }
                    }
                )

                // Copied into a local because a delegated state property cannot be smart-cast to
                // non-null.
                val hoveredIndex = hoveredPointIndex
                if (pointContent != null && hoveredIndex != null) {
                    // The first series long enough to contain the index supplies the point,
                    // although the index itself was computed from the first series' point count.
                    val series = list.firstOrNull { it.points.size > hoveredIndex }
                    if (series != null && hoveredIndex < series.points.size) {
                        // With BottomStart alignment the offset counts from the plot box's
                        // bottom-left, so y minus box height moves the popup's bottom up to the
                        // point and a further 70 px lifts it above; e.g. box height 400 and point
                        // y 150 give −320, leaving the popup's bottom 70 px above the point, while
                        // x is shifted 60 px left. Both shifts are raw pixels, not dp.
                        Popup(
                            alignment = Alignment.BottomStart,
                            offset = IntOffset(
                                popoverOffset.x - 60,
                                popoverOffset.y - containerSize.height - 70
                            ),
                            onDismissRequest = { hoveredPointIndex = null },
                            properties = PopupProperties(focusable = false)
                        ) {
                            // The series index passed to the content is always 0 here.
                            pointContent(hoveredIndex, 0, series.points[hoveredIndex])
                        }
                    }
                }
            }

            // Sits under the plot box in the same weighted column, so it shares the plot's width
            // but not the y-axis column.
            if (config.showXAxis) {
                LineChartXAxis(
                    labels = xAxisLabels,
                    height = config.xAxisHeight,
                    color = labelColor
                )
            }
        }
    }
}

/**
 * Card with a title and one "label: value" row per item; colors match items by position, and items
 * past the end of colors get no dot.
 */
@Composable
fun MultiLineChartPopover(
    title: String,
    items: List<Pair<String, String>>,
    modifier: Modifier = Modifier,
    colors: List<Color> = emptyList()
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
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            )
            Spacer(modifier = Modifier.height(6.dp))
            items.forEachIndexed { index, (label, value) ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The size check keeps a shorter colors list from going out of bounds.
                    if (colors.size > index) {
                        // Draws a 4 dp dot in the item's color before the label.
                        Canvas(
                            modifier = Modifier.padding(end = 6.dp)
                        ) {
                            drawCircle(
                                color = colors[index],
                                radius = 4.dp.toPx()
                            )
                        }
                    }
                    Text(
                        text = "$label: ",
                        style = TextStyle(
                            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
                            fontSize = 11.sp
                        )
                    )
                    Text(
                        value,
                        style = TextStyle(
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    )
                }
            }
        }
    }
}

/**
 * Single-value card: label on top, bold value below and an optional faint subtitle, all centred.
 */
@Composable
fun LineChartPopover(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null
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
                text = label,
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp
                )
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = value,
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            )
            // The spacer and subtitle are composed together, so a missing subtitle leaves no gap.
            if (subtitle != null) {
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = subtitle,
                    style = TextStyle(
                        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
                        fontSize = 10.sp
                    )
                )
            }
        }
    }
}

/**
 * Each label gets an equal-weight slot and is centred in it, so label i is centred at (i + 0.5) /
 * n of the row width.
 */
@Composable
private fun LineChartXAxis(
    labels: List<String>,
    height: Dp,
    color: Color
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(height),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        labels.forEach { label ->
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                contentAlignment = Alignment.TopCenter
            ) {
                // Unbounded width with no wrapping lets a label wider than its slot spill into its
                // neighbours instead of being clipped or broken onto two lines.
                Text(
                    text = label,
                    modifier = Modifier
                        .wrapContentWidth(unbounded = true)
                        .padding(top = 4.dp),
                    style = TextStyle(
                        color = color.copy(alpha = 0.6f),
                        fontSize = 10.sp,
                        textAlign = TextAlign.Center
                    ),
                    overflow = TextOverflow.Visible,
                    softWrap = false,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Evenly spaced value labels from maxValue at the top down to 0, each in an equal-weight box
 * inside a column that is padded at the bottom by the x-axis height.
 */
@Composable
private fun LineChartYAxis(
    maxValue: Float,
    labelCount: Int,
    width: Dp,
    height: Dp,
    color: Color,
    formatter: (Float) -> String
) {
    Column(
        modifier = Modifier
            .width(width)
            .fillMaxHeight()
            .padding(bottom = height),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        // Example: labelCount 5 and max 20 give 20, 15, 10, 5, 0. The maxOf guard keeps labelCount
        // 1 from dividing by zero and yields just 0, and labelCount 0 gives an empty range with no
        // labels.
        val topIndex = labelCount - 1
        (topIndex downTo 0).forEach { i ->
            val value = (i * maxValue) / maxOf(labelCount - 1, 1)
            // With labelCount 1 the only label has i equal to topIndex and so takes the TopEnd
            // branch, even though its value is 0.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = when (i) {
                    // The end labels are pinned to the top and bottom edges and the middle ones
                    // are centred in their boxes, so the extremes sit on the plot's top and
                    // baseline.
                    topIndex -> Alignment.TopEnd
                    0 -> Alignment.BottomEnd
                    else -> Alignment.CenterEnd
                }
            ) {
                Text(
                    text = formatter(value),
                    modifier = Modifier.padding(end = 4.dp),
                    style = TextStyle(
                        color = color.copy(alpha = 0.6f),
                        fontSize = 10.sp
                    )
                )
            }
        }
    }
}

/**
 * Draws the axes, grid and every series into one Canvas and, when onPointSelected is given, turns
 * press and drag positions into the nearest point of the first series.
 */
@Composable
private fun LinesArea(
    list: List<LineSeries>,
    maxValue: Float,
    config: LineChartConfig,
    color: Color,
    onPointSelected: ((Int, Float, Float) -> Unit)? = null
) {
    // Gesture modifiers are chained only when a callback exists and are appended after fillMaxSize
    // below.
    var modifier: Modifier = Modifier
    // Hit-testing uses only the first series, matching where the x-axis labels come from.
    val firstSeriesPoints = list.firstOrNull()?.points ?: emptyList()
    if (onPointSelected != null && list.isNotEmpty()) {
        modifier = modifier
            .pointerInput(list) {
                // onPress reacts on touch-down, so a point is selected at once without waiting for
                // the tap to finish.
                detectTapGestures(
                    onPress = { offset ->
                        getPointInfoAtX(maxValue, offset.x, size.width, size.height, firstSeriesPoints)?.let {
                            onPointSelected(it.first, it.second, it.third)
                        }
                    }
                )
            }
            .pointerInput(list) {
                // Dragging keeps re-selecting the nearest point as the finger moves.
                detectDragGestures(
                    onDragStart = { offset ->
                        getPointInfoAtX(maxValue, offset.x, size.width, size.height, firstSeriesPoints)?.let {
                            onPointSelected(it.first, it.second, it.third)
                        }
                    },
                    onDragEnd = { },
                    onDragCancel = { },
                    onDrag = { change, _ ->
                        change.consume()
                        getPointInfoAtX(maxValue, change.position.x, size.width, size.height, firstSeriesPoints)?.let {
                            onPointSelected(it.first, it.second, it.third)
                        }
                    }
                )
            }
    }

    // Fills the plot box so that drawing and hit-testing share the same width and height.
    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .then(modifier)
    ) {
        val width = this.size.width
        val height = this.size.height

        // 1 px left axis from top to bottom, then the 1 px baseline along the bottom edge.
        drawLine(
            color = color,
            start = Offset(0f, 0f),
            end = Offset(0f, height),
            strokeWidth = 1f
        )
        drawLine(
            color = color,
            start = Offset(0f, height),
            end = Offset(width, height),
            strokeWidth = 1f
        )

        // Draws yAxisLabelCount − 1 interior dashed lines at i / count of the height; e.g. count 5
        // and height 200 give lines at 40, 80, 120 and 160.
        if (config.showGridLines) {
            (1 until config.yAxisLabelCount).forEach { i ->
                val y = (i * height) / config.yAxisLabelCount
                drawLine(
                    color = config.gridLineColor,
                    start = Offset(0f, y),
                    end = Offset(width, y),
                    strokeWidth = 1f,
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(4f, 4f))
                )
            }
        }

        // Series are drawn in list order, so later series paint over earlier ones.
        list.forEach { series ->
            val points = series.points
            if (points.isNotEmpty()) {
                val pointCount = points.size
                val lineWidthPx = series.lineWidth.toPx()
                val pointRadiusPx = series.pointRadius.toPx()

                // Points run edge to edge at index / (count − 1) of the width and a single point
                // is centred; y is flipped so 0 is the bottom. Example: width 300 with 5 points
                // gives x 0, 75, 150, 225, 300; value 8 with max 10 and height 200 gives y = 200 −
                // 160 = 40.
                val pointPositions = points.mapIndexed { index, point ->
                    val x = if (pointCount == 1) {
                        width / 2f
                    } else {
                        (index * width) / (pointCount - 1)
                    }
                    val y = height - if (maxValue > 0) {
                        (point.value / maxValue) * height
                    } else 0f
                    Offset(x, y)
                }

                // The fill polygon drops from the first point to the baseline, follows the line,
                // drops again at the last point and closes, tinted with the series color at
                // fillAlpha; it needs at least two points.
                if (series.fillAlpha > 0 && pointPositions.size >= 2) {
                    val path = Path()
                    path.moveTo(pointPositions.first().x, height)
                    pointPositions.forEach { path.lineTo(it.x, it.y) }
                    path.lineTo(pointPositions.last().x, height)
                    path.close()
                    drawPath(
                        path = path,
                        color = series.color.copy(alpha = series.fillAlpha)
                    )
                }

                // A single point draws no line, only its marker when showPoints is set; dashed
                // series use 8 px on and 8 px off.
                if (pointPositions.size >= 2) {
                    val path = Path()
                    path.moveTo(pointPositions.first().x, pointPositions.first().y)
                    (1 until pointPositions.size).forEach { i ->
                        path.lineTo(pointPositions[i].x, pointPositions[i].y)
                    }
                    drawPath(
                        path = path,
                        color = series.color,
                        style = Stroke(
                            width = lineWidthPx,
                            cap = StrokeCap.Round,
                            join = StrokeJoin.Round,
                            pathEffect = if (series.dashed) {
                                PathEffect.dashPathEffect(floatArrayOf(8f, 8f))
                            } else null
                        )
                    )
                }

                // A white disc is drawn first and then a colored ring of the line's width, so the
                // marker hides the line beneath it.
                if (series.showPoints) {
                    pointPositions.forEach { pos ->
                        drawCircle(
                            color = Color.White,
                            radius = pointRadiusPx,
                            center = pos
                        )
                        drawCircle(
                            color = series.color,
                            radius = pointRadiusPx,
                            center = pos,
                            style = Stroke(width = lineWidthPx)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Maps a horizontal pixel position to the nearest point index and returns that index with the
 * point's x and y in pixels, using the same placement as LinesArea so the popup lands on the drawn
 * marker. It returns null for no points or zero width.
 */
internal fun getPointInfoAtX(
    maxValue: Float,
    x: Float,
    width: Int,
    height: Int,
    points: List<LinePoint>
): Triple<Int, Float, Float>? {
    if (points.isEmpty()) return null
    if (width == 0) return null

    val widthF = width.toFloat()
    val count = points.size
    // Spacing between points; with one point the divisor becomes 1 so step equals the width.
    val step = widthF / maxOf(count - 1, 1)
    // Adding 0.5 before truncating rounds to the nearest point; e.g. step 75 with x 100 gives
    // 1.83, so index 1, and x 120 gives 2.1, so index 2. Truncation toward zero and the clamp keep
    // positions left of 0 or right of the width on the first or last point.
    val index = ((x / step + 0.5f).toInt()).coerceIn(0, count - 1)
    val pointX = if (count == 1) widthF / 2f else index * step
    val value = points[index].value
    // Same inversion as the drawing code: maxValue maps to y 0 and 0 maps to the full height.
    val pointY = height.toFloat() - (if (maxValue > 0) (value / maxValue) * height else 0f)
    return Triple(index, pointX, pointY)
}

/**
 * Preview-only renders at a fixed 360×200 dp; they use default colors, config and showPoints
 * unless stated.
 */
@Preview(name = "Line Chart - Light", showBackground = true, widthDp = 360, heightDp = 200)
@Composable
private fun LineChartPreviewLight() {
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        val data = listOf(
            LinePoint(18f, "4 weeks ago"),
            LinePoint(20f, "3 weeks ago"),
            LinePoint(15f, "2 weeks ago"),
            LinePoint(12f, "Last week"),
            LinePoint(7f, "This week")
        )
        // Default arguments: primary color, points shown, no fill and no popup content.
        LineChart(points = data)
    }
}

@Preview(name = "Line Chart - Dark", showBackground = true, widthDp = 360, heightDp = 200, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun LineChartPreviewDark() {
    TimeTrackTheme(themeType = AppThemeType.DARK) {
        val data = listOf(
            LinePoint(8f, "Jan"),
            LinePoint(6f, "Feb"),
            LinePoint(7f, "Mar"),
            LinePoint(5f, "Apr"),
            LinePoint(6f, "May"),
            LinePoint(4f, "Jun")
        )
        // Same chart under the dark theme and night UI mode.
        LineChart(points = data)
    }
}

@Preview(name = "Line Chart - With Fill", showBackground = true, widthDp = 360, heightDp = 200)
@Composable
private fun LineChartWithFillPreview() {
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        val data = listOf(
            LinePoint(5f, "Mon"),
            LinePoint(8f, "Tue"),
            LinePoint(6f, "Wed"),
            LinePoint(9f, "Thu"),
            LinePoint(7f, "Fri"),
            LinePoint(4f, "Sat"),
            LinePoint(3f, "Sun")
        )
        // A fillAlpha above 0 turns on the filled area under the line, here at 20% of the given
        // color.
        LineChart(
            points = data,
            fillAlpha = 0.2f,
            color = Color(0xFF6366F1)
        )
    }
}

@Preview(name = "Line Chart - Monthly Data", showBackground = true, widthDp = 360, heightDp = 200)
@Composable
private fun LineChartMonthlyPreview() {
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        val data = listOf(
            LinePoint(18f, "4 weeks ago"),
            LinePoint(20f, "3 weeks ago"),
            LinePoint(15f, "2 weeks ago"),
            LinePoint(12f, "Last week"),
            LinePoint(7f, "This week")
        )
        // Passes showPoints explicitly with the same value as the default.
        LineChart(points = data, showPoints = true)
    }
}

@Preview(name = "Line Chart - No Points", showBackground = true, widthDp = 360, heightDp = 200)
@Composable
private fun LineChartNoPointsPreview() {
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        val data = listOf(
            LinePoint(5f, "Jan"),
            LinePoint(8f, "Feb"),
            LinePoint(6f, "Mar"),
            LinePoint(9f, "Apr"),
            LinePoint(7f, "May")
        )
        // With markers off, only the polyline and axes are drawn.
        LineChart(points = data, showPoints = false)
    }
}

@Preview(name = "Line Chart - With Popover", showBackground = true, widthDp = 360, heightDp = 250)
@Composable
private fun LineChartWithPopoverPreview() {
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        val data = listOf(
            LinePoint(5f, "Mon"),
            LinePoint(8f, "Tue"),
            LinePoint(6f, "Wed"),
            LinePoint(9f, "Thu"),
            LinePoint(7f, "Fri")
        )
        // Only a touch sets the chart's hover index; the content below then shows a card only when
        // that index equals this stored value, so touching any other point opens an empty popup.
        val selectedPoint = remember { mutableStateOf<Int?>(3) } // Thursday

        Column {
            LineChart(
                points = data,
                color = Color(0xFF6366F1),
                pointContent = { index, point ->
                    if (index == selectedPoint.value) {
                        // The value text is fixed rather than taken from the point.
                        LineChartPopover(
                            label = point.label,
                            value = "9 hours"
                        )
                    }
                }
            )
            Box(modifier = Modifier.height(8.dp))
            Text("Popover shows when point is selected", modifier = Modifier.padding(start = 8.dp))
        }
    }
}

@Preview(name = "Multi-Line Chart", showBackground = true, widthDp = 360, heightDp = 200)
@Composable
private fun MultiLineChartPreview() {
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        val series1 = LineSeries(
            points = listOf(
                LinePoint(5f, "Mon"),
                LinePoint(8f, "Tue"),
                LinePoint(6f, "Wed"),
                LinePoint(9f, "Thu"),
                LinePoint(7f, "Fri")
            ),
            color = Color(0xFF6366F1),
            lineWidth = 2.5.dp,
            showPoints = true
        )
        val series2 = LineSeries(
            points = listOf(
                LinePoint(6f, "Mon"),
                LinePoint(3f, "Tue"),
                LinePoint(4f, "Wed"),
                LinePoint(5f, "Thu"),
                LinePoint(2f, "Fri")
            ),
            color = Color(0xFF10B981),
            lineWidth = 2.5.dp,
            showPoints = true,
            fillAlpha = 0.1f
        )
        // Two series on one scale, the second with a light fill; the x labels come from the first.
        MultiLineChart(list = listOf(series1, series2))
    }
}

@Preview(name = "Multi-Line Chart - Three Lines", showBackground = true, widthDp = 360, heightDp = 200)
@Composable
private fun MultiLineChartThreeLinesPreview() {
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        val series1 = LineSeries(
            points = listOf(
                LinePoint(10f, "Jan"),
                LinePoint(12f, "Feb"),
                LinePoint(8f, "Mar"),
                LinePoint(15f, "Apr"),
                LinePoint(11f, "May")
            ),
            color = Color(0xFF6366F1),
            lineWidth = 2.5.dp
        )
        val series2 = LineSeries(
            points = listOf(
                LinePoint(8f, "Jan"),
                LinePoint(6f, "Feb"),
                LinePoint(9f, "Mar"),
                LinePoint(7f, "Apr"),
                LinePoint(10f, "May")
            ),
            color = Color(0xFF10B981),
            lineWidth = 2.5.dp
        )
        // The dashed flag switches this series' stroke to the 8 px dash pattern.
        val series3 = LineSeries(
            points = listOf(
                LinePoint(5f, "Jan"),
                LinePoint(7f, "Feb"),
                LinePoint(11f, "Mar"),
                LinePoint(9f, "Apr"),
                LinePoint(13f, "May")
            ),
            color = Color(0xFFF59E0B),
            lineWidth = 2.5.dp,
            dashed = true
        )
        // Three series drawn in order, so the dashed one is painted last, on top.
        MultiLineChart(list = listOf(series1, series2, series3))
    }
}
