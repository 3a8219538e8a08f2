/*
 * Converts the Pomodoro held by PomodoroViewModel into a PomodoroData snapshot for the UI.
 * calculatePomodoroState loads the view model, caches its current Pomodoro and fills in state,
 * type, durations, times and daily counters, with fixed defaults when there is no view model.
 * updatePomodoroTime later recomputes only remaining and elapsed time from that cached Pomodoro.
 * Both paths get interval length from getPomodoroDurationMs, which reads pomodoroSettings set from
 * outside.
 */
package io.timetrack.timetrackapp.ui.activities.compose.updaters

import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.ActivityLogInterval
import io.timetrack.timetrackapp.core.model.Pomodoro
import io.timetrack.timetrackapp.core.model.PomodoroSettings
import io.timetrack.timetrackapp.ui.activities.PomodoroViewModel
import io.timetrack.timetrackapp.ui.activities.compose.PomodoroData
import io.timetrack.timetrackapp.ui.activities.compose.TimerState
import io.timetrack.timetrackapp.ui.activities.compose.TypeItem
import java.util.Date

class PomodoroUpdater {

    /**
     * Written only by calculatePomodoroState; it is null until then, or when the view model has no
     * current Pomodoro.
     */
    var currentPomodoro: Pomodoro? = null
        private set

    /**
     * While null, getPomodoroDurationMs treats every interval, breaks included, as 25 minutes.
     */
    var pomodoroSettings: PomodoroSettings? = null

    /**
     * Calcula el estado del Pomodoro y actualiza UI
     * Recibe datos base y retorna datos actualizados
     * @param pomodoroViewModel ViewModel de Pomodoro
     * @param basePomodoro Datos base del Pomodoro
     * @return Pair(PomodoroData actualizado, isRunning)
     */
    fun calculatePomodoroState(
        pomodoroViewModel: PomodoroViewModel?,
        basePomodoro: PomodoroData
    ): Pair<PomodoroData, Boolean> {
        // Asegurarse de que el ViewModel carga datos
        pomodoroViewModel?.load()

        // Leer estados desde ViewModel (valores por defecto si no hay ViewModel)
        val pomodoro = pomodoroViewModel?.currentPomodoro
        // Cached before the null check, so updatePomodoroTime returns null once the Pomodoro is
        // gone.
        currentPomodoro = pomodoro

        val iteration = pomodoroViewModel?.getCompletedCount() ?: 0
        // Defaults used without a view model: goal 7, work 1500000 ms (25 min), break 300000 ms (5
        // min).
        val goal = pomodoroViewModel?.getDailyGoal() ?: 7
        val originalDuration = pomodoroViewModel?.getWorkDurationMs() ?: 1_500_000L
        val baseBreakDuration = pomodoroViewModel?.getBreakDurationMs() ?: 300_000L
        val breakDurationResolved = pomodoroViewModel?.getNextBreakDurationMs() ?: baseBreakDuration
        val canBreak = pomodoroViewModel?.canBreak() ?: true

        return if (pomodoro != null) {
            val activity = pomodoro.activity
            val type = pomodoro.type
            // Any activity that is not RUNNING, e.g. a paused one, maps to IDLE.
            val newState = if (activity == null) {
                TimerState.IDLE
            } else if (activity.state == ActivityLog.ActivityLogState.RUNNING) {
                TimerState.RUNNING
            } else {
                TimerState.IDLE
            }
            // Comes from pomodoroType, not from state, so a paused break still counts as a break.
            val currentIsBreak = activity?.pomodoroType == ActivityLogInterval.PomodoroType.ShortBreak ||
                    activity?.pomodoroType == ActivityLogInterval.PomodoroType.LongBreak
            var originalDurationMs = originalDuration
            var elapsedTimeMs = 0L

            if (activity != null) {
                // With an activity, the length comes from the settings for its interval type, not
                // from the view model's work duration.
                originalDurationMs = getPomodoroDurationMs(activity)

                // Elapsed time grows only while RUNNING. Otherwise it stays 0 and remaining equals
                // the full length.
                if (activity.start != null && activity.state == ActivityLog.ActivityLogState.RUNNING) {
                    val now = Date()
                    elapsedTimeMs = now.time - (activity.start?.time ?: 0L)
                }
            }
            // E.g. a length of 1500000 with 600000 elapsed gives 900000; past the end it is
            // clamped to 0.
            val remainingTimeMs = (originalDurationMs - elapsedTimeMs).coerceAtLeast(0L)

            // Resolver tipo de actividad
            val typeItem = type?.let { t ->
                TypeItem(
                    id = t.id,
                    guid = t.guid ?: "",
                    name = t.name ?: ""
                )
            }

            // En descanso se conserva la duración de trabajo base; en trabajo, la de descanso base
            val workDurationMs = if (currentIsBreak) basePomodoro.workDurationMs else originalDurationMs
            // During a break, originalDurationMs is the break length, so it fills breakDurationMs
            // while the work value from basePomodoro is kept.
            val breakDurationMs = if (currentIsBreak) originalDurationMs else basePomodoro.breakDurationMs

            val updatedPomodoro = basePomodoro.copy(
                state = if (currentIsBreak) TimerState.BREAK else newState,
                selectedType = typeItem,
                timeRemainingMs = remainingTimeMs,
                timeElapsedMs = elapsedTimeMs,
                workDurationMs = workDurationMs,
                breakDurationMs = breakDurationMs,
                pomodoroCount = iteration,
                pomodoroTarget = goal,
                nextBreakDurationMs = breakDurationResolved,
                canBreak = canBreak
            )

            // True for a running work interval or for any break, paused or not, because BREAK
            // replaces newState above.
            Pair(updatedPomodoro, newState == TimerState.RUNNING || currentIsBreak)
        } else {
            // Without a Pomodoro the UI shows a full, unstarted work interval, and canBreak is set
            // to true whatever the view model reports.
            val resetPomodoro = basePomodoro.copy(
                state = TimerState.IDLE,
                selectedType = null,
                timeRemainingMs = originalDuration,
                timeElapsedMs = 0L,
                workDurationMs = originalDuration,
                breakDurationMs = baseBreakDuration,
                pomodoroCount = iteration,
                pomodoroTarget = goal,
                nextBreakDurationMs = breakDurationResolved,
                canBreak = true
            )

            Pair(resetPomodoro, false)
        }
    }

