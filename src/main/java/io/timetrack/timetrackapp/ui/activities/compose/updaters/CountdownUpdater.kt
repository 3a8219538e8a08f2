/*
 * Turns the countdown timer reported by the activity manager into a CountdownData snapshot for the
 * UI. updateCountdownState reads the timer, caches it in currentCountdownTimer and fills in state,
 * type and times. updateCountdownTime reuses that cached timer to recompute only the times, so it
 * returns null until updateCountdownState has found a timer. A missing manager is handled the same
 * way as a missing timer or type.
 */
package io.timetrack.timetrackapp.ui.activities.compose.updaters

import io.timetrack.timetrackapp.core.managers.ActivityManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.ui.activities.compose.CountdownData
import io.timetrack.timetrackapp.ui.activities.compose.CountdownState
import io.timetrack.timetrackapp.ui.activities.compose.TypeItem
import java.util.Date

class CountdownUpdater(
    private val activityManager: ActivityManager?,
    private val typeManager: TypeManager?
) {

    /**
     * Holds the last timer read by updateCountdownState. updateCountdownTime depends on it and
     * never refreshes it.
     */
    var currentCountdownTimer: ActivityLog? = null
        private set

    /**
     * Calcula el estado del countdown y actualiza UI
     * Recibe datos base y retorna datos actualizados
     * @param baseCountdown Datos base del countdown
     * @return Pair(CountdownData actualizado, hay countdown activo)
     */
    fun updateCountdownState(baseCountdown: CountdownData): Pair<CountdownData, Boolean> {
        val countdownTimer = activityManager?.countdownTimer()
        // Cached even when null, so a stopped timer also stops updateCountdownTime.
        currentCountdownTimer = countdownTimer

        return if (countdownTimer != null) {
            val notifyDate = countdownTimer.notifyDate
            val start = countdownTimer.start
            val now = Date()

            val elapsedMs = if (start != null) (now.time - start.time) else 0L
            // Clamped at 0, e.g. notifyDate 60000 ms and now 90000 ms gives 0 instead of -30000.
            val remainingMs = if (notifyDate != null) {
                (notifyDate.time - now.time).coerceAtLeast(0L)
            } else {
                0L
            }
            // Needs both ends, e.g. start 0 and notifyDate 300000 gives 300000 ms.
            val durationMs = if (notifyDate != null && start != null) {
                notifyDate.time - start.time
            } else {
                0L
            }

            // Order matters: a paused timer stays PAUSED after its notify time. A timer with no
            // notifyDate is RUNNING.
            val newState = when {
                countdownTimer.state == ActivityLog.ActivityLogState.PAUSED -> CountdownState.PAUSED
                notifyDate != null && notifyDate.time <= now.time -> CountdownState.EXPIRED
                else -> CountdownState.RUNNING
            }

            // Resolver tipo de actividad
            val typeItem = typeManager?.findById(countdownTimer.typeId)?.let { type: Type ->
                TypeItem(
                    id = type.id,
                    guid = type.guid ?: "",
                    name = type.name ?: ""
                )
            }

            val updatedCountdown = baseCountdown.copy(
                state = newState,
                selectedType = typeItem,
                durationMs = durationMs,
                timeRemainingMs = remainingMs,
                timeElapsedMs = elapsedMs
            )

            Pair(updatedCountdown, true)
        } else {
            // Only state and type are reset; duration and times keep the values from
            // baseCountdown.
            val resetCountdown = baseCountdown.copy(
                state = CountdownState.IDLE,
                selectedType = null
            )

            Pair(resetCountdown, false)
        }
    }

    /**
     * Método para actualizar solo el tiempo
     * @return Triple(remainingTime, elapsedTime, state) o null si no está corriendo
     */
    fun updateCountdownTime(): Triple<Long, Long, CountdownState>? {
        val countdownTimer = currentCountdownTimer ?: return null
        val notifyDate = countdownTimer.notifyDate ?: return null
        val start = countdownTimer.start ?: return null

        // Paused timers give null here, although updateCountdownState still reports their times.
        if (countdownTimer.state != ActivityLog.ActivityLogState.RUNNING) return null

        val now = Date()
        val elapsedMs = now.time - start.time
        val remainingMs = (notifyDate.time - now.time).coerceAtLeast(0L)

        // Becomes EXPIRED when now reaches notifyDate, matching updateCountdownState.
        val newState = if (remainingMs <= 0) CountdownState.EXPIRED else CountdownState.RUNNING

        return Triple(remainingMs, elapsedMs, newState)
    }
}
