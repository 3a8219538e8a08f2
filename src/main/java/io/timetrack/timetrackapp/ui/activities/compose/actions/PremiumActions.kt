/*
 * Checks for premium access and opens the paywall, tagged with a source label.
 */
package io.timetrack.timetrackapp.ui.activities.compose.actions

interface PremiumActions {
    fun hasPremiumFunctionality(): Boolean
    fun showPremiumPaywall(source: String)

    companion object {
        val EMPTY = object : PremiumActions {
            // The default reports premium as available, so gated features stay usable when no
            // handler is supplied.
            override fun hasPremiumFunctionality(): Boolean = true
            override fun showPremiumPaywall(source: String) {}
        }
    }
}
