package com.fenvolia.taskerpluginlibrary.runner

import android.content.Context
import android.os.Bundle

/** What an action runner returns to the receiver, which passes it on to Tasker. */
abstract class TaskerPluginResult<TOutput>

/**
 * The action succeeded. The output's TaskerOutputVariable getters, and any extra variables given
 * as "%name" keys, are returned to Tasker as variables.
 */
class TaskerPluginResultSucess<TOutput>(val regular: TOutput? = null, val variables: Bundle? = null) :
    TaskerPluginResult<TOutput>()

/** An event runner's answer to Tasker's query, as the Locale result code. */
abstract class TaskerPluginResultCondition<TOutput>(val resultCode: Int)

/** The event fires; the output's variables are handed to Tasker. */
class TaskerPluginResultConditionSatisfied<TOutput>(val context: Context, val regular: TOutput? = null) :
    TaskerPluginResultCondition<TOutput>(16)

/** The event does not fire. */
class TaskerPluginResultConditionUnsatisfied<TOutput> : TaskerPluginResultCondition<TOutput>(17)
