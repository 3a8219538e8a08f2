/*
 * Ties the condition's configuration to its filter input, its event output and its runner class,
 * so the library knows which types to build and which runner to call.
 */
package io.timetrack.timetrackapp.plugin.tasker.event

import com.fenvolia.taskerpluginlibrary.SimpleResult
import com.fenvolia.taskerpluginlibrary.SimpleResultSuccess
import com.fenvolia.taskerpluginlibrary.config.TaskerPluginConfig
import com.fenvolia.taskerpluginlibrary.config.TaskerPluginConfigHelper
import com.fenvolia.taskerpluginlibrary.input.TaskerInput

class StartStopEventHelper(config: TaskerPluginConfig<StartStopEventFilter>) :
  TaskerPluginConfigHelper<StartStopEventFilter, StartStopEvent, StartStopEventRunner>(config) {
  override val runnerClass: Class<StartStopEventRunner> = StartStopEventRunner::class.java
  override val inputClass: Class<StartStopEventFilter> = StartStopEventFilter::class.java
  override val outputClass: Class<StartStopEvent> = StartStopEvent::class.java

  /**
   * Accepts every filter, including the defaults, because the runner treats typeId 0 and "ANY" as
   * wildcards rather than as errors.
   */
  override fun isInputValid(input: TaskerInput<StartStopEventFilter>): SimpleResult {
    return SimpleResultSuccess()
  }
}
