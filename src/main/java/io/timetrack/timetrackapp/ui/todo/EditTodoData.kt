package io.timetrack.timetrackapp.ui.todo

data class EditTodoData(
    val type:EditTodoTypeItem? = null,
    val dueDateString:String = "",
    val description:String = "",
    val kind:Int = 0,
    val recurrenceMask:Int = 0,
    val isEditing:Boolean = false
)
