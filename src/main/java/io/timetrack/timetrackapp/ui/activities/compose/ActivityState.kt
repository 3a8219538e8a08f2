package io.timetrack.timetrackapp.ui.activities.compose

/**
 * Gibt an wie sich die Aktivität verhält
 * */
enum class ActivityState {
    /**
     * Die Aktivität soll mit laufen
     * */
    RUNNING,

    /**
     * Die Aktivität wird nicht mitgerechnet
     * */
    PAUSED
}
