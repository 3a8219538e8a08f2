package io.timetrack.timetrackapp.ui.common

/** Thèmes d'apparence disponibles dans l'application. */
enum class AppThemeType { CLASSIC, LIGHT, DARK, BLACK }
