package com.fenvolia.taskerpluginlibrary

/**
 * The outcome of a check such as a config helper's input validation: success, or an error that
 * carries a message for the user.
 */
sealed class SimpleResult(val success: Boolean)

class SimpleResultSuccess : SimpleResult(true)

class SimpleResultError(val message: String) : SimpleResult(false)
