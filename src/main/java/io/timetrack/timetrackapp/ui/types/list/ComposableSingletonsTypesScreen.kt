/*
 * Keeps composable lambdas as top-level values so each is created once and shared. The two spacer
 * lambdas take a LazyItemScope receiver, so they can be passed wherever lazy list item content is
 * expected. Four preview wrappers each render TypesScreenPreviewContent. A sample lambda builds
 * TypesScreen from three items and empty callbacks; only Work, with childCount 2, counts as a
 * group.
 */
package io.timetrack.timetrackapp.ui.types.list

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared composable content for the types list and its previews.

internal val typesListShortSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(8.dp))
}

/**
 * Same shape as the short spacer but ten times taller: 80 dp instead of 8 dp.
 */
internal val typesListTallSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(80.dp))
}

internal val firstPreviewContent: @Composable () -> Unit = {
    TypesScreenPreviewContent()
}

internal val secondPreviewContent: @Composable () -> Unit = {
    TypesScreenPreviewContent()
}

internal val thirdPreviewContent: @Composable () -> Unit = {
    TypesScreenPreviewContent()
}

internal val fourthPreviewContent: @Composable () -> Unit = {
    TypesScreenPreviewContent()
}

// Types screen filled with sample items and no-op callbacks.
internal val sampleTypesScreenContent: @Composable () -> Unit = {
    TypesScreen(
        TypesListData(
            listOf(
                TypeListItem(1L, "Sleep", childCount = -1),
                TypeListItem(2L, "Work", childCount = 2),
                TypeListItem(3L, "Transport", childCount = -1),
            ),
            0,
        ),
        { _: Long -> },
        {},
        {},
        { _: Int, _: Int -> },
        {},
    )
}
