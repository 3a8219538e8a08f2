/*
 * Receives the host's plugin broadcasts and runs the plugin code they name. onReceive sends
 * FIRE_SETTING to fire and QUERY_CONDITION to query. Both create the runner from the class name in
 * the plugin bundle and rebuild its input with TaskerPluginProtocol.read. Both report back through
 * ordered-broadcast results, and fire also sends a completion intent when one is named.
 */
package com.fenvolia.taskerpluginlibrary.action

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fenvolia.taskerpluginlibrary.TaskerPluginProtocol
import com.fenvolia.taskerpluginlibrary.condition.TaskerPluginRunnerConditionEvent
import com.fenvolia.taskerpluginlibrary.input.TaskerInput
import com.fenvolia.taskerpluginlibrary.runner.TaskerPluginResultConditionSatisfied
import com.fenvolia.taskerpluginlibrary.runner.TaskerPluginResultSucess

/**
 * Tasker's receiver for the plugin's actions and events. On FIRE_SETTING it runs the runner class
 * named in the bundle and returns the result code and output variables; on QUERY_CONDITION it
 * answers through the event runner's getSatisfiedCondition.
 */
open class BroadcastReceiverAction : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Without a context, an intent or a plugin bundle there is nothing to run; other actions
        // are ignored.
        if (context == null || intent == null) return
        val bundle = intent.getBundleExtra(TaskerPluginProtocol.EXTRA_BUNDLE) ?: return
        when (intent.action) {
            TaskerPluginProtocol.ACTION_FIRE_SETTING -> fire(context, intent, bundle)
            TaskerPluginProtocol.ACTION_QUERY_CONDITION -> query(context, intent, bundle)
        }
    }

    /**
     * The runner class needs a no-argument constructor. A missing class name throws here, inside
     * the callers' try blocks.
     */
    private fun runner(bundle: Bundle): Any =
        Class.forName(bundle.getString(TaskerPluginProtocol.KEY_RUNNER_CLASS)!!).getDeclaredConstructor().newInstance()

    private fun input(bundle: Bundle): TaskerInput<Any> {
        // No input class in the bundle means the runner takes Unit.
        val inputClass = bundle.getString(TaskerPluginProtocol.KEY_INPUT_CLASS)?.let { Class.forName(it) } ?: Unit::class.java
        return TaskerInput(TaskerPluginProtocol.read(inputClass, bundle))
    }

    private fun fire(context: Context, intent: Intent, bundle: Bundle) {
        // Starts as failed, so an exception or any result other than TaskerPluginResultSucess
        // reports failure.
        var code = TaskerPluginProtocol.RESULT_CODE_FAILED
        var variables = Bundle()
        try {
            @Suppress("UNCHECKED_CAST")
            val runner = runner(bundle) as TaskerPluginRunnerAction<Any, Any>
            val result = runner.run(context, input(bundle))
            if (result is TaskerPluginResultSucess) {
                code = TaskerPluginProtocol.RESULT_CODE_OK
                variables = TaskerPluginProtocol.variables(result.regular)
                // Extra variables are put last, so one with the same key replaces the getter's
                // value.
                result.variables?.let { variables.putAll(it) }
            }
        } catch (e: Exception) {
            // The error text reaches the host as a variable, while the code stays failed.
            variables.putString(TaskerPluginProtocol.VARIABLE_ERROR_MESSAGE, e.toString())
        }
        // A result code and result extras can only be set on an ordered broadcast.
        if (isOrderedBroadcast) {
            resultCode = code
            getResultExtras(true).putBundle(TaskerPluginProtocol.EXTRA_VARIABLES, variables)
        }
        // A host that waits for the action names the intent that tells it the action has finished.
        intent.getStringExtra(TaskerPluginProtocol.EXTRA_COMPLETION_INTENT)?.let { uri ->
            context.sendBroadcast(
                Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
                    .putExtra(TaskerPluginProtocol.EXTRA_RESULT_CODE, code)
                    .putExtra(TaskerPluginProtocol.EXTRA_VARIABLES, variables)
            )
        }
    }

    private fun query(context: Context, intent: Intent, bundle: Bundle) {
        // The condition answer travels only as the ordered broadcast's result, so a plain
        // broadcast gets no answer.
        if (!isOrderedBroadcast) return
        resultCode = try {
            @Suppress("UNCHECKED_CAST")
            val runner = runner(bundle) as TaskerPluginRunnerConditionEvent<Any, Any, Any>
            val data = intent.getBundleExtra(TaskerPluginProtocol.EXTRA_PASS_THROUGH_DATA)
            // The update is rebuilt from the same pass-through bundle that carries its class name;
            // it is null when no class was sent.
            val update = data?.getString(TaskerPluginProtocol.KEY_UPDATE_CLASS)
                ?.let { TaskerPluginProtocol.read(Class.forName(it), data) }
            val result = runner.getSatisfiedCondition(context, input(bundle), update)
            if (result is TaskerPluginResultConditionSatisfied) {
                // Only a satisfied result carries variables; an unsatisfied one returns just its
                // code.
                getResultExtras(true).putBundle(TaskerPluginProtocol.EXTRA_VARIABLES, TaskerPluginProtocol.variables(result.regular))
            }
            result.resultCode
        } catch (e: Exception) {
            // Any failure, including a missing runner class, answers unknown.
            TaskerPluginProtocol.RESULT_CONDITION_UNKNOWN
        }
    }
}
