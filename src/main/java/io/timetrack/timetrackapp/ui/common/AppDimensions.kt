package io.timetrack.timetrackapp.ui.common

import androidx.compose.ui.unit.dp

/**
 * Système de dimensions de l'application.
 *
 * Toutes les valeurs de spacing, sizing et layout sont centralisées ici.
 * Utiliser ces constantes plutôt que des valeurs hardcodées dans les Composables.
 */
object AppDimensions {

    // ── Spacing ───────────────────────────────────────────────────────────────
    val spacingXxs = 2.dp
    /**
     * The spacing scale rises by 4 dp from Xs to Xl, except Xxl, which jumps to 32.
     */
    val spacingXs  = 4.dp
    val spacingSm  = 8.dp
    val spacingMd  = 12.dp
    val spacingLg  = 16.dp
    val spacingXl  = 20.dp
    val spacingXxl = 32.dp

    // ── Icon sizes ────────────────────────────────────────────────────────────
    val iconXs     = 14.dp
    /**
     * Icon sizes match the status square sizes (14, 18, 24), so an icon and a square of the same
     * tier line up.
     */
    val iconSm     = 18.dp
    val iconMd     = 24.dp

    // ── Corner radius ─────────────────────────────────────────────────────────
    val cornerRadiusXs = 2.dp
    val cornerRadiusSm = 4.dp
    val cornerRadiusMd = 8.dp
    val cornerRadiusLg = 12.dp

    // ── Sizes — carrés de statut ──────────────────────────────────────────────
    val statusSquareSm = 14.dp
    val statusSquareMd = 18.dp
    val statusSquareLg = 24.dp

    // ── Layout spécifique ─────────────────────────────────────────────────────
    val chartHeight      = 100.dp   // hauteur du bar chart
    val chartBarSpacing  = 4.dp     // espacement horizontal entre barres
    /**
     * At 2x density, 0.5 dp is one physical pixel.
     */
    val dividerThickness = 0.5.dp
}
