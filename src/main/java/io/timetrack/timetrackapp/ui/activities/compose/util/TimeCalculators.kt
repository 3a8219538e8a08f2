package io.timetrack.timetrackapp.ui.activities.compose.util

import io.timetrack.timetrackapp.core.model.ActivityLog

/**
 * Calcula tiempos dinámicos para actividades
 * Funciones puras sin estado
 */
object TimeCalculators {

    /**
     * Calcula tiempo actual desde el inicio de la actividad
     * @param log Actividad
     * @param nowMs Tiempo actual en milisegundos
     * @return Tiempo transcurrido en milisegundos
     */
    fun calculateCurrentTime(log: ActivityLog, nowMs: Long): Long {
        // Only the current running stretch counts; a paused or unstarted log gives 0.
        if (log.start != null && log.state == ActivityLog.ActivityLogState.RUNNING) {
            return nowMs - log.start!!.time
        }
        return 0L
    }

    /**
     * Calcula tiempo total incluyendo intervalos previos
     * @param log Actividad
     * @param nowMs Tiempo actual en milisegundos
     * @return Tiempo total en milisegundos
     */
    fun calculateTotalTime(log: ActivityLog, nowMs: Long): Long {
        // Closed intervals plus the open stretch, e.g. intervals of 60,000 and 120,000 ms while
        // running 30,000 ms gives 210,000 ms.
        var totalMs = 0L

        // Sumar tiempo de intervalos previos usando iterables
        log.intervals?.forEach { interval ->
            totalMs += interval.to.time - interval.from.time
        }

        // Si está corriendo, agregar tiempo desde última pausa/inicio
        if (log.start != null && log.state == ActivityLog.ActivityLogState.RUNNING) {
            totalMs += (nowMs - log.start!!.time)
        }

        return totalMs
    }
}
