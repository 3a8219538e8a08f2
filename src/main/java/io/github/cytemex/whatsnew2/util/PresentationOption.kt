/*
 * Enumerates four presentation modes; the enum itself carries no logic or data.
 */
package io.github.cytemex.whatsnew2.util

enum class PresentationOption {
    DEBUG,
    IF_NEEDED,
    ALWAYS,
    NEVER
}
