/*
 * Decides, for each event reported to Tasker, whether a saved filter matches it. The filter comes
 * from the configured input and the event arrives as the update. A match passes that event on as
 * the condition's output.
 */
package io.timetrack.timetrackapp.plugin.tasker.event

import android.content.Context
import com.fenvolia.taskerpluginlibrary.condition.TaskerPluginRunnerConditionEvent
import com.fenvolia.taskerpluginlibrary.input.TaskerInput
import com.fenvolia.taskerpluginlibrary.runner.TaskerPluginResultCondition
import com.fenvolia.taskerpluginlibrary.runner.TaskerPluginResultConditionSatisfied
import com.fenvolia.taskerpluginlibrary.runner.TaskerPluginResultConditionUnsatisfied

class StartStopEventRunner :
  TaskerPluginRunnerConditionEvent<StartStopEventFilter, StartStopEvent, StartStopEvent>() {
  override fun getSatisfiedCondition(
    context: Context,
    input: TaskerInput<StartStopEventFilter>,
    update: StartStopEvent?
  ): TaskerPluginResultCondition<StartStopEvent> {
    // Because && binds tighter than ||, either test alone rejects. For example, filter typeId 5
    // fails against an update with typeId 7, while typeId 0 with eventId "ANY" passes even when
    // update is null.
    return if (input.regular.typeId != 0L && (
          update == null || input.regular.typeId != update.typeId
        ) ||
      (
        input.regular.eventId != "ANY" && input.regular.eventId != update?.event
      )
    ) {
      TaskerPluginResultConditionUnsatisfied()
    } else {
      // Passes the incoming event, possibly null, on as the satisfied condition's output.
      TaskerPluginResultConditionSatisfied(
        context,
        update
      )
    }
  }
}
