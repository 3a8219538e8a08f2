/*
 * Shares one bitmap load per type id, so concurrent callers for the same id await a single
 * Deferred. The loader runs on a dispatcher capped at two parallel decodes, and the entry leaves
 * the map when the load finishes or fails.
 */
package io.timetrack.timetrackapp.ui.common

import android.graphics.Bitmap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal object BitmapLoadCoordinator {
    // At most two decodes run at the same time.
    private val decodeDispatcher = Dispatchers.IO.limitedParallelism(2)
    /**
     * SupervisorJob keeps one failed load from cancelling the others in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + decodeDispatcher)
    internal val inFlight = ConcurrentHashMap<Long, Deferred<Bitmap?>>()

    suspend fun load(typeId: Long, loader: (Long) -> Bitmap?): Bitmap? {
        inFlight[typeId]?.let { return it.await() }
        // Lazy start keeps the loader from running until this Deferred wins putIfAbsent, and a
        // losing one is cancelled instead.
        val newDeferred = scope.async(start = CoroutineStart.LAZY) {
            try {
                loader(typeId)
            } finally {
                inFlight.remove(typeId)
            }
        }
        val existing = inFlight.putIfAbsent(typeId, newDeferred)
        if (existing != null) {
            newDeferred.cancel()
            return existing.await()
        }
        newDeferred.start()
        return newDeferred.await()
    }
}
