package com.fenvolia.taskerpluginlibrary.config

import android.content.Context
import com.fenvolia.taskerpluginlibrary.input.TaskerInput

/**
 * A plugin's config activity: it gives its current input to Tasker and shows an input that Tasker
 * hands back when the user edits the action or event again.
 */
interface TaskerPluginConfig<TInput : Any> {
    val context: Context

    fun getInputForTasker(): TaskerInput<TInput>

    fun assignFromInput(input: TaskerInput<TInput>)
}

/** A config activity of a plugin that takes no input. */
interface TaskerPluginConfigNoInput : TaskerPluginConfig<Unit> {
    override fun getInputForTasker(): TaskerInput<Unit> = TaskerInput(Unit)

    override fun assignFromInput(input: TaskerInput<Unit>) {}
}
