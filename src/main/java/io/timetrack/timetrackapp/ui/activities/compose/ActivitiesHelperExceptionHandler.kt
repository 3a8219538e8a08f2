/*
 * Provides a coroutine context element that works as a CoroutineExceptionHandler, so a scope
 * carrying it sends uncaught exceptions to its handler under the key the caller passes in.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ActivitiesHelperExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    // Uncaught coroutine exceptions are swallowed.
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }
}
