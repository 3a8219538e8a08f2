/*
 * Builds six fixed sample bar charts as composable lambdas, each drawn in a full-size padded box
 * on the theme background colour. Every lambda makes its own bar list and then hands it to
 * BarChart or StackedBarChart with a maxValue. Five of them colour bars by comparing each value
 * with a threshold and choosing between getGoalStatusColors().completed and notCompleted. The
 * stacked chart uses three fixed colours instead. No state is shared between the lambdas, so they
 * can be invoked in any order.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsBarChart {
  // Thirty daily bars, labelled only on days 1, 10, 20 and 30.
  val dailyBarChart: @Composable () -> Unit = {
    val goalStatusColors = getGoalStatusColors()
    val bars = (0 until 30).map { day ->
      val value = (day % 5 + 1).toFloat()
      // Day indices are zero-based while the labels are one-based, so index 0 reads "1" and index
      // 29 reads "30".
      val label = when (day) {
        0 -> "1"
        9 -> "10"
        19 -> "20"
        29 -> "30"
        else -> " "
      }
      // The value cycles 1,2,3,4,5 with the day, and any bar at 3 or more takes the completed
      // colour. For example, day 7 gives 7 % 5 + 1 = 3, so it is completed; day 6 gives 2, so it
      // is not.
      BarData(
        value,
        label,
        if (value >= 3.0f) goalStatusColors.completed else goalStatusColors.notCompleted,
      )
    }
    Box(
      modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background)
        .padding(16.dp)
    ) {
      // A maxValue of 5 equals the largest value the formula above can produce.
      BarChart(bars, Modifier.fillMaxSize(), maxValue = 5.0f)
    }
  }

  // One week of bars, labelled on Monday, Thursday and Sunday.
  val weeklyBarChart: @Composable () -> Unit = {
    val goalStatusColors = getGoalStatusColors()
    val bars = listOf(
      BarData(2.5f, "Mon", goalStatusColors.completed),
      BarData(1.8f, " ", goalStatusColors.notCompleted),
      BarData(3.2f, " ", goalStatusColors.completed),
      BarData(2.1f, "Thu", goalStatusColors.completed),
      BarData(0.5f, " ", goalStatusColors.notCompleted),
      BarData(4.0f, " ", goalStatusColors.completed),
      BarData(3.5f, "Sun", goalStatusColors.completed),
    )
    Box(
      modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background)
        .padding(16.dp)
    ) {
      // Here maxValue equals the tallest bar in the list, Saturday's 4.0.
      BarChart(bars, Modifier.fillMaxSize(), maxValue = 4.0f)
    }
  }

  // Twelve monthly bars, every other month labelled.
  val monthlyBarChart: @Composable () -> Unit = {
    val goalStatusColors = getGoalStatusColors()
    val bars = listOf("J", " ", "M", " ", "M", " ", "J", " ", "S", " ", "N", " ")
      .mapIndexed { index, label ->
        val value = (index * 3 + 10).toFloat()
        // Values run from 10 at index 0 to 43 at index 11. Index 6 gives 28, which is below 30,
        // while index 7 gives 31, so only the last five months take the completed colour.
        BarData(
          value,
          label,
          if (value >= 30.0f) goalStatusColors.completed else goalStatusColors.notCompleted,
        )
      }
    Box(
      modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background)
        .padding(16.dp)
    ) {
      // The largest value, 43, stays under the maxValue of 50.
      BarChart(bars, Modifier.fillMaxSize(), maxValue = 50f)
    }
  }

  // A week in which every bar is zero.
  val emptyBarChart: @Composable () -> Unit = {
    val goalStatusColors = getGoalStatusColors()
    val bars = listOf(
      BarData(0.0f, "Mon", goalStatusColors.completed),
      BarData(0.0f, " ", goalStatusColors.notCompleted),
      BarData(0.0f, " ", goalStatusColors.completed),
      BarData(0.0f, "Thu", goalStatusColors.completed),
      BarData(0.0f, " ", goalStatusColors.notCompleted),
      BarData(0.0f, " ", goalStatusColors.completed),
      BarData(0.0f, "Sun", goalStatusColors.completed),
    )
    Box(
      modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background)
        .padding(16.dp)
    ) {
      // Every bar is zero, but maxValue stays at a nonzero 2.0.
      BarChart(bars, Modifier.fillMaxSize(), maxValue = 2.0f)
    }
  }

  // One week of bars, each stacked from three coloured segments.
  val stackedBarChart: @Composable () -> Unit = {
    val blue = Color(0xFF2196F3)
    val green = Color(0xFF4CAF50)
    val orange = Color(0xFFFF9800)
    val bars = listOf(
      StackedBarData(listOf(BarSegment(2.0f, blue), BarSegment(1.0f, green), BarSegment(0.5f, orange)), "Mon"),
      StackedBarData(listOf(BarSegment(1.5f, blue), BarSegment(2.0f, green), BarSegment(1.0f, orange)), " "),
      StackedBarData(listOf(BarSegment(3.0f, blue), BarSegment(0.5f, green), BarSegment(0.5f, orange)), " "),
      StackedBarData(listOf(BarSegment(1.0f, blue), BarSegment(1.5f, green), BarSegment(2.0f, orange)), "Thu"),
      StackedBarData(listOf(BarSegment(2.5f, blue), BarSegment(1.0f, green), BarSegment(0.5f, orange)), " "),
      StackedBarData(listOf(BarSegment(1.0f, blue), BarSegment(3.0f, green), BarSegment(1.0f, orange)), " "),
      StackedBarData(listOf(BarSegment(2.0f, blue), BarSegment(2.0f, green), BarSegment(1.5f, orange)), "Sun"),
    )
    Box(
      modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background)
        .padding(16.dp)
    ) {
      // The segment sums for the week are 3.5, 4.5, 4.0, 4.5, 4.0, 5.0 and 5.5, so the tallest
      // stack, Sunday's, fits under 6.0.
      StackedBarChart(bars, Modifier.fillMaxSize(), maxValue = 6.0f)
    }
  }

  // One week of bars with a popover naming the day and whether the goal was met.
  val barChartWithPopover: @Composable () -> Unit = {
    val goalStatusColors = getGoalStatusColors()
    val days = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")
    val bars = days.mapIndexed { index, day ->
      val value = listOf(2.5f, 1.8f, 3.2f, 2.1f, 0.5f, 4.0f, 3.5f)[index]
      // The goal threshold here is 2.0 rather than the 3.0 used in the daily chart, so only Tue
      // (1.8) and Fri (0.5) are not completed. The fourth argument formats the value with an "h"
      // suffix, for example "2.5h".
      BarData(
        value,
        if (index == 0 || index == 3 || index == 6) day else " ",
        if (value >= 2.0f) goalStatusColors.completed else goalStatusColors.notCompleted,
        "${value}h",
      )
    }
    Box(
      modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background)
        .padding(16.dp)
    ) {
      // The popover looks up days[index], which is correct only because the bars were built by
      // mapping over days in the same order. Its "Goal met!" text uses the same 2.0 threshold as
      // the bar colour, so the two always agree.
      BarChart(
        bars,
        Modifier.fillMaxSize(),
        maxValue = 5.0f,
        content = { index, data ->
          BarChartPopover(
            days[index],
            data.displayValue,
            additionalInfo = if (data.value >= 2.0f) "Goal met!" else "Below target",
          )
        },
      )
    }
  }
}
