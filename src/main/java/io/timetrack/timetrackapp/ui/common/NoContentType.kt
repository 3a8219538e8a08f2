/*
 * Content-type function that ignores its string and always returns null.
 */
package io.timetrack.timetrackapp.ui.common

internal object NoContentType : Function1<String, Any?> {

    override fun invoke(input: String): Any? = null
}
