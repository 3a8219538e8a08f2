/*
 * Builds the tag picker in Compose and a sheet that wraps it. SelectTagsScreen keeps only the
 * search text in remembered state. The chosen, last-used and known tags come in through
 * SelectTagsData, and each change goes out through onTagsChanged, so the caller must pass the new
 * list back in before the chips and lists update. tagSection fills the LazyColumn with a titled
 * group of TagRow entries. SelectTagsBottomSheet places the picker under a handle, a title and an
 * OK button.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.InputChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.R

/**
 * Picks the tags of an activity. The chosen tags show as chips that remove themselves when tapped;
 * below the search field come a new tag made from the query, the tags last used with the type and
 * the other known tags, all without those already chosen and narrowed by the query. Every change
 * is handed to onTagsChanged as the whole new list.
 */
@Composable
fun SelectTagsScreen(
    data: SelectTagsData,
    onTagsChanged: (List<String>) -> Unit,
    modifier: Modifier = Modifier
) {
    val textColor = MaterialTheme.colorScheme.onBackground
    val query = remember { mutableStateOf("") }
    // Matching uses the trimmed query, so "  run " finds "Running". An empty query matches every
    // tag, because contains("") is true for any string.
    val text = query.value.trim()
    // Keeps the tags that are not yet chosen and that contain the query, ignoring case, in their
    // given order.
    val available = { tags: List<String> ->
        tags.filter { it !in data.selectedTags && it.contains(text, ignoreCase = true) }
    }
    val lastUsed = available(data.lastUsedTags)
    // A tag shown under the last-used section is left out here, so no tag is listed twice.
    val others = available(data.allTags).filter { it !in lastUsed }
    // Offers a new tag only when no chosen or known tag equals the query, ignoring case. With
    // "Gym" known, typing "gym" shows the existing "Gym" row instead of "+ gym".
    val isNew = text.isNotEmpty() && data.selectedTags.none { it.equals(text, ignoreCase = true) } &&
            data.allTags.none { it.equals(text, ignoreCase = true) }

    // Read here because tagSection runs in LazyListScope, which is not a composable context and so
    // cannot call stringResource.
    val allTagsTitle = stringResource(R.string.tags)

    Column(modifier = modifier.background(MaterialTheme.colorScheme.background)) {
        // The chip row is left out entirely while nothing is chosen.
        if (data.selectedTags.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                data.selectedTags.forEach { tag ->
                    InputChip(
                        selected = true,
                        onClick = { onTagsChanged(data.selectedTags - tag) },
                        label = { Text(tag) },
                        trailingIcon = { Icon(Icons.Filled.Close, contentDescription = null, modifier = Modifier.size(16.dp)) }
                    )
                }
            }
        }
        // Shows the untrimmed query, so spaces the user types stay visible even though matching
        // ignores them.
        OutlinedTextField(
            value = query.value,
            onValueChange = { query.value = it },
            singleLine = true,
            placeholder = { Text(stringResource(R.string.tags)) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp)
        )
        LazyColumn {
            if (isNew) {
                item {
                    // The row click uses the handler from AddTagAndClearQuery, built with the
                    // trimmed text rather than the raw query.
                    TagRow("+ $text", textColor, AddTagAndClearQuery(onTagsChanged, data, text, query))
                }
            }
            // Last-used tags come first, under the activity type's name as their heading.
            tagSection(data.typeName, lastUsed, textColor, onTagsChanged, data, query)
            tagSection(allTagsTitle, others, textColor, onTagsChanged, data, query)
        }
    }
}

/**
 * Adds a heading item and then one row per tag. It adds nothing at all for an empty list, so no
 * heading is left standing alone.
 */
private fun LazyListScope.tagSection(
    title: String,
    tags: List<String>,
    textColor: Color,
    onTagsChanged: (List<String>) -> Unit,
    data: SelectTagsData,
    query: MutableState<String>
) {
    if (tags.isEmpty()) return
    item {
        Text(
            text = title,
            color = textColor.copy(alpha = 0.6f),
            fontSize = 13.sp,
            modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 4.dp)
        )
    }
    // Rows have no keys, so items are identified by position. A divider follows every row,
    // including the last one.
    items(tags) { tag ->
        TagRow(tag, textColor, AddTagAndClearQuery(onTagsChanged, data, tag, query))
        HorizontalDivider(thickness = 0.5.dp, color = textColor.copy(alpha = 0.1f))
    }
}

/**
 * The tag picker as a sheet: a handle, the title with a done button, and the picker below.
 */
@Composable
fun SelectTagsBottomSheet(
    data: SelectTagsData,
    onTagsChanged: (List<String>) -> Unit,
    onDismiss: () -> Unit,
    title: String,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        color = MaterialTheme.colorScheme.surface
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The drag handle is a 40 by 4 dp rounded bar, centred above the title.
            Box(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .align(Alignment.CenterHorizontally)
                    .size(width = 40.dp, height = 4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f))
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    fontSize = 18.sp,
                    color = MaterialTheme.colorScheme.onSurface
                )
                // OK only dismisses. The picker has already reported each change through
                // onTagsChanged.
                TextButton(onClick = onDismiss) {
                    Text(stringResource(R.string.ok))
                }
            }
            SelectTagsScreen(
                data = data,
                onTagsChanged = onTagsChanged,
                modifier = Modifier.weight(1f, fill = false)
            )
        }
    }
}
