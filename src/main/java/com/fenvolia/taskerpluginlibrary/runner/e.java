/*
 * Declares an abstract class with no members, so it cannot be instantiated directly.
 */
package com.fenvolia.taskerpluginlibrary.runner;

public abstract class e {
}
