package com.fenvolia.taskerpluginlibrary.output

/** Marks a class whose annotated getters become Tasker variables. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class TaskerOutputObject

/**
 * A getter whose value Tasker receives as %name (as the array %name1, %name2, ... when the output
 * is an array). The labels describe the variable in Tasker's variable list.
 */
@Target(AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class TaskerOutputVariable(val name: String, val labelResId: Int = 0, val htmlLabelResId: Int = 0)
