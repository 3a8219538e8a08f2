package com.fenvolia.taskerpluginlibrary.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fenvolia.taskerpluginlibrary.SimpleResult
import com.fenvolia.taskerpluginlibrary.SimpleResultSuccess
import com.fenvolia.taskerpluginlibrary.TaskerPluginProtocol
import com.fenvolia.taskerpluginlibrary.condition.TaskerPluginRunnerConditionEvent
import com.fenvolia.taskerpluginlibrary.input.TaskerInput
import com.fenvolia.taskerpluginlibrary.runner.TaskerPluginResultCondition
import com.fenvolia.taskerpluginlibrary.runner.TaskerPluginResultConditionSatisfied

/**
 * Turns a config activity's input into the result that Tasker reads: the plugin bundle (the input
 * fields, the runner and input classes, the keys Tasker replaces variables in), the blurb and the
 * variables the output gives. The config must be an Activity, which it finishes.
 */
abstract class TaskerPluginConfigHelper<TInput : Any, TOutput : Any, TRunner : Any>(
    val config: TaskerPluginConfig<TInput>
) {
    abstract val runnerClass: Class<TRunner>
    abstract val inputClass: Class<TInput>
    abstract val outputClass: Class<TOutput>

    private val activity: Activity get() = config as Activity

    /** The summary Tasker shows; by default one "label: value" line per input field. */
    open fun addToStringBlurb(input: TaskerInput<TInput>, blurbBuilder: StringBuilder) {
        TaskerPluginProtocol.describe(config.context, input.regular, blurbBuilder)
    }

    open fun isInputValid(input: TaskerInput<TInput>): SimpleResult = SimpleResultSuccess()

    /** Shows the input of the bundle Tasker passed in, when the action was configured before. */
    fun onCreate() {
        val bundle = activity.intent?.getBundleExtra(TaskerPluginProtocol.EXTRA_BUNDLE) ?: return
        if (bundle.getString(TaskerPluginProtocol.KEY_RUNNER_CLASS) == null) return
        config.assignFromInput(TaskerInput(inputClass.cast(TaskerPluginProtocol.read(inputClass, bundle))!!))
    }

    fun onBackPressed(): SimpleResult = finishForTasker()

    /** Returns the input to Tasker and finishes the activity, unless the input is invalid. */
    fun finishForTasker(): SimpleResult {
        val input = config.getInputForTasker()
        val valid = isInputValid(input)
        if (!valid.success) return valid

        val bundle = Bundle()
        val stringKeys = TaskerPluginProtocol.write(input.regular, bundle)
        bundle.putString(TaskerPluginProtocol.KEY_RUNNER_CLASS, runnerClass.name)
        bundle.putString(TaskerPluginProtocol.KEY_INPUT_CLASS, inputClass.name)
        if (stringKeys.isNotEmpty()) {
            bundle.putString(TaskerPluginProtocol.VARIABLE_REPLACE_KEYS, stringKeys.joinToString(" "))
        }
        val blurb = StringBuilder()
        addToStringBlurb(input, blurb)

        val result = Intent()
            .putExtra(TaskerPluginProtocol.EXTRA_BUNDLE, bundle)
            .putExtra(TaskerPluginProtocol.EXTRA_BLURB, blurb.toString())
        val variables = TaskerPluginProtocol.relevantVariables(config.context, outputClass)
        if (variables.isNotEmpty()) {
            result.putExtra(TaskerPluginProtocol.RELEVANT_VARIABLES, variables)
        }
        activity.setResult(Activity.RESULT_OK, result)
        activity.finish()
        return valid
    }
}

abstract class TaskerPluginConfigHelperNoInput<TOutput : Any, TRunner : Any>(config: TaskerPluginConfig<Unit>) :
    TaskerPluginConfigHelper<Unit, TOutput, TRunner>(config) {
    override val inputClass: Class<Unit> get() = Unit::class.java
}

abstract class TaskerPluginConfigHelperNoOutputOrInput<TRunner : Any>(config: TaskerPluginConfig<Unit>) :
    TaskerPluginConfigHelperNoInput<Unit, TRunner>(config) {
    override val outputClass: Class<Unit> get() = Unit::class.java
}

/** An event with no input, output or update: it fires whenever Tasker queries it. */
abstract class TaskerPluginConfigHelperEventNoOutputOrInputOrUpdate(config: TaskerPluginConfig<Unit>) :
    TaskerPluginConfigHelperNoOutputOrInput<TaskerPluginConfigHelperEventNoOutputOrInputOrUpdate.Runner>(config) {
    override val runnerClass: Class<Runner> get() = Runner::class.java

    class Runner : TaskerPluginRunnerConditionEvent<Unit, Unit, Unit>() {
        override fun getSatisfiedCondition(
            context: Context,
            input: TaskerInput<Unit>,
            update: Unit?
        ): TaskerPluginResultCondition<Unit> = TaskerPluginResultConditionSatisfied(context)
    }
}
