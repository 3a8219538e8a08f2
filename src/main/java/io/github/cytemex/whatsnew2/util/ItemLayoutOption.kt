/*
 * Lists two item layout choices, NORMAL and LIKE_IOS, with no attached behavior.
 */
package io.github.cytemex.whatsnew2.util

enum class ItemLayoutOption {
    NORMAL,
    LIKE_IOS
}
