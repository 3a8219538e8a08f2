/*
 * Renders the to-do form from EditTodoData. Edits leave only through callbacks, and the screen
 * changes only when the caller passes new data. There are two exceptions: the description field
 * keeps its own TextFieldValue so the cursor survives typing, and a saveable picking flag replaces
 * the whole form with the type picker. The tab row switches between a due-date row and weekday
 * chips that toggle bits in the recurrence mask.
 */
package io.timetrack.timetrackapp.ui.todo

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.model.Todo
import io.timetrack.timetrackapp.ui.common.AsyncTypeImage
import io.timetrack.timetrackapp.ui.common.SelectTypeBottomSheet
import io.timetrack.timetrackapp.ui.common.TypeItemData
import java.text.DateFormatSymbols
import java.util.Calendar

/**
 * Calendar days from Monday on, the order of the recurrence mask bits (Monday is bit 0).
 */
private val MASK_DAYS = listOf(
    Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
    Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY
)

/**
 * The to-do editor: its type, its text, and whether it is done once (with an optional due date)
 * or again on chosen weekdays. The type picker opens over the screen and back closes it.
 */
@Composable
fun EditTodoScreen(
    data: EditTodoData,
    allTypesWithBitmaps: List<TypeItemData>,
    onTypeSelected: (TypeItemData) -> Unit,
    onDescriptionChange: (String) -> Unit,
    onDueDateClick: () -> Unit,
    onKindChange: (Int) -> Unit,
    onRecurrenceMaskChange: (Int) -> Unit,
    typesPerRow: Int,
    modifier: Modifier = Modifier
) {
    // rememberSaveable keeps the picker open across configuration changes. Back is intercepted
    // only while the picker is open; otherwise it reaches the activity.
    var picking by rememberSaveable { mutableStateOf(false) }
    BackHandler(enabled = picking) { picking = false }
    if (picking) {
        SelectTypeBottomSheet(
            types = allTypesWithBitmaps,
            onTypeClick = {
                onTypeSelected(it)
                picking = false
            },
            title = stringResource(R.string.select_type),
            typesPerRow = typesPerRow,
            modifier = modifier.fillMaxSize()
        )
        // While picking, none of the form below is composed.
        return
    }

    val textColor = MaterialTheme.colorScheme.onBackground
    // This field holds local state rather than reading data.description, so the cursor and
    // selection stay between keystrokes. It is seeded once from the first data passed in.
    var description by remember { mutableStateOf(TextFieldValue(data.description)) }
    // Resyncs only when the caller's text differs from the field, and then puts the cursor at the
    // end. After a keystroke the echoed text is equal to the field's text, so the field is left as
    // it is.
    LaunchedEffect(data.description) {
        if (data.description != description.text) {
            description = TextFieldValue(data.description, TextRange(data.description.length))
        }
    }
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { picking = true }
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val type = data.type
            if (type != null) {
                AsyncTypeImage(typeId = type.id, name = type.name, bitmap = type.imageBitmap, modifier = Modifier.size(40.dp))
                Spacer(Modifier.width(12.dp))
            }
            // Without a type, the row shows the select-type prompt and no image.
            Text(type?.name ?: stringResource(R.string.select_type), color = textColor, fontSize = 16.sp)
        }

        OutlinedTextField(
            value = description,
            onValueChange = {
                description = it
                onDescriptionChange(it.text)
            },
            label = { Text(stringResource(R.string.comment)) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        )

        // Any kind other than recurring selects the first tab, so the classic kind and unknown
        // kinds both show Once.
        TabRow(selectedTabIndex = if (data.kind == Todo.KIND_RECURRING) 1 else 0, modifier = Modifier.padding(top = 16.dp)) {
            Tab(selected = data.kind != Todo.KIND_RECURRING, onClick = { onKindChange(Todo.KIND_CLASSIC) }, text = { Text("Once") })
            Tab(selected = data.kind == Todo.KIND_RECURRING, onClick = { onKindChange(Todo.KIND_RECURRING) }, text = { Text("Repeat") })
        }

        if (data.kind == Todo.KIND_RECURRING) {
            // shortWeekdays is indexed by the Calendar day constants, so dayNames[day] needs no
            // offset; for example, Calendar.MONDAY is 2.
            val dayNames = DateFormatSymbols.getInstance().shortWeekdays
            Row(
                modifier = Modifier
                    .horizontalScroll(rememberScrollState())
                    .padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Bit i stands for MASK_DAYS[i], and xor flips only that day. For example, mask 5
                // (Monday and Wednesday) xor Tuesday's flag 2 gives 7, and flipping it again gives
                // 5.
                MASK_DAYS.forEachIndexed { bit, day ->
                    val flag = 1 shl bit
                    FilterChip(
                        selected = data.recurrenceMask and flag != 0,
                        onClick = { onRecurrenceMaskChange(data.recurrenceMask xor flag) },
                        label = { Text(dayNames[day]) }
                    )
                }
            }
        } else {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("Due", color = textColor, modifier = Modifier.weight(1f))
                TextButton(onClick = onDueDateClick) {
                    // An unset date arrives as an empty string and is shown as a dash, so the
                    // button still has a label.
                    Text(data.dueDateString.ifEmpty { "–" })
                }
            }
        }
    }
}
