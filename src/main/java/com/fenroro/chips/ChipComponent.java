/*
 * Declares an empty package-private interface that has no members to implement.
 */
package com.fenroro.chips;

interface ChipComponent {}
