package com.fenvolia.taskerpluginlibrary.condition

import android.content.Context
import com.fenvolia.taskerpluginlibrary.input.TaskerInput
import com.fenvolia.taskerpluginlibrary.runner.TaskerPluginResultCondition

/**
 * Decides whether a configured event fires. The update is the object that the app passed to
 * requestQuery, rebuilt from Tasker's pass-through data; it is null when Tasker queries on its own.
 */
abstract class TaskerPluginRunnerConditionEvent<TInput : Any, TOutput : Any, TUpdate : Any> {
    abstract fun getSatisfiedCondition(
        context: Context,
        input: TaskerInput<TInput>,
        update: TUpdate?
    ): TaskerPluginResultCondition<TOutput>
}
