/*
 * Stand-in for CookieBar2's OnActionClickListener: called when the cookie's action is tapped.
 */
package org.aviran.cookiebar2;

public interface OnActionClickListener {
    void onClick();
}