    /**
     * Obtiene la duración del Pomodoro en milisegundos según tipo de intervalo y tipo de actividad.
     * @param activity Actividad de log de Pomodoro
     * @return Duración en milisegundos
     */
    fun getPomodoroDurationMs(activity: ActivityLog): Long {
        val settings = pomodoroSettings ?: return 25 * 60 * 1000L // 25 min default
        val activityTypeGuid = activity.typeGuid ?: ""

        // Work and both break kinds use per-type settings. Any other pomodoroType falls back to
        // the general work time.
        val durationSeconds = when (activity.pomodoroType) {
            ActivityLogInterval.PomodoroType.Work -> settings.getPomodoroTimeInSeconds(activityTypeGuid)
            ActivityLogInterval.PomodoroType.ShortBreak -> settings.getBreakTimeInSeconds(activityTypeGuid)
            ActivityLogInterval.PomodoroType.LongBreak -> settings.getLongBreakTimeInSeconds(activityTypeGuid)
            else -> settings.getPomodoroTimeInSeconds() // Default a trabajo
        }

        // Settings give seconds, e.g. 1500 becomes 1500000 ms.
        return durationSeconds * 1000L
    }

    /**
     * Método para actualizar solo el tiempo del Pomodoro
     * @return Pair(remainingTimeMs, elapsedTimeMs) o null si no está corriendo
     */
    fun updatePomodoroTime(): Pair<Long, Long>? {
        val pomodoro = currentPomodoro ?: return null
        val activity = pomodoro.activity ?: return null

        // Paused or stopped activities give null, although calculatePomodoroState still reports
        // their times.
        if (activity.state != ActivityLog.ActivityLogState.RUNNING) return null

        // Recomputed from settings on each call, so a new pomodoroSettings takes effect without
        // another calculatePomodoroState.
        val durationMs = getPomodoroDurationMs(activity)
        val startTime = activity.start?.time?: return null
        val currentTime = System.currentTimeMillis()

        val elapsedMs = currentTime - startTime
        val remainingMs = (durationMs - elapsedMs).coerceAtLeast(0L)

        // No state is returned, unlike updateCountdownTime; a remaining time of 0 is the only sign
        // the interval has ended.
        return Pair(remainingMs, elapsedMs)
    }
}
