/*
 * Singleton function giving null for every input string, whatever its value.
 */
package io.timetrack.timetrackapp.ui.common

internal object NoContentTypeAlt : Function1<String, Any?> {

    override fun invoke(input: String): Any? = null
}
