package com.fenvolia.taskerpluginlibrary.input

/**
 * The input of a plugin action or event as the config activity and the runner see it. Its fields
 * travel to and from Tasker in the plugin bundle, each under its TaskerInputField key, or else
 * under the field's name.
 */
class TaskerInput<TInput : Any>(val regular: TInput)

/** Marks a class whose fields are the input of a plugin. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class TaskerInputRoot

/**
 * The bundle key of an input field, and the label shown for it in the default blurb. Strings,
 * numbers and booleans are stored; Tasker replaces variables in the string ones.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class TaskerInputField(val key: String, val labelResId: Int = 0, val descriptionResId: Int = 0)
