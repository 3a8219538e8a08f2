package io.timetrack.timetrackapp.ui.activities.compose.actions

interface TodoActions {
    fun onTodoStartTimer(todoId: Long, typeId: Long)
    fun onTodoLogOccurrence(todoId: Long, typeId: Long)
    fun onEditTodo(todoId: Long)
    fun onCreateTodo()
    fun onDeleteTodo(todoId: Long)

    companion object {
        // No-op default: starts no timer, logs no occurrence and opens no editor.
        val EMPTY = object : TodoActions {
            override fun onTodoStartTimer(todoId: Long, typeId: Long) {}
            override fun onTodoLogOccurrence(todoId: Long, typeId: Long) {}
            override fun onEditTodo(todoId: Long) {}
            override fun onCreateTodo() {}
            override fun onDeleteTodo(todoId: Long) {}
        }
    }
}
