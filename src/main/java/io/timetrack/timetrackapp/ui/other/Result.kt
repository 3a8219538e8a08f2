/*
 * Outcome passed through the import callbacks. Error extends Result<Nothing>, so covariance lets
 * it stand in for any Result<T>.
 */
package io.timetrack.timetrackapp.ui.other

sealed class Result<out R> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val message: String) : Result<Nothing>()
}
