/*
 * Each entry point is a composable whose body only calls the matching chart function on
 * ComposableSingletonsBarChart, so these functions add no data or layout of their own.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.runtime.Composable

// Sample charts for the previews in BarChart.kt, drawn by ComposableSingletonsBarChart.

@Composable
internal fun PreviewThirtyDayBarChart() = ComposableSingletonsBarChart.dailyBarChart()

@Composable
internal fun PreviewWeekBarChart() = ComposableSingletonsBarChart.weeklyBarChart()

@Composable
internal fun PreviewEmptyBarChart() = ComposableSingletonsBarChart.emptyBarChart()

@Composable
internal fun PreviewMonthInitialsBarChart() = ComposableSingletonsBarChart.monthlyBarChart()

@Composable
internal fun PreviewBarChartWithPopover() = ComposableSingletonsBarChart.barChartWithPopover()

@Composable
internal fun PreviewStackedBarChart() = ComposableSingletonsBarChart.stackedBarChart()
