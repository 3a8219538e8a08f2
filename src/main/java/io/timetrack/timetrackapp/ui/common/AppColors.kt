package io.timetrack.timetrackapp.ui.common

import androidx.compose.ui.graphics.Color

/**
 * Couleurs sémantiques partagées entre thèmes.
 * Ici on ne définit que les couleurs dont la signification est invariante.
 */
object AppColors {
    /** Couleur du statut pending. */
    val pendingStatus = Color(0xFFE8B931)
}
