/*
 * Carries a failed import parse: the text that failed, a message defaulting to "Parse error" and a
 * code defaulting to "error.parse".
 */
package io.timetrack.timetrackapp.core.managers

class ImportParseException : Exception {
    private val textToParse: String
    val code: String

    /**
     * With no arguments, both fields are empty strings and no message is passed to Exception.
     */
    constructor() {
        this.textToParse = ""
        this.code = ""
    }

    constructor(textToParse: String,
                message: String = "Parse error",
                code: String = "error.parse") : super(message) {
        this.textToParse = textToParse
        this.code = code
    }

    fun getTextToParse(): String = textToParse
}
