package io.timetrack.timetrackapp.ui.activities.compose.util

import android.app.AlarmManager
import android.content.Context
import android.os.Build

/**
 * Helper para gestión de permisos de alarmas exactas
 * Requerido para Android 12+ (API 31+)
 */
object PermissionsHelper {

    /**
     * Indica si falta el permiso SCHEDULE_EXACT_ALARM
     */
    fun needsExactAlarmPermission(context: Context): Boolean {
        // canScheduleExactAlarms exists only from API 31 (S); below that no runtime grant is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false // Permiso no necesario en versiones anteriores
        }

        // If AlarmManager cannot be obtained, the permission is treated as not needed.
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            ?: return false
        return !alarmManager.canScheduleExactAlarms()
    }

    /**
     * Ejecuta una acción directamente si el permiso está concedido
     * Si no, solicita el permiso y entrega la acción para ejecutarla al concederse
     */
    fun withExactAlarmPermission(
        context: Context,
        onRequestPermission: (onGranted: () -> Unit) -> Unit,
        action: () -> Unit
    ) {
        if (needsExactAlarmPermission(context)) {
            // The action is passed on, not run; it runs only if the requester calls onGranted.
            onRequestPermission(action)
            return
        }

        action()
    }
}
